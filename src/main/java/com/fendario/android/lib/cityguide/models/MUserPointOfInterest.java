/*
 * Keeps a user-created point of interest locally with its name, coordinates, optional address and
 * server id, and exposes it to map and search code through ILocationObject under entity type
 * 131072. Saving also stores a keyword context, and deleting removes the point's shares and
 * keyword context, queuing a pending delete share when the point has a server id. The list and
 * search readers filter rows in SQL, order them by squared distance from the last known location
 * when the user is in the city, and cap the count. Recent check-ins are attached afterwards,
 * either for one object or for a whole list in a single query.
 */
package com.fendario.android.lib.cityguide.models;

import android.location.Location;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.CustomLocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "UserPointOfInterests")
public class MUserPointOfInterest extends Model<MUserPointOfInterest, Integer>
        implements ILocationObject {

    /**
     * Not a database column; filled by fetchRecentCheckIn or fetchCheckInForCustomPOIs and null
     * until one of them finds a check-in.
     */
    public MCheckIn mRecentCheckIn;

    @DatabaseField(generatedId = true)
    public int userPointOfInterestId;

    /**
     * A primitive int, so 0 when unset; delete queues a server-side delete share only when it is
     * above 0.
     */
    @DatabaseField
    public int pointOfInterestServerId;

    @DatabaseField
    public String name;

    @DatabaseField
    public Double latitude;

    @DatabaseField
    public Double longitude;

    @DatabaseField
    public String address;

    public MUserPointOfInterest() {
    }

    /**
     * Latitude, longitude and address stay null when the location is missing; the address is also
     * skipped when empty or the literal text "null".
     */
    public MUserPointOfInterest(CustomLocation customLocation) {
        this.pointOfInterestServerId = customLocation.objId;
        this.name = customLocation.name;
        if (customLocation.location != null) {
            this.latitude = customLocation.location.coordinate.latitude;
            this.longitude = customLocation.location.coordinate.longitude;

            if (customLocation.location.address != null &&
                    customLocation.location.address.length() > 0 &&
                    !customLocation.location.address.equals("null")){
                this.address = customLocation.location.address;
            }

        }
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return userPointOfInterestId;
    }

    @Override
    protected Class<MUserPointOfInterest> getModelClass() {
        return MUserPointOfInterest.class;
    }

    @Override
    protected MUserPointOfInterest getInstance() {
        return this;
    }

    /**
     * Returns the first row with this server id, or null when there is none or the query throws.
     */
    public static MUserPointOfInterest getByServerId(int serverId) {
        MUserPointOfInterest userPoi = null;
        try {
            userPoi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> statementBuilder = userPoi
                    .queryBuilder();
            Where<MUserPointOfInterest, Integer> where = statementBuilder
                    .where();
            where.eq("pointOfInterestServerId", serverId);
            userPoi = userPoi.fetchFirst(statementBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            userPoi = null;
        }
        return userPoi;
    }

    /**
     * Same lookup as getByServerId but on the local generated key.
     */
    public static MUserPointOfInterest getById(int id) {
        MUserPointOfInterest userPoi = null;
        try {
            userPoi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> statementBuilder = userPoi
                    .queryBuilder();
            Where<MUserPointOfInterest, Integer> where = statementBuilder
                    .where();
            where.eq("userPointOfInterestId", id);
            userPoi = userPoi.fetchFirst(statementBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            userPoi = null;
        }
        return userPoi;
    }

    /**
     * An unfiltered delete builder removes every row, then the keyword contexts of type 131072 go
     * too; only SQLException is caught.
     */
    public static void deleteAll() {
        try{
            MUserPointOfInterest userPois = new MUserPointOfInterest();
            DeleteBuilder<MUserPointOfInterest, Integer> deleteBuilder = userPois.deleteBuilder();
            userPois.delete(deleteBuilder.prepare());

            // Remove the MKeywordContexts
            MKeywordContext.deleteKeywordsByType(131072L);
        }
        catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Sorting by date descending and taking the first row gives the newest check-in for this
     * point; if the query throws, mRecentCheckIn keeps its old value.
     */
    public void fetchRecentCheckIn() {
        try {
            MCheckIn rec = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> statementBuilder = rec
                    .queryBuilder();
            Where<MCheckIn, Integer> where = statementBuilder.where();
            where.eq("entityId", this.userPointOfInterestId);
            where.and();
            where.eq("entityType", 131072L);
            statementBuilder.orderBy("date", false);
            System.out.println(statementBuilder.prepare().toString());
            mRecentCheckIn = rec.fetchFirst(statementBuilder.prepare());
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The keyword context is written only when the value returned by the base save is above 0.
     */
    @Override
    public int save() {
        int id = super.save();
        if (id > 0) {
            MKeywordContext keywordContext = new MKeywordContext(this);
            keywordContext.saveIfNotExists();
        }
        return id;
    }

    /**
     * Returns up to limit points inside the optional bounds, leaving out a custom home base, with
     * recent check-ins attached; errors give the rows gathered so far, usually none.
     */
    public static List<ILocationObject> getListUserPointOfInterests(Double[] bounds, long limit) {
        List<ILocationObject> result = new ArrayList<ILocationObject>();
        try {
            MUserPointOfInterest userPoi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> poiStatementBuilder = userPoi
                    .queryBuilder();
            Where<MUserPointOfInterest, Integer> poiWhere = null;
            if (bounds != null) {
                // bounds: north, east, south, west
                poiWhere = poiStatementBuilder.where();
                // Comparisons are strict: bounds {48.9, 2.4, 48.8, 2.3} keep longitudes between
                // 2.3 and 2.4 and latitudes between 48.8 and 48.9, excluding points exactly on an
                // edge.
                poiWhere.and(poiWhere.gt("longitude", bounds[3]),
                        poiWhere.lt("longitude", bounds[1]),
                        poiWhere.gt("latitude", bounds[2]),
                        poiWhere.lt("latitude", bounds[0]));
            }

            // Leave out the user selected home base if it is a custom poi.
            SearchContextHelper searchContext = SearchContextHelper.getInstance();
            ILocationObject homeBase = searchContext.mUserSelectedHomeBase;
            if (homeBase != null && homeBase.getSearchEntityType() == 131072L) {
                if (poiWhere == null) {
                    poiWhere = poiStatementBuilder.where();
                }
                // The explicit and() joins the exclusion to the bounds clause; without bounds the
                // ne condition is the only clause.
                if (bounds != null) {
                    poiWhere.and();
                }
                poiWhere.ne("userPointOfInterestId", homeBase.getPrimaryKeyValue());
            }

            Location currentLocation = CGContext.getInstance()
                    .mLocationListener.getLastKnownLocation();
            if (currentLocation != null && CityLocationHelper.isUserLocationInCity()) {
                // Ranks by squared difference in degrees, which keeps the same order as the
                // distance without a square root: at (10, 20), a point at (11, 22) scores 1 + 4 =
                // 5.
                String sqlOrderBy = "(("
                        + currentLocation.getLatitude() + " - latitude) * ("
                        + currentLocation.getLatitude() + " - latitude)) + (("
                        + currentLocation.getLongitude() + " - longitude) * ("
                        + currentLocation.getLongitude() + " - longitude)) asc";
                poiStatementBuilder.orderByRaw(sqlOrderBy);
            } else {
                // Without a usable location in the city, names are sorted case-insensitively
                // instead.
                String sqlOrderBy = "name COLLATE NOCASE asc";
                poiStatementBuilder.orderByRaw(sqlOrderBy);
            }
            poiStatementBuilder.limit(limit);
            List<MUserPointOfInterest> listUserPoi = userPoi.fetchAll(poiStatementBuilder.prepare());
            // Check-ins are loaded for this limited page only, in one extra query.
            fetchCheckInForCustomPOIs(listUserPoi);
            result.addAll(listUserPoi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("", "getListUserPointOfInterests  result.size() = " + result.size());
        return result;
    }

    @Override
    public long getSearchEntityType() {
        return 131072L;
    }

    @Override
    public Integer getRanking() {
        return 0;
    }

    @Override
    public Double getLatitude() {
        return this.latitude;
    }

    @Override
    public Double getLongitude() {
        return this.longitude;
    }

    @Override
    public String getUniqueEntityKey() {
        // Combines entity type and local key, e.g. "131072_5", so custom points stay distinct from
        // other location objects with the same key.
        return getSearchEntityType() + "_" + getPrimaryKeyValue();

    }

    /**
     * Finds up to limit points with coordinates whose name starts with poiName or has a word after
     * a space starting with it; a null poiName drops the name filter.
     */
    public static List<MUserPointOfInterest> search(String poiName, int limit) {
        List<MUserPointOfInterest> poiList = new ArrayList<MUserPointOfInterest>();
        try {
            long time = System.currentTimeMillis();
            MUserPointOfInterest p = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> queryBuilder = p
                    .queryBuilder();
            
            // Only select the columns needed for the results.
            queryBuilder.selectColumns( "userPointOfInterestId", "pointOfInterestServerId", "name", "address", "latitude", "longitude");
            
            Where<MUserPointOfInterest, Integer> where = queryBuilder.where();
            if (poiName != null) {
                SelectArg selectArg1 = new SelectArg();
                // A name starting with the term matches here, e.g. "Bar" matches "Bar Roma"; the
                // second pattern matches "Old Bar".
                selectArg1.setValue(poiName + "%");
                SelectArg selectArg2 = new SelectArg();
				selectArg2.setValue("% " + poiName + "%");

                where.and(where.or(
                    where.like("name", selectArg1),
					where.like("name", selectArg2)),
                    where.isNotNull("longitude"),
                    where.isNotNull("latitude"));
            } else {
                where.and(where.isNotNull("longitude"),
                        where.isNotNull("latitude"));
            }
            Location currentLocation = CGContext.getInstance()
                    .mLocationListener.getLastKnownLocation();
            // Outside the city no order is set, so row order is whatever the database returns.
            if (currentLocation != null && CityLocationHelper.isUserLocationInCity()) {
                String sqlOrderBy = "(("
                        + currentLocation.getLatitude() + " - latitude) * ("
                        + currentLocation.getLatitude() + " - latitude)) + (("
                        + currentLocation.getLongitude() + " - longitude) * ("
                        + currentLocation.getLongitude() + " - longitude)) asc";
                queryBuilder.orderByRaw(sqlOrderBy);
            }
            queryBuilder.limit((long)limit);
            poiList = p.fetchAll(queryBuilder.prepare());
            // Logs the elapsed time and the prepared SQL text of the search.
            Log.i("", "search(String poiName, int limit)  time = " + (System.currentTimeMillis() - time) + " ms  sql = " + queryBuilder.prepareStatementString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiList;
    }

    /**
     * Shares and the keyword context are removed before the row itself, while
     * userPointOfInterestId still identifies them.
     */
    @Override
    public void delete() {
        MShare.deleteAllById(userPointOfInterestId, ShareEntityTypeConst.CUSTOM_POI);
        if(pointOfInterestServerId > 0){
            MShare share = new MShare();
            share.shareEntityId = pointOfInterestServerId;
            share.shareEntityType = ShareEntityTypeConst.DELETE_CUSTOM_POI;
            share.status = ShareStatusType.PENDING.getValue();
            share.shareType = ShareType.TRIPADVISOR.getValue();
            share.save();
        }
        MKeywordContext keyword = MKeywordContext.getByEntityId(131072L, userPointOfInterestId);
        if(keyword != null){
            keyword.delete();
        }
        super.delete();
    }

    /**
     * Fills mRecentCheckIn for a list of points with one query over all their local keys instead
     * of one query per point.
     */
    public static void fetchCheckInForCustomPOIs(List<MUserPointOfInterest> pois) {
        try{
            Map<Integer, MUserPointOfInterest> userPoiMap = new HashMap<Integer, MUserPointOfInterest>();
            // Keys the points by local id so each check-in's entityId can be matched back to its
            // point.
            for(MUserPointOfInterest poi : pois)
                userPoiMap.put(poi.userPointOfInterestId, poi);
            MCheckIn checkIn = new MCheckIn();
            QueryBuilder<MCheckIn,Integer> queryBuilder = checkIn.queryBuilder();
            Where<MCheckIn,Integer> where = queryBuilder.where();
            where.in("entityId", userPoiMap.keySet());
            where.and();
            where.eq("entityType", 131072L);
            queryBuilder.orderBy("date", false);
            queryBuilder.setWhere(where);
            List<MCheckIn> resultList = checkIn.fetchAll(queryBuilder.prepare());
            // Results are newest first, so the first check-in per poi is the most recent.
            for(MCheckIn c : resultList){
                MUserPointOfInterest p = userPoiMap.get(c.entityId);
                // Only the first check-in seen per point is kept; points that already had a
                // check-in are left unchanged.
                if(p != null && p.mRecentCheckIn == null)
                    p.mRecentCheckIn = c;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
