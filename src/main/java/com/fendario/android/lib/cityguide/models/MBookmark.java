/*
 * Keeps the user's saved items as bookmark rows identified by entity id plus entity type, and
 * turns them into location objects for display. Saving and deleting a bookmark also write pending
 * share records through MShare, and setSharesForAllBookmarks fills in those records for bookmarks
 * that lack them. getBookmarkList splits the bookmarks by type, queries the matching points of
 * interest and tours, optionally limited to a bounding box, marks them bookmarked, loads their
 * related data, sorts them by ranking and puts the home base first. Database errors are printed
 * and yield null, -1 or partial results.
 */
package com.fendario.android.lib.cityguide.models;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.Save;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourSave;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;

@DatabaseTable(tableName = "Bookmarks")
public class MBookmark extends Model<MBookmark, Integer> {
    private static final long serialVersionUID = 1L;
    /**
     * Local generated key. The queries here identify a bookmark by the pair bookmarkEntityTypeId
     * and bookmarkEntityType, not by this key.
     */
    @DatabaseField(generatedId = true)
    public int bookmarkId;

    @DatabaseField
    public int bookmarkServerId;

    /**
     * Holds the bookmarked entity's own id: the location id for a Save and the tour id for a
     * TourSave.
     */
    @DatabaseField
    public int bookmarkEntityTypeId;

    // 1: POI 2: Tour
    @DatabaseField
    public int bookmarkEntityType;

    public boolean  mIsFBEnabled = false;

    public MBookmark() {
    }

    /**
     * Sets only the entity id; bookmarkEntityType stays 0 until it is assigned.
     */
    public MBookmark(int aBookmarkEntityTypeId) {
        this.bookmarkEntityTypeId = aBookmarkEntityTypeId;
    }

    public MBookmark(Save save) {
        this.bookmarkEntityTypeId = save.locationId;
        this.bookmarkEntityType = BookmarkEntityTypeConst.POI;
    }

    public MBookmark(TourSave save) {
        this.bookmarkEntityTypeId = save.tourId;
        this.bookmarkEntityType = BookmarkEntityTypeConst.TOUR;
    }

    /**
     * Looks up a row with the same entity id and type. If one is found, this object takes its
     * bookmarkId; otherwise save() stores this object. Failures are printed and swallowed.
     */
    public void saveIfNotExist() {
        try {
            QueryBuilder<MBookmark, Integer> statementBuilder = this.queryBuilder();
            Where<MBookmark, Integer> where = statementBuilder.where();
            where.eq("bookmarkEntityTypeId", this.bookmarkEntityTypeId);
            where.and();
            where.eq("bookmarkEntityType", this.bookmarkEntityType);
            PreparedQuery<MBookmark> command = statementBuilder.prepare();

            MBookmark bookmarks = fetchFirst(command);

            if (bookmarks == null) {
                save();
            } else {
                this.bookmarkId = bookmarks.bookmarkId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the pending share records before the bookmark itself, using the entity id and the
     * caller's share entity type. The shares are written even when the bookmark already exists.
     */
    public void saveAndShareIfNotExist(int shareEntityType){
        MShare tripAdvisorShare = new MShare();
        tripAdvisorShare.shareEntityId = this.bookmarkEntityTypeId;
        tripAdvisorShare.shareEntityType = shareEntityType;
        tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
        tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
        tripAdvisorShare.saveOrUpdateMySavesIfExist();
        if(mIsFBEnabled) {
            MShare fbShare = new MShare();
            fbShare.shareEntityId = this.bookmarkEntityTypeId;
            fbShare.shareEntityType = shareEntityType;
            fbShare.shareType = ShareType.FACEBOOK.getValue();
            fbShare.status = ShareStatusType.PENDING.getValue();
            fbShare.saveOrUpdateMySavesIfExist();
         }
        saveIfNotExist();

    }

    /**
     * Returns the first bookmark with both the given entity type and entity id, or null when none
     * exists or the query fails.
     */
    public static MBookmark getByEntityTypeAndTypeId(int aBookmarkEntityType, int aBookmarkEntityTypeId) {
        MBookmark bookmark = null;
        try {
            MBookmark b = new MBookmark();
            QueryBuilder<MBookmark, Integer> statementBuilder = b.queryBuilder();
            Where<MBookmark, Integer> where = statementBuilder.where();
            where.eq("bookmarkEntityTypeId", aBookmarkEntityTypeId);
            where.and();
            where.eq("bookmarkEntityType", aBookmarkEntityType);
            PreparedQuery<MBookmark> command = statementBuilder.prepare();
            bookmark = b.fetchFirst(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookmark;
    }

    /**
     * Records a pending share for the entity first, then deletes every bookmark row with the same
     * entity id and type, not only this object's own row by primary key.
     */
    public void delete(int shareEntityType) {
        try {
            MShare tripAdvisorShare = new MShare();
            tripAdvisorShare.shareEntityId = this.bookmarkEntityTypeId;
            tripAdvisorShare.shareEntityType = shareEntityType;
            tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
            tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
            tripAdvisorShare.saveOrUpdateMySavesIfExist();

            DeleteBuilder<MBookmark, Integer> deleteBuilder = this.deleteBuilder();
            Where<MBookmark, Integer> where = deleteBuilder.where();
            where.eq("bookmarkEntityTypeId", this.bookmarkEntityTypeId);
            where.and();
            where.eq("bookmarkEntityType", this.bookmarkEntityType);
            deleteBuilder.setWhere(where);
            PreparedDelete<MBookmark> preparedDeleteQuery = deleteBuilder.prepare();
            delete(preparedDeleteQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every bookmark row, since no where clause is set; share records are left untouched.
     */
    public static void deleteAll() {
        try {
            MBookmark bookmark = new MBookmark();
            DeleteBuilder<MBookmark, Integer> deleteBuilder = bookmark.deleteBuilder();
            bookmark.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getBookmarkList with no bounding box, so bookmarked POIs and tours are not filtered
     * by position.
     */
    public static List<ILocationObject> getBookmarkList() {
        return getBookmarkList(null);
    }


    /**
     * Counts pending share rows of the share type that the save methods here always write, limited
     * to shareEntityType 3, 2, 7 or 6. Returns -1 when the query fails or yields no row.
     */
    public static long countPendingSaves(){
        long count=-1;
        try{
        String sql = "SELECT COUNT(*) FROM Shares WHERE shareType="+ShareType.TRIPADVISOR.getValue()+" and status = "+ShareStatusType.PENDING.getValue()+" and shareEntityType in ( 3,2,7,6)";
                MPointOfInterest poi = new MPointOfInterest();
                // The SQL reads the Shares table, even though it runs through an MPointOfInterest
                // instance.
                GenericRawResults<String[]> results = poi.queryRaw(sql);
                Iterator<String[]> iterator = results.iterator();
                if (iterator.hasNext()) {
                    String[] resultArray = iterator.next();
                    // COUNT(*) comes back as a string in the first column.
                    count = new Long(resultArray[0]);
                    System.out.println("Count = "+count);
                }
               results.close();
           }
           catch (Exception e) {
                     e.printStackTrace();
           }
        return count;
    }


    /**
     * For each POI or tour bookmark that MShare reports as having no share yet, writes a pending
     * share of the matching save type; bookmarks of other types get none. fetchAll runs outside
     * the try, so its exceptions are not caught here.
     */
    public static void setSharesForAllBookmarks() {
        MBookmark bm = new MBookmark();
        List<MBookmark> list =  bm.fetchAll();
        try{
            for(MBookmark bookmark : list ){
                if (bookmark.bookmarkEntityType == BookmarkEntityTypeConst.POI &&
                    !MShare.checkSharesForMySaves(bookmark.bookmarkEntityTypeId)) {
                    MShare tripAdvisorShare = new MShare();
                    tripAdvisorShare.shareEntityId = bookmark.bookmarkEntityTypeId;
                    tripAdvisorShare.shareEntityType = ShareEntityTypeConst.POI_SAVE;
                    tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
                    tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
                    tripAdvisorShare.saveOrUpdateMySavesIfExist();

                }

                if (bookmark.bookmarkEntityType == BookmarkEntityTypeConst.TOUR &&
                    !MShare.checkSharesForTourSaves(bookmark.bookmarkEntityTypeId)) {
                    MShare tripAdvisorShare = new MShare();
                    tripAdvisorShare.shareEntityId = bookmark.bookmarkEntityTypeId;
                    tripAdvisorShare.shareEntityType = ShareEntityTypeConst.TOUR_SAVE;
                    tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
                    tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
                    tripAdvisorShare.saveOrUpdateMySavesIfExist();

                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bounds is read as [maxLatitude, maxLongitude, minLatitude, minLongitude]. Each query can
     * fail on its own, in which case the error is printed and the items gathered so far are
     * returned unsorted.
     */
    public static List<ILocationObject> getBookmarkList(Double[] bounds) {
        long start = System.currentTimeMillis();
        List<ILocationObject> result = new ArrayList<ILocationObject>();
        MBookmark bm = new MBookmark();

        List<MBookmark> bookmarks = bm.fetchAll();
        ArrayList<String> bookmarkPOIInList = new ArrayList<String>();
        ArrayList<String> bookmarkTourInList = new ArrayList<String>();
        ArrayList<String> bookmarkTransitStopsInList = new ArrayList<String>();

        try {
            for (MBookmark bookmark : bookmarks) {
                // Entity ids are collected as strings to feed the IN clauses below.
                if (bookmark.bookmarkEntityType == BookmarkEntityTypeConst.POI) {
                    bookmarkPOIInList.add(String.valueOf(bookmark.bookmarkEntityTypeId));
                } else if (bookmark.bookmarkEntityType == BookmarkEntityTypeConst.TOUR) {
                    bookmarkTourInList.add(String.valueOf(bookmark.bookmarkEntityTypeId));
                } else if (bookmark.bookmarkEntityType == BookmarkEntityTypeConst.TRANSIT) {
                    bookmarkTransitStopsInList.add(String.valueOf(bookmark.bookmarkEntityTypeId));
                }
            }

            // Query for POIs
            MPointOfInterest poi = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> poiStatementBuilder = poi.queryBuilder();
            Where<MPointOfInterest, Integer> poiWhere = poiStatementBuilder.where();

            // A POI passes when its server id is bookmarked and it lies strictly inside the box,
            // or when its longitude or latitude is exactly 0. For example, with bounds {48.9, 2.4,
            // 48.8, 2.3}, a POI at 48.85, 2.35 passes, one at 48.95, 2.35 fails, and one at 0, 0
            // passes.
            if (bounds != null) {
                poiWhere.and(
                        poiWhere.in("pointOfInterestServerId", bookmarkPOIInList),
                        poiWhere.or(
                                poiWhere.and(
                                        poiWhere.gt("longitude", bounds[3]),
                                        poiWhere.lt("longitude", bounds[1]),
                                        poiWhere.gt("latitude", bounds[2]),
                                        poiWhere.lt("latitude", bounds[0])
                                ),
                                poiWhere.or(
                                        poiWhere.eq("longitude", 0),
                                        poiWhere.eq("latitude", 0)
                                )
                        )
                );


            } else {
                poiWhere.in("pointOfInterestServerId", bookmarkPOIInList);
            }

            //Add an exclusion for the home base item
            ILocationObject homeBase = HomeBaseHelper.getHomeBase(CGContext.getInstance().mContext);
            // When the home base has search entity type 1585167, it is kept out of the query
            // results and its bookmark, recent check-in and POI type are loaded on it directly, so
            // it can be inserted on its own later. The cast depends on that type check.
            if (homeBase != null && homeBase.getSearchEntityType() == 1585167L) {
                // and() with no arguments joins the following ne clause to the conditions already
                // built.
                poiWhere.and();
                poiWhere.ne("pointOfInterestServerId",homeBase.getPrimaryKeyValue());
                MPointOfInterest homeBasePoi = (MPointOfInterest) homeBase;
                homeBasePoi.fetchBookmark();
                homeBasePoi.fetchRecentCheckIn();
                homeBasePoi.fetchPOIType();

            }
            PreparedQuery<MPointOfInterest> preparedQuery = poiStatementBuilder.prepare();

            // The loaded POIs get their types, check-ins and bookable experiences, and are flagged
            // as bookmarked because they were selected by bookmark ids.
            List<MPointOfInterest> pois = poi.query(preparedQuery);
            MPointOfInterest.fetchPOIType(pois);
            MPointOfInterest.fetchCheckInForPOIs(pois);
            for( MPointOfInterest p : pois ) {
                p.mIsBookmarked = true;
            }
            MPointOfInterest.fetchBookableExperiencesForPOIs(pois);
            result.addAll(pois);

            // Query for tours
            MTour tr = new MTour();
            QueryBuilder<MTour, Integer> tourStatementBuilder = tr.queryBuilder();
            Where<MTour, Integer> tourWhere = tourStatementBuilder.where();

            // Tours go through the same box test on their own coordinates, matched by tourId
            // rather than by a server id.
            if (bounds != null) {
                tourWhere.and(
                        tourWhere.in("tourId", bookmarkTourInList),
                        tourWhere.or(
                                tourWhere.and(
                                        tourWhere.gt("longitude", bounds[3]),
                                        tourWhere.lt("longitude", bounds[1]),
                                        tourWhere.gt("latitude", bounds[2]),
                                        tourWhere.lt("latitude", bounds[0])
                                ),
                                tourWhere.or(
                                        tourWhere.eq("longitude", 0),
                                        tourWhere.eq("latitude", 0)
                                )
                        )
                );
            } else {
                tourWhere.in("tourId", bookmarkTourInList);
            }
            List<MTour> tours = tr.query(tourStatementBuilder.prepare());

            for( MTour tour : tours ) {
                tour.mIsBookmarked = true;
            }

            MTour.fetchPictureOverview(tours);
            result.addAll(tours);

            //Sort the data
            Collections.sort(result, new Comparator<ILocationObject>() {
                @Override
                public int compare(ILocationObject o1, ILocationObject o2) {
                    Integer o1Ranking = o1.getRanking();
                    Integer o2Ranking = o2.getRanking();

                    if (o1Ranking == null && o2Ranking != null) return 1;
                    else if (o2Ranking == null && o1Ranking != null) return -1;
                    else return CompareToBuilder.reflectionCompare(o1Ranking, o2Ranking);
                }

            });

            //Add the home base item to the first position
            if (homeBase != null && homeBase.getSearchEntityType() == 1585167L) {
                result.add(0,homeBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the total time in ms under an empty tag.
        Log.i("", "getBookmarkList() time = " + (System.currentTimeMillis() - start) + " ms");

        return result;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        // The primary key is the local bookmarkId, not the entity id.
        return this.bookmarkId;
    }

    @Override
    protected Class<MBookmark> getModelClass() {
        return MBookmark.class;
    }

    @Override
    protected MBookmark getInstance() {
        return this;
    }
}
