/*
 * Maps one city's server configuration onto a row of the Cities table and provides the static
 * queries the app runs over that table. The AppConfig constructor fills the persisted fields by
 * matching option keys. The static helpers each build a query on a throwaway MCity whose database
 * link comes from getDb(): by continent, by name order, by keyword, or a raw count. Every query
 * helper catches its own exceptions and returns an empty list or zero instead of throwing.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.CTApplication;
import com.fendario.android.lib.cityguide.CTContext;
import com.fendario.android.lib.cityguide.helpers.DatabaseHelper;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigGroup;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "Cities")
public class MCity extends Model<MCity, Integer> {

  private static final long serialVersionUID = 1L;

  @DatabaseField(id = true)
  public int cityId;

  @DatabaseField
  public String name;

  @DatabaseField
  public String iconUrl;

  @DatabaseField
  public String normalizedName;

  @DatabaseField
  public double maxLat;

  @DatabaseField
  public double maxLon;

  @DatabaseField
  public double minLat;

  @DatabaseField
  public double minLon;

  @DatabaseField
  public String heroImageUrl;
  @DatabaseField
  public String titledHeroImageUrl;
  @DatabaseField
  public String country;
  @DatabaseField
  public String normalizedCountry;

  @DatabaseField
  public String continent;

  /**
   * Not annotated as a database field, so it is never stored and starts false on every instance
   * loaded from the table.
   */
  public boolean mIsUserInThisCity;

  public boolean mIsInstalled;

  public MCity() {
    // Don't remove!
  }

  /**
   * getDb() is called again here instead of caching a helper, so each instance binds to whichever
   * context is active when it is created.
   */
  @Override
  protected void initDatabaseConnection() {
    mDb = getDb();
    mDao = mDb.getDao(getModelClass());
  }

  /**
   * Chooses the helper from CTContext when a CTApplication instance exists, otherwise from
   * CGContext; the shown code never checks either helper for null.
   */
  public static DatabaseHelper getDb() {
    if (CTApplication.getInstance() != null) {
      return CTContext.getInstance().mDatabaseHelper;
    } else {
      return CGContext.getInstance().mDatabaseHelper;
    }
  }

  /**
   * Keys are matched case-insensitively, and a key that appears more than once keeps its last
   * value. If ac.groups has no options, cityId stays 0. A non-numeric configKey or bounds value
   * throws NumberFormatException out of the constructor.
   */
  public MCity(AppConfig ac) {
    for (ConfigGroup cf : ac.groups) {
      for (ConfigOption co : cf.options) {
        // Runs once per option but always assigns the same parsed configKey.
        cityId = Integer.parseInt(ac.configKey);
        if (co.key.equalsIgnoreCase("CITY_NAME")) {
          name = co.value;
        }
        if (co.key.equalsIgnoreCase("APP_ICON_HIGH_RES")) {
          iconUrl = co.value;
        }
        if (co.key.equalsIgnoreCase("CITY_NAME_NORMALIZED")) {
          normalizedName = co.value;
        }
        if (co.key.equalsIgnoreCase("CITY_BOUNDS_MAX_LAT")) {
          maxLat = Double.parseDouble(co.value);
        }
        if (co.key.equalsIgnoreCase("CITY_BOUNDS_MAX_LON")) {
          maxLon = Double.parseDouble(co.value);
        }
        if (co.key.equalsIgnoreCase("CITY_BOUNDS_MIN_LAT")) {
          minLat = Double.parseDouble(co.value);
        }
        if (co.key.equalsIgnoreCase("CITY_BOUNDS_MIN_LON")) {
          minLon = Double.parseDouble(co.value);
        }
        if (co.key.equalsIgnoreCase("HERO_IMAGE")) {
          heroImageUrl = co.value;
        }
        if (co.key.equalsIgnoreCase("HERO_IMAGE_HIGH_RES_TITLED")) {
          titledHeroImageUrl = co.value;
        }
        if (co.key.equalsIgnoreCase("PARENT_LOCATION")) {
          country = co.value;
          // Lower-cased with the default locale so that searchKeyword's LIKE patterns can match
          // against a single case.
          normalizedCountry = co.value.toLowerCase();
        }
        if (co.key.equalsIgnoreCase("CONTINENT_GROUP")) {
          continent = co.value;
        }
      }
    }
  }

  /**
   * Returns the continent's cities sorted by name ascending; on any failure the empty list created
   * first is returned.
   */
  public static List<MCity> fetchCitiesByContinent(String continent) {
    List<MCity> mCities = new ArrayList<MCity>();
    try {
      MCity md = new MCity();
      QueryBuilder<MCity, Integer> qb = md.queryBuilder();
      Where<MCity, Integer> where = qb.where();
      where.eq("continent", continent);
      qb.orderBy("name", true);
      PreparedQuery<MCity> pq = qb.prepare();
      mCities = md.fetchAll(pq);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return mCities;
  }

  public static List<MCity> fetchCitiesOrderByName() {
    List<MCity> mCities = new ArrayList<MCity>();
    try {
      MCity city = new MCity();
      QueryBuilder<MCity, Integer> qb = city.queryBuilder();
      qb.orderBy("name", true);
      PreparedQuery<MCity> pq = qb.prepare();
      mCities = city.fetchAll(pq);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return mCities;
  }

  /**
   * Returns at most 20 cities whose normalized name or normalized country contains the keyword.
   * For "new york" the where clause becomes (name LIKE %new% OR country LIKE %new%) AND (name LIKE
   * %york% OR country LIKE %york%). A null or empty keyword returns an empty list without touching
   * the database.
   */
  public static List<MCity> searchKeyword(String keyword) {

    List<MCity> mCities = new ArrayList<MCity>();
    try {

      if (keyword == null || keyword.length() == 0) {
        return new ArrayList<MCity>();
      }

      MCity city = new MCity();
      QueryBuilder<MCity, Integer> qb = city.queryBuilder();

      Where<MCity, Integer> where = qb.where();

      // Consecutive spaces produce empty words, whose pattern "%%" matches any non-null value.
      String[] keywordList = keyword.trim().split(" ");
      if (keywordList != null && keywordList.length > 1) {

        for (int i = 0; i < keywordList.length; i++) {
          // Each word gets its own pair of SelectArgs, so each value is bound as a parameter and
          // is not spliced into the SQL text.
          SelectArg sa1 = new SelectArg();
          sa1.setValue("%" + keywordList[i] + "%");
          SelectArg sa2 = new SelectArg();
          sa2.setValue("%" + keywordList[i] + "%");
          where.like("normalizedName", sa1);
          where.like("normalizedCountry", sa2);
          where.or(2);
          // From the second word on, AND this word's clause with the clause built so far.
          if (i > 0) {
            where.and(2);
          }
        }

      } else {
        // A single word, or a keyword that is only spaces, ends up here; "   " trims to "" and
        // therefore matches every row with non-null values.
        SelectArg sa1 = new SelectArg();
        sa1.setValue("%" + keyword.trim() + "%");
        SelectArg sa2 = new SelectArg();
        sa2.setValue("%" + keyword.trim() + "%");
        where.like("normalizedName", sa1);
        where.or();
        where.like("normalizedCountry", sa2);
      }

      qb.limit((long) 20);

      PreparedQuery<MCity> pq = qb.prepare();
      System.out.println(pq.getStatement());
      mCities = city.query(pq);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return mCities;
  }

  /**
   * Counts rows with a raw SQL string, not through the query builder. A null continent is turned
   * into the text "null" by String.valueOf. If there is no result row or any exception occurs, the
   * result is 0.
   */
  public static long countCitiesByContinent(String continent) {
    long count = 0;
    try {
      // Quotes are doubled so the value stays inside the SQL string literal
      String sql = "SELECT COUNT(*) FROM cities WHERE continent = '"
          + String.valueOf(continent).replace("'", "''") + "'";
      MCity md = new MCity();
      GenericRawResults<String[]> results = md.queryRaw(sql);
      Iterator<String[]> iter = results.iterator();
      if (iter.hasNext()) {
        String[] resultArray = iter.next();
        // COUNT(*) comes back as a string in the first column and is parsed here.
        count = new Long(resultArray[0]);
      }
      results.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return count;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return cityId;
  }

  @Override
  protected Class<MCity> getModelClass() {
    return MCity.class;
  }

  @Override
  protected MCity getInstance() {
    return this;
  }
}
