/*
 * Builds a hotel point of interest from a server location and stores it in the PointOfInterests
 * table. Amenity names become MAmenity objects in memory. saveAmenities later persists each
 * amenity and a link row that joins it to this hotel's server id. A location with check rates
 * available also gets one bookable experience whose type matches the hotel's mapped type.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAAmenity;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.cityguideConstants;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PointOfInterests")
public class MHotel extends MPointOfInterest {

  private static final long serialVersionUID = 1L;

  public MHotel() {
    super();
    mAmenities = new ArrayList<MAmenity>();
  }

  public MHotel(TALocation tag, List<TAAmenity> taAmenities) {
    super(tag);
    // Looks up the subcategory in HOTEL_SUB_CATEGORY_MAP; a subcategory not in the map gives a
    // null type.
    pointOfInterestType = cityguideConstants.HOTEL_SUB_CATEGORY_MAP.get(tag.subcategory);

    mAmenities = new ArrayList<MAmenity>();

    hotelClass = tag.hotelClass;
    List<String> amenities = tag.getAmenities();
    if (amenities != null) {
      for (String tagStr : amenities) {
        MAmenity tag1 = new MAmenity(tagStr);
        mAmenities.add(tag1);
      }
    }

    if (tag.isCheckRatesAvailable()) {
      MBookableExperience be = new MBookableExperience();
      // Set after the type mapping above, so the experience carries the mapped hotel type.
      be.bookableEntityType = this.pointOfInterestType;
      mBookableExperiences.add(be);
    }
  }

  /**
   * Must run after pointOfInterestServerId is set. Each amenity is saved or matched first, so the
   * link row reads the amenityId that saveIfNotExist leaves on it. A new link object is built for
   * every amenity, and duplicates are filtered by saveHotelAmenityIfNotExist.
   */
  public void saveAmenities() {
    for (MAmenity tag : mAmenities) {
      tag.saveIfNotExist();
      MHotelAmenity mAmenityInPoi = new MHotelAmenity();
      mAmenityInPoi.amenityId = tag.amenityId;
      mAmenityInPoi.pointOfInterestServerId = pointOfInterestServerId;
      mAmenityInPoi.saveHotelAmenityIfNotExist();
    }
  }

  @Override
  protected MHotel getInstance() {
    return this;
  }
}
