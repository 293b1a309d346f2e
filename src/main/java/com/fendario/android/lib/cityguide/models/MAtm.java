/*
 * Holds ATM records in the Atms table and exposes them as map location objects. Records are built
 * from server ATM messages and read back through two searches. The first search composes an
 * ORMLite query from bounds, a name prefix and an optional reference point. The second builds raw
 * SQL from a SearchFilterIO and may write the device's last known position into that filter. Both
 * searches return ILocationObject lists and print errors instead of throwing.
 */
package com.fendario.android.lib.cityguide.models;

import android.location.Location;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.ATM;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

@DatabaseTable(tableName = "Atms")
public class MAtm extends Model<MAtm, Integer> implements ILocationObject, Serializable  {
  
  private static final long serialVersionUID = 1L;
  
  @DatabaseField(generatedId=true)
  public int atmId;
  
  @DatabaseField
  public int atmServerId;
  
  @DatabaseField
  public String name;
  
  @DatabaseField
  public Double latitude;
  
  @DatabaseField
  public Double longitude;
  
  @DatabaseField
  public String address;
  
  @DatabaseField
  public Integer atmCount;
  
  @DatabaseField
  public Integer atmFacility;
  
  public MAtm() {
  }
  
  /**
   * The name falls back to the provider when the server name is null or empty. Latitude and
   * longitude stay null unless both the location and its coordinate are present. The address is
   * set only when it is non-empty.
   */
  public MAtm(ATM atm) {
	  atmServerId = atm.objId;
	  if(atm.name != null && atm.name.length() > 0) {
		  name = atm.name;
	  } else {
		  name = atm.provider;
	  }
	  if(atm.location != null && atm.location.coordinate != null) {
		  latitude = Double.valueOf(atm.location.coordinate.latitude);
		  longitude = Double.valueOf(atm.location.coordinate.longitude);
		  if(atm.location.address != null && atm.location.address.length() > 0) {
			  address = atm.location.address;
		  }
	  }
	  atmCount = atm.num_machines;
	  atmFacility = atm.features;	  
  }
  
  public static MAtm getById(int aId) {
    return Model.getById(MAtm.class, aId);
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return atmId;
  }

  @Override
  protected Class<MAtm> getModelClass() {
    return MAtm.class;
  }
  
  @Override
  protected MAtm getInstance() {
    return this;
  }
  
  public static List<MAtm> getAllAtms() {
    List<MAtm> atms;
    try {
      MAtm atm = new MAtm();
      QueryBuilder<MAtm, Integer> qb = atm.queryBuilder();
      atms = atm.fetchAll(qb.prepare());
    }
    catch (SQLException e) {
      e.printStackTrace();
      atms = new ArrayList<MAtm>();
    }
    
    return atms;
  }
  
  /**
   * aBounds is read as [0] upper latitude, [1] upper longitude, [2] lower latitude, [3] lower
   * longitude. The comparisons are strict, so points lying exactly on an edge are excluded. The
   * query list is added only after it succeeds, so a failure returns an empty list.
   */
  public static List<ILocationObject> search(Double[] aBounds, String aText, Double aLatitude, Double aLongitude) {
	    List<ILocationObject> atms = new ArrayList<ILocationObject>();
	    
	    try {
	      MAtm atm = new MAtm();
	      QueryBuilder<MAtm, Integer> qb = atm.queryBuilder();
	      
	      Where<MAtm, Integer> where = null;

	      if(aBounds != null) {
	        where = qb.where();
	        where.and(where.gt("longitude", aBounds[3]), where.lt("longitude", aBounds[1]), where.gt("latitude", aBounds[2]), where.lt("latitude", aBounds[0]));
	      }
	      
	      if(aText != null && aText.length() > 0) {
	        // The no-argument and() joins the bounds clause already built with the text clause
	        // that follows.
	        if(where == null) {
	          where = qb.where();
	        } else {
	          where.and();
	        }
	        String textEscaped = StringEscapeUtils.escapeSql(aText);
	        where.or(where.like("name", new StringBuilder(textEscaped).append("%").toString()), where.like("name", "% "+textEscaped+"%"));
	      }

	      // Both coordinates are needed to sort by distance. Otherwise ATMs with more machines
	      // come first, then ties are sorted by name.
	      if(aLatitude == null || aLongitude == null) {
	        qb.orderByRaw("atmCount DESC, name ASC");
	        
	      } else {
	        // Sorts by squared planar distance, which gives the same order as true distance
	        // without a square root. From (10,20), an ATM at (10.1,20.2) scores 0.01+0.04=0.05.
	        String sqlOrderBy = "((" + aLatitude +  " - latitude) * (" + aLatitude + " - latitude)) + ((" + aLongitude + " - longitude) * (" + aLongitude + " - longitude)) asc";
	        qb.orderByRaw(sqlOrderBy);
	      }

	      qb.limit(100L);
	      List<MAtm> results = atm.query(qb.prepare());
	      atms.addAll(results);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }

	    return atms;
	  }
  
  /**
   * aSearchFilter must be non-null because its text is always read. When bounds are given, no
   * ORDER BY is added.
   */
  public static List<ILocationObject> search(SearchFilterIO aSearchFilter, int aLimit, Double[] aBounds) {
	    List<ILocationObject> atms = new ArrayList<ILocationObject>();

	    try {
	      String sqlSelect = "SELECT a.atmId, a.name, a.latitude, a.longitude, a.atmFacility ";
	      String sqlFrom = " FROM Atms AS a";
	      
	      List<String> wheres = new ArrayList<String>();
	      String sqlOrderBy = new String();

	      if(aBounds != null) {
	        String sqlWhereBBox = "(a.longitude > "+aBounds[3]+" AND a.longitude < "+aBounds[1]+" AND a.latitude > "+aBounds[2]+" AND a.latitude < "+aBounds[0]+")";
	        wheres.add(sqlWhereBBox);
	      } else {

	        // Zero in both fields means no position was set. If the user is in the city and a last
	        // location is known, that location is written into the caller's filter, so later calls
	        // with the same filter sort from it. If the user is in the city but no location is
	        // known, the results stay unordered.
	        if(aSearchFilter.lat == 0 && aSearchFilter.lon == 0) {
	          //Check if user is in the city and adjusts the location accordingly
	          if (CityLocationHelper.isUserLocationInCity()) {
	              Location myLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
	              if (myLocation != null) {
	                  aSearchFilter.lat = myLocation.getLatitude();
	                  aSearchFilter.lon = myLocation.getLongitude();
	                  sqlOrderBy += "((" + aSearchFilter.lat +  " - a.latitude) * (" + aSearchFilter.lat + " - a.latitude)) " +
	                		       "+ ((" + aSearchFilter.lon + " - a.longitude) * (" + aSearchFilter.lon + " - a.longitude)) asc";
	              }                  
	          } else {
	        	  sqlOrderBy += " a.name asc";
	          }
	        } else if(aSearchFilter.lat != 0 && aSearchFilter.lon != 0) {
	        	  sqlOrderBy += "((" + aSearchFilter.lat +  " - a.latitude) * (" + aSearchFilter.lat + " - a.latitude)) " +
	        			        "+ ((" + aSearchFilter.lon + " - a.longitude) * (" + aSearchFilter.lon + " - a.longitude)) asc";

	        }
	      }
	      

	      if(aSearchFilter.isSetText() && aSearchFilter.text.length() > 0) {
	        String textEscaped = StringEscapeUtils.escapeSql(aSearchFilter.text);
	        String sqlWhereTextSearch = "(a.name LIKE '"+textEscaped+"%'"+" OR "+"a.name LIKE '% "+textEscaped+"%')";
	        wheres.add(sqlWhereTextSearch);
	      }

	      String sql = sqlSelect + sqlFrom;
	      // Joins the conditions with AND and adds no separator after the last one. With bounds
	      // and text this gives "(bbox) AND (text)".
	      if(wheres.size() > 0) {
	        sql += " WHERE ";
	        int i = 0;
	        for (String sqlWhere : wheres) {
	          sql += sqlWhere;
	          if(i+1 < wheres.size()) {
	            sql += " AND ";
	          }
	          i++;
	        }
	      }
	      if(sqlOrderBy.length() > 0) {
	        sql += " ORDER BY " + sqlOrderBy;
	      }

	      // A limit of 0 means no LIMIT clause.
	      if (aLimit != 0) {
	        sql += " LIMIT " + aLimit;
	      }
	      
	      Log.i("SQL SEARCH", "sql: "+sql);

	      // The DataType array must list the same columns, in the same order, as sqlSelect,
	      // because each row is read back by position.
	      GenericRawResults<Object[]> rawResults = new MAtm().queryRaw(sql,
	              new DataType[] { DataType.INTEGER, DataType.STRING, DataType.DOUBLE, DataType.DOUBLE, DataType.INTEGER });

	      List<Object[]> results = rawResults.getResults();

	      // each object[] is an array of [ atmId, name, latitude, longitude, atmFacility ]
	      MAtm a;
	      // Each row gives a partial MAtm holding only the id, name, coordinates and facility.
	      // atmServerId, address and atmCount stay unset.
	      for (Object[] resultColumns : results) {
	        int i = 0;
	        a = new MAtm();
	        a.atmId = (Integer) resultColumns[i++];
	        a.name = (String) resultColumns[i++];
	        a.latitude = (Double) resultColumns[i++];
	        a.longitude = (Double) resultColumns[i++];
	        a.atmFacility = (Integer) resultColumns[i++];
	        atms.add(a);
	      }
	      
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }

	    return atms;
	  }

  @Override
  public Double getLatitude() {
    return latitude;
  }

  @Override
  public Double getLongitude() {
    return longitude;
  }  

    /**
     * ATMs carry no ranking.
     */
    @Override
    public Integer getRanking() {
        return null;
    }

  @Override
  public long getSearchEntityType() {
    return 2097152L;
  }
  
  /**
   * Combines the entity type and the primary key, so id 7 gives "2097152_7". This keeps keys apart
   * from other entity types that have the same id.
   */
  @Override
  public String getUniqueEntityKey() {
	  return new StringBuilder(String.valueOf(getSearchEntityType())).append("_").append(getPrimaryKeyValue()).toString();
  }

}
