/*
 * Converts transit stops between the server's TransitStop objects, the local TransitStops table
 * and lists of ILocationObject, using the ORMLite-based Model base class. The searches build raw
 * SQL strings and read each row by position into a new stop. fetchTransitLines then fills that
 * stop's line list through a join on TransitStopsLines, and fetchBookmark or getSavedStations mark
 * the stop as bookmarked from the Bookmarks table. Every query method catches its exception,
 * prints it and returns whatever it has collected so far, so callers get an empty or partial
 * result instead of an error.
 */
package com.fendario.android.lib.cityguide.models;

import android.graphics.Bitmap;
import android.location.Location;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitStop;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

@DatabaseTable(tableName = "TransitStops")
public class MTransitStop extends Model<MTransitStop, Integer> implements ILocationObject, Serializable {
    private static final long serialVersionUID = -4536821663089153883L;
    @DatabaseField
    public String name;
    @DatabaseField
    public String localName;
    @DatabaseField
    public Double latitude;
    @DatabaseField
    public Double longitude;
    /**
     * Primary key taken from the server's objId rather than generated, so saveIfNotExists can look
     * a stop up by it before inserting.
     */
    @DatabaseField(id = true)
    public int stopId;
    /**
     * Not a database column; only fetchTransitLines fills it, by appending, so every constructor
     * must run init() or that call would hit a null list.
     */
    public List<MTransitLine> mTransitLines;
    /**
     * Not stored in TransitStops; fetchBookmark and getSavedStations set it to true, and nothing
     * in this class sets it back to false.
     */
    public boolean mIsBookmarked;
    
    public int mMoreLinesCount;
    /**
     * Marked transient, so Java serialization of a stop leaves the image out and it comes back
     * null.
     */
    public transient Bitmap mLinesImage;
    
    private void init() {
        mTransitLines = new ArrayList<MTransitLine>();
    }
    
    public MTransitStop() {
        init();
    }
    
    /**
     * Copies the id, names and coordinates from the server object; transitStop.coordinate is
     * dereferenced, so it must be non-null. Lines and bookmark state are not carried over.
     */
    public MTransitStop(final TransitStop transitStop) {
        init();
        this.stopId = transitStop.objId;
        this.name = transitStop.name;
        this.latitude = transitStop.coordinate.getLatitude();
        this.longitude = transitStop.coordinate.getLongitude();
        this.localName = transitStop.localName;
    }
    
    @Override
    public Double getLatitude() {
        return latitude;
    }
    
    @Override
    public Double getLongitude() {
        return longitude;
    }
    
    @Override
    public Integer getRanking() {
        return null;
    }
    
    @Override
    public long getSearchEntityType() {
        // Constant type code that getUniqueEntityKey combines with the key, e.g. stop 42 gives
        // "256_42".
        return 256L;
    }
    
    @Override
    public Integer getPrimaryKeyValue() {
        return stopId;
    }
    
    @SuppressWarnings("unchecked")
    public static List<ILocationObject> search(final SearchFilterIO searchFilter, boolean isRetreiveLines, final int limit, Double[] bounds) {
        final List<ILocationObject> stops = new ArrayList<ILocationObject>();
        
        try {
            String sqlSelect = "SELECT t.stopId, t.name, t.latitude, t.longitude, t.localName ";
            String sqlFrom = " FROM TransitStops AS t";
            
            final List<String> wheres = new ArrayList<String>();
            String sqlOrderBy = new String();
            // A bounding box restricts the area; otherwise results are ordered by distance or name
            if (bounds != null) {
                // bounds is read as [north, west, south, east]. When bounds is given, no ORDER BY
                // is added, so rows come back in whatever order the database returns them.
                final Double south = bounds[2];
                final Double west = bounds[1];
                final Double north = bounds[0];
                final Double east = bounds[3];
                final String sqlWhereBBox = "(t.longitude > " + east + " AND t.longitude < " + west + " AND t.latitude > " + south + " AND t.latitude < " + north + ")";
                wheres.add(sqlWhereBBox);
            } else if ((searchFilter.lat == 0) && (searchFilter.lon == 0)) {
                // With no filter coordinates, the user's last known location is written into
                // searchFilter, so the caller's filter keeps those coordinates after the call. A
                // user outside the city gets results sorted by name, and a null location gives no
                // ordering at all.
                if (CityLocationHelper.isUserLocationInCity()) {
                    final Location myLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
                    if (myLocation != null) {
                        searchFilter.lat = myLocation.getLatitude();
                        searchFilter.lon = myLocation.getLongitude();
                        // Squared distance in plain degrees, nearest first: for lat 10 and lon 20
                        // the clause is ((10 - t.latitude) * (10 - t.latitude)) + ((20 -
                        // t.longitude) * (20 - t.longitude)) asc, with latitude and longitude
                        // degrees weighted equally.
                        sqlOrderBy += "((" + searchFilter.lat + " - t.latitude) * (" + searchFilter.lat + " - t.latitude)) " + "+ ((" + searchFilter.lon + " - t.longitude) * (" + searchFilter.lon + " - t.longitude)) asc";
                    }
                } else {
                    sqlOrderBy += " t.name asc";
                }
            } else if ((searchFilter.lat != 0) && (searchFilter.lon != 0)) {
                // Same ordering for coordinates given in the filter. If exactly one of lat and lon
                // is zero, neither branch applies and no ORDER BY is added.
                sqlOrderBy += "((" + searchFilter.lat + " - t.latitude) * (" + searchFilter.lat + " - t.latitude)) " + "+ ((" + searchFilter.lon + " - t.longitude) * (" + searchFilter.lon + " - t.longitude)) asc";
            }
            
            // Text search
            if (searchFilter.isSetText() && (searchFilter.text.length() > 0)) {
                // escapeSql doubles single quotes so the text can sit inside the quoted LIKE
                // literal; % and _ typed by the user still act as LIKE wildcards.
                final String textEscaped = StringEscapeUtils.escapeSql(searchFilter.text);
                // Matches names that start with the text or contain a word starting with it after
                // a space: "Ma" matches "Main St" and "Old Market" but not "Roma".
                final String sqlWhereTextSearch = "(t.name LIKE '" + textEscaped + "%' OR t.name LIKE '% " + textEscaped + "%')";
                wheres.add(sqlWhereTextSearch);
            }
            
            String sql = sqlSelect + sqlFrom;
            if (wheres.size() > 0) {
                sql += " WHERE ";
                int i = 0;
                for (final String where : wheres) {
                    sql += where;
                    // Puts AND only between clauses, never after the last one.
                    if ((i + 1) < wheres.size()) {
                        sql += " AND ";
                    }
                    
                    i++;
                }
            }
            if (sqlOrderBy.length() > 0) {
                sql += " ORDER BY " + sqlOrderBy;
            }
            if (limit != 0) {
                sql += " LIMIT " + limit;
            }
            
            // The DataType array must follow the SELECT column order exactly, because the loop
            // below reads each row by position. A fresh MTransitStop is created only to reach the
            // query methods.
            final GenericRawResults<Object[]> result = new MTransitStop().queryRaw(sql, new DataType[]{DataType.INTEGER, DataType.STRING, DataType.DOUBLE, DataType.DOUBLE, DataType.STRING});
            final List<Object[]> stringResults = result.getResults();
            for (final Object[] column : stringResults) {
                int index = 0;
                
                final MTransitStop stop = new MTransitStop();
                stop.stopId = (Integer) column[index++];
                stop.name = (String) column[index++];
                stop.latitude = (Double) column[index++];
                stop.longitude = (Double) column[index++];
                stop.localName = (String) column[index++];
                
                if (isRetreiveLines) {
                    stop.fetchTransitLines();
                }
                
                stops.add(stop);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
        return stops;
    }
    
    /**
     * Appends to mTransitLines, without clearing it, every line joined to this stop through
     * TransitStopsLines, so a second call lists each line twice. stopId must be set, since it is
     * written into the SQL as a number.
     */
    public void fetchTransitLines() {
        try {
            String sqlSelect = "SELECT t.lineId, t.name, t.localName, t.color, t.icon ";
            String sqlFrom = " FROM TransitLines AS t";
            
            String sql = sqlSelect + sqlFrom;
            sql += " INNER JOIN TransitStopsLines ON " + "(TransitStopsLines.lineId=t.lineId and " + "TransitStopsLines.stopId = " + this.stopId + ")";
            // Column types follow the SELECT order, and the icon comes back as a byte array.
            final GenericRawResults<Object[]> result = new MTransitStop().queryRaw(sql, new DataType[]{DataType.INTEGER, // t.lineId
                    DataType.STRING, // t.name
                    DataType.STRING, // t.localName
                    DataType.STRING, // t.color
                    DataType.BYTE_ARRAY // t.icon
            });
            final List<Object[]> stringResults = result.getResults();
            for (final Object[] column : stringResults) {
                int index = 0;
                
                final MTransitLine line = new MTransitLine();
                line.lineId = (Integer) column[index++];
                line.name = (String) column[index++];
                line.localName = (String) column[index++];
                line.color = (String) column[index++];
                final byte[] icon = (byte[]) column[index++];
                // A null icon leaves line.icon at whatever value MTransitLine starts with.
                if (icon != null) {
                    line.icon = icon;
                }
                mTransitLines.add(line);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected Class<MTransitStop> getModelClass() {
        return MTransitStop.class;
    }
    
    /**
     * Looks for any bookmark whose entity id is this stopId and whose type is the transit
     * constant; one match is enough to set mIsBookmarked. No match, or a caught SQLException,
     * leaves the flag as it was.
     */
    public void fetchBookmark() {
        try {
            final MBookmark bookmark = new MBookmark();
            final QueryBuilder<MBookmark, Integer> statementBuilder = bookmark.queryBuilder();
            final Where<MBookmark, Integer> where = statementBuilder.where();
            where.and(where.eq("bookmarkEntityTypeId", stopId), where.eq("bookmarkEntityType", BookmarkEntityTypeConst.TRANSIT));
            statementBuilder.setWhere(where);
            
            final MBookmark fetchedBookmark = bookmark.fetchFirst(statementBuilder.prepare());
            if (fetchedBookmark != null) {
                mIsBookmarked = true;
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected MTransitStop getInstance() {
        return this;
    }
    
    /**
     * Inserts this stop only when no row with the same stopId exists. It returns true after
     * saving, and false if the row already existed or an SQLException was caught.
     */
    public boolean saveIfNotExists() {
        try {
            QueryBuilder<MTransitStop, Integer> queryBuilder = queryBuilder();
            Where<MTransitStop, Integer> where = queryBuilder.where();
            where.eq("stopId", stopId);
            PreparedQuery<MTransitStop> preparedQuery = queryBuilder.prepare();
            MTransitStop transitStop = fetchFirst(preparedQuery);
            if (transitStop == null) {
                save();
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static MTransitStop getById(int stopId) {
    	return Model.getById(MTransitStop.class, stopId);
	}
    /**
     * Loads all stops whose stopId is in the given list, in database order; on any exception it
     * returns the empty list.
     */
    public static List<MTransitStop> getTransitStops(List<Integer> pointOfInterestServerIds) {
        List<MTransitStop> resultList = new ArrayList<MTransitStop>();
        try {
            final MTransitStop stop = new MTransitStop();
            QueryBuilder<MTransitStop, Integer> queryBuilder = stop.queryBuilder();
            Where<MTransitStop, Integer> where = queryBuilder.where();
            where.in("stopId", pointOfInterestServerIds);
            resultList = stop.fetchAll(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
		return resultList;
	}
    /**
     * Name search through ORMLite LIKE, with the two patterns combined by OR and at most limit
     * stops returned. Each stop then has its lines loaded, which costs one extra query per stop.
     */
    public static List<ILocationObject> search(String text, int limit) {
        final List<ILocationObject> transitStopModelObjects = new ArrayList<ILocationObject>();
        try {
            MTransitStop transitStop = new MTransitStop();
            QueryBuilder<MTransitStop, Integer> queryBuilder = transitStop.queryBuilder();
            Where<MTransitStop, Integer> where = queryBuilder.where();
            String textEscaped = StringEscapeUtils.escapeSql(text);
            where.or(where.like("name", textEscaped + "%"), where.like("name", "%" + textEscaped + "%"));
            queryBuilder.limit(Long.valueOf(limit));
            final List<MTransitStop> transitStops = transitStop.fetchAll(queryBuilder.prepare());
            for (final MTransitStop stop : transitStops) {
                stop.fetchTransitLines();
                transitStopModelObjects.add(stop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transitStopModelObjects;
    }
    @SuppressWarnings("unchecked")
    public static List<ILocationObject> getSavedStations() {
        final List<ILocationObject> savedStations = new ArrayList<ILocationObject>();
        
        try {
            String sqlSelect = "SELECT t.stopId, t.name, t.latitude, t.longitude, t.localName ";
            String sqlFrom = " FROM TransitStops AS t";
            String sql = sqlSelect + sqlFrom;
            sql += " INNER JOIN Bookmarks ON " + "(Bookmarks.bookmarkEntityTypeId=t.stopId and " + "Bookmarks.bookmarkEntityType = 3) ";
            
            final GenericRawResults<Object[]> result = (new MTransitStop()).queryRaw(sql, new DataType[]{DataType.INTEGER, DataType.STRING, DataType.DOUBLE, DataType.DOUBLE, DataType.STRING});
            final List<Object[]> stringResults = result.getResults();
            for (final Object[] column : stringResults) {
                int index = 0;
                final MTransitStop stop = new MTransitStop();
                stop.stopId = (Integer) column[index++];
                stop.name = (String) column[index++];
                stop.latitude = (Double) column[index++];
                stop.longitude = (Double) column[index++];
                stop.localName = (String) column[index++];
                stop.fetchTransitLines();
                stop.mIsBookmarked = true;
                savedStations.add(stop);
            }
            // Closes the results after reading; an exception thrown earlier skips this step.
            if (result != null) {
                result.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
        return savedStations;
    }
	@Override
	public String getUniqueEntityKey() {
		return getSearchEntityType() + "_" + getPrimaryKeyValue();
	}
}
