/*
 * Stores named amenities in the Amenities table and keeps one row per name: saveIfNotExist looks
 * for a row with the same name and inserts this object only when none is found; otherwise it takes
 * the stored row's id. getAll reads every amenity sorted by name. The two static helpers turn a
 * list of amenities into parallel lists of names or ids.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Amenities")
public class MAmenity extends Model<MAmenity, Integer> {

  private static final long serialVersionUID = 1L;
  @DatabaseField(generatedId = true)
  public int amenityId;
  @DatabaseField
  public String name;

  public MAmenity() {
  }

  public MAmenity(String n) {
    name = n;
  }

  public MAmenity(int id, String n) {
    name = n;
    amenityId = id;
  }

  /**
   * Matches on the exact name. If several rows share the name, the first one returned is adopted.
   * Any exception is printed and the object keeps its current id, so a failed insert leaves
   * amenityId at its previous value.
   */
  public void saveIfNotExist() {
    try {
      QueryBuilder<MAmenity, Integer> qb = this.queryBuilder();
      Where<MAmenity, Integer> where = qb.where();
      where.eq("name", this.name);
      MAmenity cat = this.fetchFirst(qb.prepare());
      if (cat == null) {
        this.save();
      }
      else {
        this.amenityId = cat.amenityId;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sorts ascending by name. On SQLException it prints the trace and returns a new empty list
   * instead of throwing.
   */
  public static List<MAmenity> getAll() {
    List<MAmenity> amenities;
    try {
      MAmenity amenity = new MAmenity();
      QueryBuilder<MAmenity, Integer> qb = amenity.queryBuilder();
      qb.orderBy("name", true);
      amenities = amenity.fetchAll(qb.prepare());
    }
    catch (SQLException e) {
      e.printStackTrace();
      amenities = new ArrayList<MAmenity>();
    }
    return amenities;
  }

  /**
   * Keeps the input order and gives one entry per element, duplicates included. A null name is
   * added as null.
   */
  public static List<String> getAmenitieNames(List<MAmenity> amenities) {
    List<String> amenitieNames = new ArrayList<String>();
    for (MAmenity amenity : amenities) {
      amenitieNames.add(amenity.name);
    }
    return amenitieNames;
  }

  /**
   * Same order as the input list, so index i here matches index i of getAmenitieNames for the same
   * list.
   */
  public static List<Integer> getAmenitieIds(List<MAmenity> amenityList) {
    List<Integer> amenityIds = new ArrayList<Integer>();
    for (MAmenity amenity : amenityList) {
      amenityIds.add(amenity.amenityId);
    }
    return amenityIds;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return amenityId;
  }

  @Override
  protected Class<MAmenity> getModelClass() {
    return MAmenity.class;
  }

  /**
   * The base Model class works on the object returned here, so each subclass hands back itself.
   */
  @Override
  protected MAmenity getInstance() {
    return this;
  }
}
