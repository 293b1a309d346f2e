/*
 * Stores opening hours, one row per day entry per point of interest, in the Hours table. The
 * constructor copies the day and the open and close values. getByPointOfInterestServerId reads the
 * rows back by the owning point's server id, and count returns the table's row total.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Hours;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "Hours")
public class MHours extends Model<MHours, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(generatedId = true)
  public int hourId;

  @DatabaseField
  public int pointOfInterestServerId;

  @DatabaseField
  public int dayOfWeek;

  @DatabaseField
  public int open;

  @DatabaseField
  public int closed;

  public MHours() {
    // Don't remove!
  }

  public static MHours getById(int hourId) {
    return MHours.getById(MHours.class, hourId);
  }

  /**
   * pointOfInterestServerId is not set here, so callers must assign it before saving or the row is
   * linked to id 0.
   */
  public MHours(Hours tag) {
    dayOfWeek = tag.dayOfWeek;
    open = tag.open;
    closed = tag.close;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return hourId;
  }

  @Override
  protected Class<MHours> getModelClass() {
    return MHours.class;
  }

  @Override
  protected MHours getInstance() {
    return this;
  }

  /**
   * Returns the rows in whatever order the database gives, since no ordering is set; returns an
   * empty list on failure.
   */
  public static List<MHours> getByPointOfInterestServerId(int pointOfInterestServerId) {
    List<MHours> mHours = new ArrayList<MHours>();
    try {
      MHours hr = new MHours();
      QueryBuilder<MHours, Integer> qb = hr.queryBuilder();
      Where<MHours, Integer> where = qb.where();
      where.eq("pointOfInterestServerId", pointOfInterestServerId);
      PreparedQuery<MHours> pq = qb.prepare();
      mHours = hr.fetchAll(pq);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return mHours;
  }

  /**
   * The raw SQL names the Hours table directly and is run through an MPointOfInterest instance.
   * Returns -1 if no row comes back or the query fails, unlike MCity's count, which falls back to
   * 0.
   */
  public static long count() {
    long count = -1;
    try {
      String sql = "SELECT COUNT(*) FROM Hours";
      MPointOfInterest md = new MPointOfInterest();
      GenericRawResults<String[]> results = md.queryRaw(sql);
      Iterator<String[]> iter = results.iterator();
      if (iter.hasNext()) {
        String[] resultArray = iter.next();
        count = new Long(resultArray[0]);
      }
      results.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return count;
  }
}
