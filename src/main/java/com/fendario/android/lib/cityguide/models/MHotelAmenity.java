/*
 * Stores the join rows between amenities and points of interest. saveHotelAmenityIfNotExist
 * inserts a pair only if no row with the same amenity and point-of-interest ids exists yet.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PointOfInterestsAmenities")
public class MHotelAmenity extends Model<MHotelAmenity, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(generatedId = true)
  public int pointOfInterestAmenityId;

  @DatabaseField
  public Integer amenityId;

  @DatabaseField
  public Integer pointOfInterestServerId;

  /**
   * Requires amenityId and pointOfInterestServerId to be set before the call. When a matching row
   * exists, nothing is written and this instance takes that row's key. Exceptions are printed and
   * swallowed.
   */
  public void saveHotelAmenityIfNotExist() {

    try {

      QueryBuilder<MHotelAmenity, Integer> qb = this.queryBuilder();
      Where<MHotelAmenity, Integer> where = qb.where();

      where.and(where.eq("amenityId", this.amenityId), where.eq("pointOfInterestServerId", this.pointOfInterestServerId));

      qb.setWhere(where);

      PreparedQuery<MHotelAmenity> pq = qb.prepare();

      MHotelAmenity a = this.fetchFirst(pq);
      if (a == null) {
        save();
      } else {
        pointOfInterestAmenityId = a.pointOfInterestAmenityId;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return pointOfInterestAmenityId;
  }

  @Override
  protected Class<MHotelAmenity> getModelClass() {
    return MHotelAmenity.class;
  }

  @Override
  protected MHotelAmenity getInstance() {
    return this;
  }
}
