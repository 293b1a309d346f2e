/*
 * Builds attraction points of interest from server TALocation data and stores them in the
 * PointOfInterests table as an MPointOfInterest variant. The constructor turns the location's type
 * names into MAttractionType objects. It saves those types with their link rows, then derives type
 * flag bits from each type's category. Finally it attaches the bookable experiences. The order
 * matters: saving the types fills in their category ids, which setPointOfInterestType reads, and
 * the experience bit is set before the experiences are built, so each of them receives the
 * complete flag value.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAAttractionCategory;
import com.fendario.android.lib.cityguide.services.thrift.gen.TABookableExperience;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PointOfInterests")
public class MAttraction extends MPointOfInterest {

  private static final long serialVersionUID = 1L;

  public MAttraction() {
    init();
  }
  
  /**
   * A null type list adds no types, but the save and flag steps still run on the empty list.
   */
  public MAttraction(TALocation location, String bookableUrlSuffixIfAny, List<TAAttractionCategory> allAttractionCategories) {
	  super(location);
	  // Runs after super(location), so any type list set earlier is replaced by an empty one
	  // before the names are added.
	  init();
	  List<String> attrTypes = location.getAttractionTypes();
	  if (attrTypes != null) {
		  for(String attrTypeString : attrTypes) {
		      mAttractionTypes.add(new MAttractionType(attrTypeString));
		  }
	  }
	  saveAttractionTypes(allAttractionCategories);
	  setPointOfInterestType();
	  
	  List<TABookableExperience> experiences = location.getBookableExperiences();
	  if(experiences != null && experiences.size() > 0) {
		  // This bit is set only when at least one experience exists, and before the loop, so
		  // every experience gets it.
		  pointOfInterestType |= 0x800L;
		  for(TABookableExperience experience : experiences) {
			  mBookableExperiences.add(new MBookableExperience(experience, pointOfInterestType, bookableUrlSuffixIfAny));
		  }
	  }
  }
  
  private void init() {
    mAttractionTypes= new ArrayList<MAttractionType>();  
  }
  
  /**
   * The pointOfInterestServerId must already be set, since each link row pairs it with a type id.
   * A type that could not be saved keeps id 0, and its link row records that 0.
   */
  public void saveAttractionTypes(List<TAAttractionCategory> allAttractionCategories) {
    for (MAttractionType attrType : mAttractionTypes) {
    	attrType.saveIfNotExist(allAttractionCategories);    	
    	
      MAttractionAttractionType poiAttrType = new MAttractionAttractionType();
      poiAttrType.attractionTypeId = attrType.attractionTypeId;
      poiAttrType.pointOfInterestServerId = pointOfInterestServerId;
      poiAttrType.saveAttractionAttractionTypeIfNotExist();
    }
  }
  
  @Override
  protected MAttraction getInstance() {
    return this;
  }
  
  /**
   * Flags are only OR-ed in, never cleared. One nightlife type plus one uncategorized type gives
   * 0x2000|4 = 0x2004. A null category id is logged and counted as a plain attraction.
   */
  public void setPointOfInterestType() {
    for (MAttractionType attrType : mAttractionTypes) {
      Integer categoryId = attrType.attractionTypeCategoryId;
      try {
    	// Some categories map to their own type flag; everything else counts as a plain attraction
    	if (categoryId != null && categoryId == MAttractionTypeCategory.NIGHTLIFE_CATEGORY_ID) {
            pointOfInterestType |= 0x2000L;
          } else if (categoryId != null && categoryId == MAttractionTypeCategory.TOURS_CATEGORY_ID) {
            pointOfInterestType |= 8L;
          }
    	else if(categoryId != null && categoryId == MAttractionTypeCategory.SHOPPING_CATEGORY_ID) {
    		pointOfInterestType |= 0x1000L;
    	}
    	else {
    		if(categoryId == null) {
                System.out.println("Attraction without category = "+name+" " + pointOfInterestServerId);
            }
    		pointOfInterestType |= 4L;
    	}
	} catch (Exception e) {
		e.printStackTrace();
	}
    }
  }
}
