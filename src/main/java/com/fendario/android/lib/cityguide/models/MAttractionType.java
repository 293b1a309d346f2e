/*
 * Maps attraction type names to ids and categories in the AttractionTypes table. The id is a plain
 * id, not generated, so it must be assigned before saving. saveIfNotExist either reuses the stored
 * row for a name or creates the category first and then derives the type id. The static queries
 * list the types of one category, or all types outside the Nightlife, Shopping and Tours
 * categories. The other helpers project lists to names or ids.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAAttractionCategory;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "AttractionTypes")
public class MAttractionType extends Model<MAttractionType, Integer> {

  private static final long serialVersionUID = 1L;
  
  @DatabaseField(id=true)
  public int attractionTypeId;
  
  @DatabaseField
  public String name;
  
  @DatabaseField
  public Integer attractionTypeCategoryId;
  
  /**
   * Not a database column. It is set only when saveIfNotExist creates a new type.
   */
  public MAttractionTypeCategory mAttractionTypeCategory;
  
  public MAttractionType() {
  }
  
  public MAttractionType(String attractionTypeName) {
	  name = attractionTypeName;
  }
  
  public static MAttractionType getById(long aId) {
    return getById(MAttractionType.class, aId);
  }
  
  /**
   * Does nothing for a null or empty name, so the id stays 0 and the category stays null. The name
   * is bound through SelectArg instead of being put into the query text. A new type is saved only
   * when its category gets a positive id. Otherwise the type is not stored and attractionTypeId
   * remains 0. An existing row gives both its id and its category id, so callers can read the
   * category either way.
   */
  public void saveIfNotExist(List<TAAttractionCategory> allAttractionCategories) {
    try {
      if(name != null && name.length() != 0) {
        QueryBuilder<MAttractionType, Integer> qb = this.queryBuilder();
        SelectArg nameArgumentIfNotExist = new SelectArg();
        nameArgumentIfNotExist.setValue(this.name);
        qb.where().eq("name", nameArgumentIfNotExist);
        MAttractionType attrType = this.fetchFirst(qb.prepare());
        if (attrType == null) {
            this.mAttractionTypeCategory = new MAttractionTypeCategory(this, allAttractionCategories);
            this.mAttractionTypeCategory.saveIfNotExist();
          	if (this.mAttractionTypeCategory.attractionTypeCategoryId > 0) {
          		this.attractionTypeCategoryId = this.mAttractionTypeCategory.attractionTypeCategoryId;
          		// The id comes from the full category list, not from the database, which is why it
          		// must be set before save().
          		this.attractionTypeId = MAttractionTypeCategory.getAttractionCategoryIdFromAllCategories(this, allAttractionCategories);
          		this.save();
          	}
        }
        else {
        	this.attractionTypeId = attrType.attractionTypeId;
        	this.attractionTypeCategoryId = attrType.attractionTypeCategoryId;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * A null category gives an empty list.
   */
  public static List<MAttractionType> getAttractionTypesForAttractionTypeCategory(MAttractionTypeCategory category) {
    List<MAttractionType> attractionTypes = new ArrayList<MAttractionType>();
    if (category != null) {
    	attractionTypes = getAttractionTypesForAttractionTypeCategory(category.attractionTypeCategoryId);
    }
    return attractionTypes;
  }
  

  public static List<MAttractionType> getAttractionTypesForAttractionTypeCategory(int catTypeId) {
    List<MAttractionType> attractionTypes = new ArrayList<MAttractionType>();
    // Id 0 means no category, so it returns an empty list without querying.
    if (catTypeId == 0) {
        return attractionTypes;
    }
    try {
      MAttractionType at = new MAttractionType();

      QueryBuilder<MAttractionType, Integer> qb = at.queryBuilder();
      qb.where().eq("attractionTypeCategoryId", catTypeId);
      attractionTypes = at.fetchAll(qb.prepare());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return attractionTypes;
  }
  
  /**
   * Categories are excluded by exact name match. On any failure the trace is printed and the empty
   * list is returned. The result is sorted ascending by name.
   */
  public static List<MAttractionType> getAttractions() {
	    List<MAttractionType> attractions = new ArrayList<MAttractionType>();
	    List<Integer> attrCategotyIds = new ArrayList<Integer>();
	    
	    try {
	      MAttractionTypeCategory attCategory = new MAttractionTypeCategory();
	      List<MAttractionTypeCategory> attCategories = attCategory.fetchAll();
	      
	      for (MAttractionTypeCategory cat : attCategories) {
	        if(!"Nightlife".equals(cat.name) && !"Shopping".equals(cat.name) && !"Tours".equals(cat.name)) {
	          attrCategotyIds.add(cat.attractionTypeCategoryId);
	        }
	      }
	      
	      MAttractionType at = new MAttractionType();

	      QueryBuilder<MAttractionType, Integer> qb = at.queryBuilder();
	      qb.where().in("attractionTypeCategoryId", attrCategotyIds);
	      qb.orderBy("name", true);
	      attractions = at.fetchAll(qb.prepare());
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    return attractions;
	  }
  
  public static List<String> getAttractionTypeNames(List<MAttractionType> attractions) {
    List<String> attractionTypeNames = new ArrayList<String>();
    for (MAttractionType attractionType : attractions) {
      attractionTypeNames.add(attractionType.name);
    }
    return attractionTypeNames;
  }

  /**
   * Keeps the input order, so index i matches getAttractionTypeNames for the same list.
   */
  public static List<Integer> getAttractionTypeIds(List<MAttractionType> attractionTypes) {
    List<Integer> attractionIds = new ArrayList<Integer>();
    for (MAttractionType attractionType : attractionTypes) {
    	attractionIds.add(attractionType.attractionTypeId);
    }
    return attractionIds;
  }
  
  @Override
  public Integer getPrimaryKeyValue() {
    return attractionTypeId;
  }

  @Override
  protected Class<MAttractionType> getModelClass() {
    return MAttractionType.class;
  }
  
  @Override
  protected MAttractionType getInstance() {
    return this;
  }
}
