/*
 * Stores cuisines and keeps a running count and popularity total for each name. Callers pass each
 * occurrence's popularity index to saveAndUpdateCountPopIndex. getMostPopularCuisine reads the
 * accumulated totals back, and the two static list helpers turn a result list into parallel name
 * and id lists.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TACuisine;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Cuisines")
public class MCuisine extends Model<MCuisine, Integer> {

  private static final long serialVersionUID = 1L;

  /**
   * The key is not generated: it is taken from the server object id, or from an existing row with
   * the same name.
   */
  @DatabaseField(id = true)
  public int cuisineId;

  @DatabaseField
  public String name;

  @DatabaseField
  public Integer count;

  @DatabaseField
  public Double totalPopIndex;

  public MCuisine() {
    // Don't remove!
  }

  public MCuisine(TACuisine tag) {

    cuisineId = tag.objId;
    name = tag.cuisine;
    count = 0;
    totalPopIndex = 0.0;
  }

  /**
   * Finds an existing row by name. If none exists, saves this one with count 1. If one exists,
   * takes over its key and adds to its totals: a row with count 3 and total 7.5 plus popIndex 2.0
   * becomes count 4 and total 9.5. Exceptions, including unboxing a null count, are printed and
   * swallowed.
   */
  public void saveAndUpdateCountPopIndex(double popIndex) {

    try {

      QueryBuilder<MCuisine, Integer> qb = this.queryBuilder();
      Where<MCuisine, Integer> where = qb.where();
      where.eq("name", this.name);
      PreparedQuery<MCuisine> pq = qb.prepare();

      MCuisine c = this.fetchFirst(pq);
      if (c == null) {
        this.count = 1;
        this.totalPopIndex = popIndex;
        save();
      } else {
        // The existing row's key is adopted so that save() writes under that key and not under
        // this instance's own objId.
        cuisineId = c.cuisineId;
        count = c.count + 1;
        totalPopIndex = c.totalPopIndex + popIndex;
        save();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static List<MCuisine> getAll() {
    List<MCuisine> mCuisines = new ArrayList<MCuisine>();
    try {
      MCuisine cuisine = new MCuisine();
      QueryBuilder<MCuisine, Integer> qb = cuisine.queryBuilder();
      qb.orderBy("name", true);
      mCuisines = cuisine.fetchAll(qb.prepare());
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mCuisines;
  }

  /**
   * Sorts by accumulated totalPopIndex, highest first, and caps the result at count rows.
   */
  public static List<MCuisine> getMostPopularCuisine(int count) {
    List<MCuisine> mCuisines = new ArrayList<MCuisine>();
    try {
      MCuisine cuisine = new MCuisine();
      QueryBuilder<MCuisine, Integer> qb = cuisine.queryBuilder();
      qb.orderBy("totalPopIndex", false);
      qb.limit((long) count);
      mCuisines = cuisine.fetchAll(qb.prepare());
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mCuisines;
  }

  /**
   * Keeps the input order, so index i of the result matches index i of getCuisineIds for the same
   * list.
   */
  public static List<String> getCuisineNames(List<MCuisine> mCuisines) {
    List<String> names = new ArrayList<String>();
    for (MCuisine c : mCuisines) {
      names.add(c.name);
    }
    return names;
  }

  public static List<Integer> getCuisineIds(List<MCuisine> mCuisines) {
    List<Integer> ids = new ArrayList<Integer>();
    for (MCuisine c : mCuisines) {
      ids.add(c.cuisineId);
    }
    return ids;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return cuisineId;
  }

  @Override
  protected Class<MCuisine> getModelClass() {
    return MCuisine.class;
  }

  @Override
  protected MCuisine getInstance() {
    return this;
  }
}
