/*
 * Records and ranks the user's recent interactions with points of interest and tours, kept one row
 * per entity in the Recents table through ORMLite. Logging runs on a background AsyncTask that
 * finds or inserts the row, stamps the current date, and bumps per-action counters and the nearest
 * distance seen. Readers either list recent entities newest first or turn the POI counters into a
 * "have been there" score, combined with per-POI location grid counts, to rank and filter visited
 * places. cleanRecents uses the same score to prune old, low-ranking rows once the table grows
 * large.
 */
package com.fendario.android.lib.cityguide.models;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.CGDistanceHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.common.utils.DateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * The logging task reuses the existing row for a type and id pair and only inserts when none is
 * found; the generated recentId is the key.
 */
@SuppressWarnings({
"unused", "serial"
})
@DatabaseTable(tableName = "Recents")
public class MRecent extends Model<MRecent, Integer>
{

    private static final long serialVersionUID = 1L;

    // Row count at or above which cleanRecents starts pruning; it counts every row, tours
    // included.
    private static int RECENTS_MAX_ROWS = 400;
    // Number of top-scoring POI rows cleanRecents keeps whatever their age.
    private static int RECENTS_MAX_ROWS_BUFFER = 200;
    // Rows beyond the kept buffer are deleted only when logged more than this many days ago.
    private static int RECENTS_DELETE_AFTER_NB_DAYS = 10;

    // Smallest distance to the POI seen when an action was logged; null until one is known.
    @DatabaseField
    public Integer       distance;
    // Action counters: null means the action was never recorded, and each feeds
    // getHaveBeenThereScore with its own weight.
    @DatabaseField
    public Integer       poiDetailViewCount;
    @DatabaseField
    public Integer       reviewViewCount;
    @DatabaseField
    public Integer       mapViewCount;
    @DatabaseField
    public Integer       callCount;
    @DatabaseField
    public Integer       pointMeThereViewCount;
    // Set to 1 rather than incremented, so it works as a flag.
    @DatabaseField
    public Integer       saveCount;
    @DatabaseField
    public Integer       bookCount;
    @DatabaseField
    public Integer       arrivingCount;
    @DatabaseField
    public Integer       checkInCount;

    // Id of the logged entity; for POIs it is matched against pointOfInterestServerId, for tours
    // it is passed to MTour.getById.
    @DatabaseField
    public int           recentEntityTypeId;
    // Entity kind, compared with RecentConst.ENTITY_TYPE_POI or ENTITY_TYPE_TOUR.
    @DatabaseField
    public int           recentEntityType;
    @DatabaseField(generatedId = true)
    public int           recentId;
    // Last log time as an SQL date string from DateUtil; queries sort it through SQLite
    // datetime().
    @DatabaseField
    public String        recentLogDate;

    public MRecent()
    {
    }

    // Sets only the entity id; type, date and counters keep their defaults.
    public MRecent(int aRecentEntityTypeId)
    {
        recentEntityTypeId = aRecentEntityTypeId;
    }

    // Builds WHERE recentEntityType = ? AND recentEntityTypeId = ? and returns the first match, or
    // null when none exists or the query throws.
    public static MRecent getByEntityTypeAndTypeId(int aRecentEntityType, int aRecentEntityTypeId)
    {
        MRecent recent = null;
        try {
            MRecent r = new MRecent();

            QueryBuilder<MRecent, Integer> statementBuilder = r.queryBuilder();

            Where<MRecent, Integer> where = statementBuilder.where();

            where.and(where.eq("recentEntityType", aRecentEntityType), where.eq("recentEntityTypeId", aRecentEntityTypeId));

            recent = r.fetchFirst(statementBuilder.prepare());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return recent;
    }

    // Logs with no action, which only refreshes the log date, or creates the row if absent.
    public static void logRecentDataAsync(int aRecentEntityType, int aRecentEntityTypeId)
    {
        MRecent r = new MRecent();
        // The task is an inner class and needs an enclosing instance; this throwaway MRecent
        // serves only that purpose.
        r.new LogRecentDataAsync().execute(aRecentEntityType, aRecentEntityTypeId);
    }

    // aActionIndicator selects which counter setActionIndicatorForRecent increments; zero or below
    // just refreshes the date.
    public static void logRecentDataAsync(int aRecentEntityType, int aRecentEntityTypeId, int aActionIndicator)
    {
        MRecent r = new MRecent();
        r.new LogRecentDataAsync().execute(aRecentEntityType, aRecentEntityTypeId, aActionIndicator);
    }

    // Returns up to maxRows recent entities, newest log date first, turned into full POI or tour
    // objects with bookmark and extra data loaded; rows of any other type are skipped.
    public static List<ILocationObject> getRecentList(long maxRows)
    {
        List<ILocationObject> result = new ArrayList<ILocationObject>();

        MRecent rec = new MRecent();

        QueryBuilder<MRecent, Integer> statementBuilder = rec.queryBuilder();

        // Raw ordering through datetime() so the stored string is compared as a date.
        statementBuilder.orderByRaw(" datetime(recentLogDate) desc");
        statementBuilder.limit(maxRows);

        List<MRecent> recents = null;
        try {
            recents = rec.fetchAll(statementBuilder.prepare());
        }
        catch (SQLException e1) {
            e1.printStackTrace();
        }
        try {
            // If a lookup returns null, that row is skipped and the loop goes on.
            for (MRecent recent : recents) {
                // 1: point of interest
                if (recent.recentEntityType == RecentConst.ENTITY_TYPE_POI) {
                    // POI rows hold the server id, so the lookup goes by server id.
                    MPointOfInterest poi = MPointOfInterest.getByServerId(recent.recentEntityTypeId);
                    if (poi == null) {
                        continue;
                    }
                    poi.fetchBookmark();
                    poi.fetchBookableExperience();
                    result.add(poi);
                }
                // 2: tour
                else if (recent.recentEntityType == RecentConst.ENTITY_TYPE_TOUR) {
                    MTour tour = MTour.getById(recent.recentEntityTypeId);
                    if (tour == null) {
                        continue;
                    }
                    tour.fetchBookmark();
                    tour.fetchPictureOverview();
                    result.add(tour);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * Returns the recents ordered by score, without those below minScore
     */
    private static List<MRecent> getRecentsOrderedByScore(final int minScore, List<MRecent> recents,
            final Map<MPointOfInterest, Integer> poisUserLocations) throws Exception
    {

        // Indexes POIs by server id so the comparator can map a recent's recentEntityTypeId to its
        // POI; a recent with no matching POI gets a null POI and a null grid count.
        final Map<Integer, MPointOfInterest> poisMap = new HashMap<Integer, MPointOfInterest>();
        for (MPointOfInterest poi : poisUserLocations.keySet()) {
            poisMap.put(poi.pointOfInterestServerId, poi);
        }
        // Sort by getHaveBeenThereScore(), highest first
        Collections.sort(recents, new Comparator<MRecent>() {
            @Override
            public int compare(MRecent o1, MRecent o2)
            {
                MPointOfInterest o1Poi = poisMap.get(o1.recentEntityTypeId);
                MPointOfInterest o2Poi = poisMap.get(o2.recentEntityTypeId);
                // Scores are recomputed for each comparison rather than cached.
                int o1Score = o1.getHaveBeenThereScore(o1Poi, poisUserLocations.get(o1Poi));
                int o2Score = o2.getHaveBeenThereScore(o2Poi, poisUserLocations.get(o2Poi));
                // Negating the result sorts highest score first: comparing scores 27 and 110 gives
                // -1, negated to 1, so 110 goes ahead.
                return CompareToBuilder.reflectionCompare(o1Score, o2Score) * -1; // Reverse
                                                                                  // order
            }
        });

        // Remove the recents that do not meet the required minScore
        if (minScore > 0) {
            Iterator<MRecent> recentIterator = recents.iterator();
            while (recentIterator.hasNext()) {
                MRecent recent = recentIterator.next();
                MPointOfInterest poi = poisMap.get(recent.recentEntityTypeId);
                int recentScore = recent.getHaveBeenThereScore(poi, poisUserLocations.get(poi));
                if (recentScore < minScore)
                {
                    // Removal goes through the iterator, so the caller's list is changed in place.
                    recentIterator.remove();
                }
            }
        }
        return recents;
    }

    /*
     * Returns List of Poi order by recent score that meets the minScore
     */
    public static List<MPointOfInterest> getHaveBeenThere(int minScore, int limit)
    {
        List<MPointOfInterest> result = new ArrayList<MPointOfInterest>();

        List<MRecent> recents = new ArrayList<MRecent>();
        List<Integer> poiIds = new ArrayList<Integer>();
        long time = System.currentTimeMillis();
        try {

            MRecent rec = new MRecent();
            QueryBuilder<MRecent, Integer> statementBuilder = rec.queryBuilder();
            Where<MRecent, Integer> where = statementBuilder.where();
            where.and(where.eq("recentEntityType", RecentConst.ENTITY_TYPE_POI), where.isNotNull("poiDetailViewCount"),
                    where.gt("poiDetailViewCount", new Integer(0)));
            PreparedQuery<MRecent> preparedQuery = statementBuilder.prepare();
            recents = rec.fetchAll(preparedQuery);

            for (MRecent recent : recents) {
                poiIds.add(recent.recentEntityTypeId);
            }
            List<MPointOfInterest> pois = MPointOfInterest.getPointOfInterests(poiIds);

            // Grid counts from the user's recorded locations; any positive count adds 10 to that
            // POI's score.
            Map<MPointOfInterest, Integer> poisUserLocations = CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(pois);
            // Note: Sort mutate the list, returns the list for readability
            recents = getRecentsOrderedByScore(minScore, recents, poisUserLocations);

            int count = 0;

            for (MRecent recent : recents) {
                // Respect the limit
                if (limit > 0) {
                    // With limit 3 the loop stops after the third matched POI; limit 0 or below
                    // returns all. A recent whose POI is not found adds nothing and does not use
                    // up the limit.
                    if (count >= limit)
                        break;
                }
                // Scanning pois for each recent keeps the output in score order rather than in the
                // order pois were fetched.
                for (MPointOfInterest poi : pois) {
                    if (poi.pointOfInterestServerId == recent.recentEntityTypeId) {
                        result.add(poi);
                        count++;
                        break;
                    }

                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("", "getRecentList(" + limit + ")  time = " + (System.currentTimeMillis() - time) + "ms");
        return result;
    }

    /*
     * Returns the visited pois ordered by haveBeenThere score and filtered by minScore. The ids of the nearest
     * visited pois are looked up by distance from where the user is at the moment.
     */
    public static List<MPointOfInterest> getHaveBeenThereByLocation(int minScore)
    {
        List<MPointOfInterest> result = new ArrayList<MPointOfInterest>();

        List<MRecent> recents = new ArrayList<MRecent>();
        List<Integer> poiIds = new ArrayList<Integer>();
        long time = System.currentTimeMillis();
        try {
            MRecent rec = new MRecent();
            QueryBuilder<MRecent, Integer> statementBuilder = rec.queryBuilder();
            Where<MRecent, Integer> where = statementBuilder.where();

            where.and(where.eq("recentEntityType", RecentConst.ENTITY_TYPE_POI), where.isNotNull("poiDetailViewCount"),
                    where.gt("poiDetailViewCount", new Integer(0)));

            PreparedQuery<MRecent> preparedQuery = statementBuilder.prepare();

            // Same candidate filter as getHaveBeenThere: POI rows with a positive detail view
            // count.
            recents = rec.fetchAll(preparedQuery);

            for (MRecent recent : recents) {
                poiIds.add(recent.recentEntityTypeId);
            }

            // Get user's location
            Location currentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
            // Order by squared distance from the user's location
            String sqlOrderBy = "((" + currentLocation.getLatitude() + " - latitude) * (" + currentLocation.getLatitude() + " - latitude)) "
                    + "+ ((" + currentLocation.getLongitude() + " - longitude) * (" + currentLocation.getLongitude() + " - longitude)) asc";

            // Joins recents to pointofinterests and keeps the five nearest rows; the ordering is
            // the squared difference in raw latitude and longitude degrees, which ranks by
            // nearness without a square root.
            String sqlRecents = "SELECT b.recentEntityTypeId "
                    + " FROM pointofinterests a, recents b "
                    + " WHERE b.recentEntityTypeId= a.pointofinterestServerid  and b.recentEntityType = 1 and b.poiDetailViewCount is not null and b.poiDetailViewCount > 0"
                    + " order by " + sqlOrderBy + " limit 5 ";

            // One integer column, the entity id, per result row.
            DataType[] dataTypes = {DataType.INTEGER};

            MRecent r = new MRecent();
            GenericRawResults<Object[]> results = r.queryRaw(sqlRecents, dataTypes);
            List<Object[]> list = results.getResults();

            for (int i = 0; list != null && i < list.size(); i++) {
                Object[] oo = list.get(i);
                // These ids are appended to those already collected, so the POI fetch covers the
                // candidates plus the five nearest, and an id can appear twice.
                poiIds.add((Integer) oo[0]);
            }

            List<MPointOfInterest> pois = MPointOfInterest.getPointOfInterests(poiIds);
            Map<MPointOfInterest, Integer> poisUserLocations = CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(pois);
            // Note: Sort mutate the list, returns the list for readability
            recents = getRecentsOrderedByScore(minScore, recents, poisUserLocations);
            // Output follows the score order of the first query's recents, with no count limit.
            for (MRecent recent : recents) {
                for (MPointOfInterest poi : pois) {
                    if (poi.pointOfInterestServerId == recent.recentEntityTypeId) {
                        result.add(poi);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("", "getRecentList()  time = " + (System.currentTimeMillis() - time) + "ms");
        return result;
    }

    // Prunes only when the whole table holds at least 400 rows: POI rows are ranked by score, the
    // best 200 are kept, and any of the rest logged more than 10 days ago are deleted in one
    // statement. Tour rows are never deleted here.
    public static void cleanRecents() throws Exception, OutOfMemoryError
    {
        long time = System.currentTimeMillis();
        List<MRecent> recents = new ArrayList<MRecent>();
        List<Integer> poiIds = new ArrayList<Integer>();
        List<Integer> recentIdsToDelete = new ArrayList<Integer>();

        MRecent r = new MRecent();

        long countRows = r.countOf();
        Log.i("cleanRecents()", "cleanRecents() countRows = " + countRows);
        if (countRows >= RECENTS_MAX_ROWS) {
            MRecent rec = new MRecent();
            QueryBuilder<MRecent, Integer> statementBuilder = rec.queryBuilder();
            statementBuilder.where().eq("recentEntityType", RecentConst.ENTITY_TYPE_POI);
            recents = rec.fetchAll(statementBuilder.prepare());
            for (MRecent recent : recents) {
                poiIds.add(recent.recentEntityTypeId);
            }
            List<MPointOfInterest> pois = MPointOfInterest.getPointOfInterests(poiIds);
            Map<MPointOfInterest, Integer> poisUserLocations = CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(pois);
            // Note: Sort mutate the list, returns the list for readability
            recents = getRecentsOrderedByScore(0, recents, poisUserLocations);

            // Look for old recents with a low score to delete
            pois.clear();
            poiIds.clear();
            // With 450 POI rows this is a view of indices 200 to 449, so 250 candidates; subList
            // requires at least RECENTS_MAX_ROWS_BUFFER POI rows.
            List<MRecent> recentsWithLowScore = recents.subList(RECENTS_MAX_ROWS_BUFFER, recents.size());
            for (MRecent recentWithLowScore : recentsWithLowScore) {
                // A row whose date can't be parsed, or whose day difference is null, is kept.
                Long dateInMilli = DateUtil.sqlDateToMilli(recentWithLowScore.recentLogDate);
                if (dateInMilli != null) {
                    Long daysBetween = DateUtil.daysBetween(dateInMilli, System.currentTimeMillis());
                    // Strictly greater, so a row exactly 10 days old is kept.
                    if (daysBetween != null && daysBetween > RECENTS_DELETE_AFTER_NB_DAYS) {
                        recentIdsToDelete.add(recentWithLowScore.recentId);
                    }
                }
            }
            if (recentIdsToDelete.size() > 0) {
                MRecent r1 = new MRecent();
                DeleteBuilder<MRecent, Integer> deleteBuilder = r1.deleteBuilder();
                Where<MRecent, Integer> where = deleteBuilder.where();
                where.in("recentId", recentIdsToDelete);
                r1.delete(deleteBuilder.prepare());
                Log.i("cleanRecents()", "cleanRecents() Nb recent deleted = " + recentIdsToDelete.size() + "  recents with low scrore = "
                        + recentsWithLowScore.size());
                Log.i("cleanRecents()", "cleanRecents() time = " + (System.currentTimeMillis() - time) + "ms");
            }
        }
    }

    // Clears every action counter of the POI's row but keeps its date and distance; with
    // poiDetailViewCount null the row drops out of the have-been-there queries.
    public static void resetRecentActionIndicatorForPOI(int poiId)
    {
        try {
            MRecent recent = getByEntityTypeAndTypeId(RecentConst.ENTITY_TYPE_POI, poiId);
            if (recent != null) {
                recent.poiDetailViewCount = null;
                recent.reviewViewCount = null;
                recent.mapViewCount = null;
                recent.callCount = null;
                recent.pointMeThereViewCount = null;
                recent.saveCount = null;
                recent.bookCount = null;
                recent.arrivingCount = null;
                recent.checkInCount = null;
                recent.save();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Weighted sum: detail and review views count 1 each, map views 2 each, point-me-there views
    // 10 each; call, save, book and a positive grid count add a flat 10, arriving and check-in a
    // flat 100. Example: 3 detail views, 2 map views, any call and grid count 1 give 3 + 4 + 10 +
    // 10 = 27.
    public int getHaveBeenThereScore(MPointOfInterest poi, Integer gridLocationCount)
    {
        int score = 0;
        score += (poiDetailViewCount != null && poiDetailViewCount > 0) ? poiDetailViewCount : 0;
        score += (reviewViewCount != null && reviewViewCount > 0) ? reviewViewCount : 0;
        score += (mapViewCount != null && mapViewCount > 0) ? mapViewCount * 2 : 0;
        score += (callCount != null && callCount > 0) ? 10 : 0;
        score += (pointMeThereViewCount != null && pointMeThereViewCount > 0) ? pointMeThereViewCount * 10 : 0;
        score += (saveCount != null && saveCount > 0) ? 10 : 0;
        score += (bookCount != null && bookCount > 0) ? 10 : 0;
        score += (arrivingCount != null && arrivingCount > 0) ? 100 : 0;
        score += (checkInCount != null && checkInCount > 0) ? 100 : 0;
        score += (gridLocationCount != null && gridLocationCount > 0) ? 10 : 0;
        return score;
    }

    // Background task taking type, id and an optional action indicator; it does the lookup and
    // insert or update off the UI thread.
    private class LogRecentDataAsync extends AsyncTask<Integer, Void, Void>
    {

        @Override
        protected Void doInBackground(Integer... params)
        {
            try {
                int aRecentEntityType = params[0];
                int aRecentEntityTypeId = params[1];
                int actionIndicator = 0;
                // The third parameter is optional; when it is missing or null no counter changes.
                if (params.length > 2 && params[2] != null) {
                    actionIndicator = params[2];
                }
                // -1 : distance unknown
                int distance = -1;

                // Distance is computed only for POIs whose server id resolves; otherwise it stays
                // -1.
                if (aRecentEntityType == RecentConst.ENTITY_TYPE_POI) {
                    MPointOfInterest poi = MPointOfInterest.getByServerId(aRecentEntityTypeId);
                    if (poi != null) {
                        distance = CGDistanceHelper.getDistanceBetweenCurrentLocationAndPOI(poi);
                    }
                }

                MRecent recentInDb = getByEntityTypeAndTypeId(aRecentEntityType, aRecentEntityTypeId);
                if (recentInDb == null) {
                    MRecent recent = new MRecent();
                    recent.recentLogDate = DateUtil.longToSqlDateFormat(System.currentTimeMillis());
                    recent.recentEntityType = aRecentEntityType;
                    recent.recentEntityTypeId = aRecentEntityTypeId;
                    // Distance is stored only together with an action, so a plain log leaves it
                    // untouched.
                    if (actionIndicator > 0) {
                        setActionIndicatorForRecent(recent, actionIndicator, distance);
                    }
                    recent.save();
                }
                else {
                    // The fresh date moves this row to the top of getRecentList.
                    recentInDb.recentLogDate = DateUtil.longToSqlDateFormat(System.currentTimeMillis());
                    if (actionIndicator > 0) {
                        setActionIndicatorForRecent(recentInDb, actionIndicator, distance);
                    }
                    recentInDb.save();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // Increments the counter for the matched indicator, starting at 1 from null; an unknown
    // indicator changes no counter but still updates distance.
    private void setActionIndicatorForRecent(MRecent aRecent, int aActionIndicator, int distance)
    {
        if (aActionIndicator == RecentConst.ACTION_INDICATOR_CALL) { // call
            aRecent.callCount = (aRecent.callCount != null ? aRecent.callCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_MAP) { // map view
            aRecent.mapViewCount = (aRecent.mapViewCount != null ? aRecent.mapViewCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_POINT_ME_THERE) { // point me there
            aRecent.pointMeThereViewCount = (aRecent.pointMeThereViewCount != null ? aRecent.pointMeThereViewCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_REVIEW) { // review
            aRecent.reviewViewCount = (aRecent.reviewViewCount != null ? aRecent.reviewViewCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_SAVE) { // saved
            aRecent.saveCount = 1;
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_POI_DETAIL_COUNT) { // poi detail
            aRecent.poiDetailViewCount = (aRecent.poiDetailViewCount != null ? aRecent.poiDetailViewCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_BOOK_COUNT) { // book
            aRecent.bookCount = (aRecent.bookCount != null ? aRecent.bookCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_ARRIVING_COUNT) { // arriving
            aRecent.arrivingCount = (aRecent.arrivingCount != null ? aRecent.arrivingCount + 1 : 1);
        }
        else if (aActionIndicator == RecentConst.ACTION_INDICATOR_CHECK_IN_COUNT) { // check-in
            aRecent.checkInCount = (aRecent.checkInCount != null ? aRecent.checkInCount + 1 : 1);
        }

        // Keeps the smallest known distance and ignores -1: with 500 stored, a new 300 gives 300
        // and a new 800 leaves 500.
        if (distance > -1 && aRecent.distance == null) {
            aRecent.distance = distance;
        }
        else if (distance > -1 && aRecent.distance != null && distance < aRecent.distance) {
            aRecent.distance = distance;
        }
    }

    /**
     * Returns the primary key of the model
     */
    @Override
    public Integer getPrimaryKeyValue()
    {
        return recentId;
    }

    /**
     * Returns the model class
     */
    @Override
    protected Class<MRecent> getModelClass()
    {
        return MRecent.class;
    }

    /**
     * Returns this object
     */
    @Override
    protected MRecent getInstance()
    {
        return this;
    }
}
