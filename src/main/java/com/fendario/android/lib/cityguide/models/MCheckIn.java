/*
 * Stores a user's check-ins in a local ORMLite table and converts check-ins received from the
 * Thrift service into rows. Each check-in points at either a point of interest or a user-created
 * point of interest through the entityId and entityType pair. Saving methods write the row first
 * and then build share records from its checkInId. Static loaders read check-ins newest first and
 * attach their places, pictures or shares with batch queries keyed by those ids. Raw COUNT queries
 * report how many rows and shares still wait for the server, and deleting a check-in clears its
 * media and shares and, when the server already knows it, queues a pending server-side delete.
 */
package com.fendario.android.lib.cityguide.models;

import android.graphics.Bitmap;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckInPicture;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Only fields marked with DatabaseField are stored in the CheckIns table. The m-prefixed fields
 * are in-memory state that the constructor and the fetch methods fill.
 */
@DatabaseTable(tableName = "CheckIns")
public class MCheckIn extends Model<MCheckIn, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Local primary key assigned by the database. Pictures link to a check-in through entityTypeId
     * and most share rows through shareEntityId, both holding this value.
     */
    @DatabaseField(generatedId = true)
    public int checkInId;

    /**
     * pointOfInterestServerId of an MPointOfInterest (entityType 1585167) or
     * userPointOfInterestId of an MUserPointOfInterest (entityType 131072)
     */
    @DatabaseField
    public int entityId;

    /**
     * Tells which table entityId points into: 1585167 for MPointOfInterest and 131072 for
     * MUserPointOfInterest, the only two values the queries here test.
     */
    @DatabaseField
    public long entityType;

    /**
     * Id on the server. Zero, negative or null marks a check-in not yet sent, which is what the
     * pending counts and fetches select; delete treats only values above zero as known to the
     * server.
     */
    @DatabaseField
    public int checkInServerId;

    @DatabaseField
    public String comment;

    @DatabaseField
    public int tripJournalServerId;

    /**
     * Kept as a string, so orderBy("date") sorts by text, not by parsed timestamps.
     */
    @DatabaseField
    public String date;

    /**
     * The Thrift constructor fills this from the current login, not from the server record.
     */
    @DatabaseField
    public String userId;

    @DatabaseField
    public double latitude;

    @DatabaseField
    public double longitude;

    /**
     * Never null after either constructor, because init creates it. The instance fetchPictures
     * replaces it, while the static fetchPictures appends to it.
     */
    public List<MMedia> mPicturesList = null;
    public File mImageFile;
    public Bitmap mImagePreview = null;

    /**
     * Filled by fetchPointOfInterest or fetchPointOfInterests.
     */
    public MPointOfInterest mPointOfInterest = null;
    public MUserPointOfInterest mUserPointOfInterest;

    /**
     * Has the same init guarantee as mPicturesList. saveAll appends the TripAdvisor share it
     * creates, and fetchShares replaces the whole list.
     */
    public List<MShare> mShares = null;

    /**
     * Starts with empty picture and share lists. The static helpers also create one of these just
     * to reach the query builders.
     */
    public MCheckIn() {
        init();
    }

    /**
     * Builds an unsaved check-in from a server record. A location selects the POI type, with the
     * location id as entityId. Otherwise the custom type is used, and entityId becomes the local
     * id of the MUserPointOfInterest found by server id, which is created and saved when absent.
     * With neither location nor customLocation, entityType is the custom type and entityId stays
     * 0.
     */
    public MCheckIn(CheckIn checkIn) {
        init();
        checkInServerId = checkIn.objId;
        comment = checkIn.comment;

        tripJournalServerId = checkIn.tripJournalId;
        date = checkIn.actionTime;
        userId = UserLoginHelper.getUserId();

        // Each server picture becomes an MPicture. Its entityTypeId link to this check-in is set
        // later by saveAllOnlyIfNotExists, once checkInId is known.
        if (checkIn.pictures != null && checkIn.pictures.size() > 0) {
            for (CheckInPicture picture : checkIn.pictures) {
                mPicturesList.add(new MPicture(picture));
            }
        }

        if (checkIn.location != null) {
            entityId = checkIn.location.locationId;
            entityType = 1585167L;
        } else {
            entityType = 131072L;
            if (checkIn.customLocation != null) {
                // Custom places are matched on their server id, so repeated downloads of check-ins
                // at the same custom place reuse one local row.
                MUserPointOfInterest customPOI = MUserPointOfInterest.getByServerId(checkIn.customLocation.objId);

                if (customPOI == null) {
                    MUserPointOfInterest userPoi = new MUserPointOfInterest();
                    userPoi.pointOfInterestServerId = checkIn.customLocation.objId;
                    if (checkIn.customLocation.location != null) {
                        userPoi.latitude = checkIn.customLocation.location.coordinate.latitude;
                        userPoi.longitude = checkIn.customLocation.location.coordinate.longitude;
                    }
                    userPoi.name = checkIn.customLocation.name;
                    System.out.println(userPoi.name);
                    // The address is copied only when non-empty, so a blank server address leaves
                    // the new place's default value.
                    if (checkIn.customLocation.location != null && checkIn.customLocation.location.address != null
                            && checkIn.customLocation.location.address.length() > 0) {
                        userPoi.address = checkIn.customLocation.location.address;
                    }
                    userPoi.save();
                    // Read after save because the check-in links to the custom place by its local
                    // userPointOfInterestId.
                    entityId = userPoi.userPointOfInterestId;
                } else {
                    entityId = customPOI.userPointOfInterestId;
                }
            }
        }
    }

    /**
     * Gives both lists a non-null starting value so the constructor and callers can add to them
     * without null checks.
     */
    private void init() {
        mShares = new ArrayList<MShare>();
        mPicturesList = new ArrayList<MMedia>();
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return checkInId;
    }

    @Override
    protected Class<MCheckIn> getModelClass() {
        return MCheckIn.class;
    }

    @Override
    protected MCheckIn getInstance() {
        return this;
    }

    public static MCheckIn getById(int id) {
        return Model.getById(MCheckIn.class, id);
    }

    /**
     * Saves the row, then queues a pending TripAdvisor share for it and keeps that share in
     * mShares. The share copies checkInId, so save has to run first for a new row's generated id
     * to be in place. Nothing is caught here, unlike saveAndShare.
     */
    public void saveAll() {
        this.save();
        MShare tripAdvisorShare = new MShare();
        tripAdvisorShare.shareEntityId = checkInId;
        tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
        tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
        tripAdvisorShare.shareEntityType = ShareEntityTypeConst.CHECK_IN;
        tripAdvisorShare.saveOrUpdateCheckInIfExist();
        mShares.add(tripAdvisorShare);
    }

    /**
     * Works like saveAll but takes the share entity type from the caller. Failures are printed and
     * dropped, and the new share is not added to mShares.
     */
    public void saveAndShare(int shareEntityTypeConst) {
        try {
            this.save();
            MShare tripAdvisorShare = new MShare();
            tripAdvisorShare.shareEntityId = checkInId;
            tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
            tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
            tripAdvisorShare.shareEntityType = shareEntityTypeConst;
            tripAdvisorShare.saveOrUpdateCheckInIfExist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves this check-in as a new row or over a stored one, then links and saves its pictures
     * and, optionally, records a completed Facebook share. When a server id is known, a stored row
     * is matched by server id or local id; otherwise only by local id. For example, a downloaded
     * check-in with checkInServerId 57 and checkInId 0 finds the stored row with server id 57 and
     * takes its checkInId before saving.
     */
    public void saveAllOnlyIfNotExists(boolean isFacebookShared) {
        try {
            QueryBuilder<MCheckIn, Integer> statementBuilder = queryBuilder();
            Where<MCheckIn, Integer> where = statementBuilder.where();
            if (checkInServerId > 0) {
                where.or(where.eq("checkInServerId", checkInServerId), where.eq("checkInId", checkInId));
            } else {
                where.eq("checkInId", checkInId);
            }

            // Null here means no stored row matched, which leads to the plain save below.
            MCheckIn checkIn = fetchFirst(statementBuilder.prepare());

            if (checkIn == null) {
                this.save();
            } else {
                // Adopting the stored row's id makes the following save refer to that row rather
                // than a new one.
                checkInId = checkIn.checkInId;
                this.save();
            }

            // Pictures are linked by the check-in's local id, which is settled only after the save
            // above.
            if (this.mPicturesList != null && this.mPicturesList.size() > 0) {
                for (MMedia picture : this.mPicturesList) {
                    picture.entityTypeId = checkInId;
                    Log.i("Checkins", "getting......checkins......" + checkInId + " ");
                    System.out.println("Still there" + picture.smallPicture + " " + picture.largePicture);
                    picture.saveIfNotExists();
                }
            }
            // Status SUCCESS records the Facebook post as already done, unlike the PENDING
            // TripAdvisor shares queued elsewhere.
            if (isFacebookShared) {
                MShare facebookShare = new MShare();
                facebookShare.shareEntityId = checkInId;
                facebookShare.status = ShareStatusType.SUCCESS.getValue();
                facebookShare.shareType = ShareType.FACEBOOK.getValue();
                facebookShare.shareEntityType = ShareEntityTypeConst.CHECK_IN;
                facebookShare.saveOrUpdateCheckInIfExist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the places that have check-ins, each carrying its newest check-in and sorted by
     * ranking. bounds is read as [0] upper latitude, [1] upper longitude, [2] lower latitude and
     * [3] lower longitude, with strict comparisons, so a place exactly on an edge is left out.
     * Null bounds means no area filter. Errors are printed and yield an empty or unsorted list.
     */
    public static List<ILocationObject> getListCheckIns(Double[] bounds) {
        long startTime = System.currentTimeMillis();
        List<ILocationObject> resultList = new ArrayList<ILocationObject>();
        Set<Integer> poiCheckInIds = new HashSet<Integer>();
        Set<Integer> customPoiCheckInIds = new HashSet<Integer>();

        // Loaded newest first, and the matching loops below depend on that order.
        List<MCheckIn> checkIns = getListCheckIns();
        for (MCheckIn c : checkIns) {
            if (c.entityType == 1585167L) {
                poiCheckInIds.add(c.entityId);
            }
            if (c.entityType == 131072L) {
                customPoiCheckInIds.add(c.entityId);
            }
        }
        try {
            MPointOfInterest poi = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> poiStatementBuilder = poi.queryBuilder();
            Where<MPointOfInterest, Integer> poiWhere = poiStatementBuilder.where();
            // POIs are found by server id, the value a POI-type check-in stores in entityId.
            poiWhere.in("pointOfInterestServerId", poiCheckInIds);

            poiWhere.and();
            // Drops POI rows whose pointOfInterestType holds the same constant used for the
            // custom-place entity type.
            poiWhere.ne("pointOfInterestType", 131072L);

            if (bounds != null) {
                poiWhere.and();
                // The lone and() followed by and(...) joins the id filters and the four box limits
                // into one AND clause. For example, bounds {48.0, 2.5, 47.5, 2.0} keeps a place at
                // latitude 47.8, longitude 2.3 and drops one at longitude 2.6.
                poiWhere.and(poiWhere.gt("longitude", bounds[3]), poiWhere.lt("longitude", bounds[1]),
                        poiWhere.gt("latitude", bounds[2]), poiWhere.lt("latitude", bounds[0]));
            }

            List<MPointOfInterest> pois = poi.query(poiStatementBuilder.prepare());

            MUserPointOfInterest userPoi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> userPoiStatementBuilder = userPoi.queryBuilder();
            Where<MUserPointOfInterest, Integer> userPoiWhere = userPoiStatementBuilder.where();
            // Custom places are matched on their local id, which custom check-ins store in
            // entityId.
            userPoiWhere.in("userPointOfInterestId", customPoiCheckInIds);

            if (bounds != null) {
                userPoiWhere.and();
                userPoiWhere.and(userPoiWhere.gt("longitude", bounds[3]),
                        userPoiWhere.lt("longitude", bounds[1]), userPoiWhere.gt("latitude", bounds[2]),
                        userPoiWhere.lt("latitude", bounds[0]));
            }

            List<MUserPointOfInterest> customPois = userPoi.query(userPoiStatementBuilder.prepare());

            MPointOfInterest.fetchPOIType(pois);
            // Because checkIns is sorted newest first, the first match, kept by break, is each
            // place's most recent check-in. The nested loops make places times check-ins
            // comparisons.
            for (MPointOfInterest p : pois) {
                for (MCheckIn c : checkIns) {
                    if (c.entityType == 1585167L && c.entityId == p.pointOfInterestServerId ) {
                        p.mRecentCheckIn = c;
                        break;
                    }
                }
            }

            for (MUserPointOfInterest p : customPois) {
                for (MCheckIn c : checkIns) {
                    // A check-in is accepted whether its entityId equals the place's server id or
                    // its local id.
                    if (c.entityType == 131072L
                            && (c.entityId == p.pointOfInterestServerId || c.entityId == p.userPointOfInterestId)) {
                        p.mRecentCheckIn = c;
                        break;
                    }
                }
            }

            resultList.addAll(pois);
            resultList.addAll(customPois);

            // Orders by ranking ascending, with null rankings last. For rankings 3, null and 1,
            // the result is 1, 3, null.
            Collections.sort(resultList, new Comparator<ILocationObject>() {
                @Override
                public int compare(ILocationObject o1, ILocationObject o2) {
                    Integer o1Ranking = o1.getRanking();
                    Integer o2Ranking = o2.getRanking();
                    if (o1Ranking == null && o2Ranking != null) {
                        return 1;
                    } else if (o2Ranking == null && o1Ranking != null) {
                        return -1;
                    } else {
                        return CompareToBuilder.reflectionCompare(o1Ranking, o2Ranking);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the elapsed milliseconds and the result size under an empty tag.
        Log.i("", "getListCheckIns(Double[] bounds) time = " + (System.currentTimeMillis() - startTime)
                + " ms  resultList.size() = " + resultList.size());
        return resultList;
    }

    /**
     * Loads every stored check-in, latest date text first. A failure yields an empty list rather
     * than null.
     */
    public static List<MCheckIn> getListCheckIns() {
        List<MCheckIn> preparedList = new ArrayList<MCheckIn>();
        try {
            MCheckIn c = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> statementBuilder = c.queryBuilder();
            statementBuilder.orderBy("date", false);
            preparedList = c.fetchAll(statementBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preparedList;
    }

    /**
     * Replaces mPicturesList with this check-in's stored picture media, matched on the check-in
     * entity type, checkInId and the picture media type, then has each item load its shares. If
     * the query fails, the previous list is kept.
     */
    public void fetchPictures() {
        try {
            MPicture picture = new MPicture();
            QueryBuilder<MMedia, Integer> queryBuilder = picture.queryBuilder();
            Where<MMedia, Integer> where = queryBuilder.where();

            where.and(where.eq("entityType", MediaEntityTypeConst.CHECK_IN),
                    where.eq("entityTypeId", checkInId),
                    where.eq("mediaType", MediaType.PICTURE.getValue()));

            mPicturesList = picture.fetchAll(queryBuilder.prepare());
            for (MMedia media : mPicturesList) {
                media.fetchSharesForCheckInImages();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Batch form of fetchPictures: one query loads pictures for all given check-ins, and each
     * picture is appended to the check-in whose checkInId equals its entityTypeId. Existing list
     * entries are kept. If two list items share a checkInId, only the later one receives pictures,
     * because the map keeps the last put. Returns the same list object.
     */
    public static List<MCheckIn> fetchPictures(List<MCheckIn> checkIns) {
        try {
            Map<Integer, MCheckIn> map = new HashMap<Integer, MCheckIn>();
            for (MCheckIn checkIn : checkIns) {
                map.put(checkIn.checkInId, checkIn);
            }


            MPicture picture = new MPicture();
            QueryBuilder<MMedia, Integer> queryBuilder = picture.queryBuilder();
            Where<MMedia, Integer> where = queryBuilder.where();

            where.and(where.eq("entityType", MediaEntityTypeConst.CHECK_IN),
                    where.eq("mediaType", MediaType.PICTURE.getValue()),
                    where.in("entityTypeId", map.keySet())
            );

            List<MMedia> pictures = picture.fetchAll(queryBuilder.prepare());
            for (MMedia pic : pictures) {
                MCheckIn c = map.get(pic.entityTypeId);
                if (c != null) {
                    c.mPicturesList.add(pic);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkIns;
    }

    /**
     * Looks up the place by server id, which is how POI-type check-ins store entityId. entityType
     * is not checked, so callers choose between this and fetchCustomPointOfInterest.
     */
    public void fetchPointOfInterest() {
        try {
            MPointOfInterest poi = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> queryBuilder = poi.queryBuilder();
            Where<MPointOfInterest, Integer> where = queryBuilder.where();

            where.eq("pointOfInterestServerId", entityId);
            mPointOfInterest = poi.fetchFirst(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the custom place by its local id. When the place has no server id yet (zero or
     * less), its local id is copied into pointOfInterestServerId in memory only. For example,
     * local id 12 with server id 0 gives 12, so code reading that field still gets an id.
     */
    public void fetchCustomPointOfInterest() {
        try {
            MUserPointOfInterest poi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> queryBuilder = poi.queryBuilder();
            Where<MUserPointOfInterest, Integer> where = queryBuilder.where();

            where.eq("userPointOfInterestId", entityId);
            mUserPointOfInterest = poi.fetchFirst(queryBuilder.prepare());

            if (mUserPointOfInterest != null && mUserPointOfInterest.pointOfInterestServerId <= 0) {
                mUserPointOfInterest.pointOfInterestServerId = mUserPointOfInterest.userPointOfInterestId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mShares with the shares whose shareEntityId is this checkInId and whose type is the
     * plain check-in share type. Comment and media shares are not included.
     */
    public void fetchShares() {
        try {
            MShare share = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = share.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.and(where.eq("shareEntityId", checkInId),
                    where.eq("shareEntityType", ShareEntityTypeConst.CHECK_IN));

            mShares = share.fetchAll(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts check-ins not yet on the server, meaning a null or non-positive checkInServerId. The
     * raw SQL names its own table, so running it through an MPointOfInterest instance does not
     * change what is counted. Returns -1 if the query fails or gives no row.
     */
    public static long countPendingCheckins() {
        long count = -1;
        try {
            String s = "SELECT COUNT(*) FROM Checkins WHERE checkInServerId is null or checkInServerId <= 0";
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(s);
            Iterator<String[]> iterator = results.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                // Only the first column of the first row is read, which holds the COUNT(*) value.
                count = new Long(resultArray[0]);
                System.out.println("CHeckin push Count = " + count);
                break;
            }
            // Releases the raw result set.
            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts check-ins with a non-null server id whose local checkInId is the subject of a pending
     * TripAdvisor share with one of the share entity types listed in the SQL. A server id of 0
     * passes the not-null test. Status and share type come from the enums' values, while the
     * entity types are fixed numbers. Returns -1 on failure.
     */
    public static long countPendingUpdatedCheckins() {
        long count = -1;
        try {
            String s = "SELECT COUNT(*) FROM Checkins WHERE checkInServerId is not null and checkInId in (select shareEntityId from shares where status = " + ShareStatusType.PENDING.getValue() + " and shareEntityType in ( 9,10) and shareType = " + ShareType.TRIPADVISOR.getValue() + ") ";
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(s);
            Iterator<String[]> iterator = results.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                count = new Long(resultArray[0]);
                System.out.println("update CHeckin push Count = " + count);
                break;
            }
            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts pending shares with share entity type 4, without reading the CheckIns table. Returns
     * -1 on failure.
     */
    public static long countDeletePhotosForCheckins() {
        long count = -1;
        try {
            String s = "SELECT COUNT(*) from shares where status = " + ShareStatusType.PENDING.getValue() + " and shareEntityType = 4";
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(s);
            Iterator<String[]> iterator = results.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                count = new Long(resultArray[0]);
                System.out.println("delete CHeckin push Count = " + count);
                break;
            }
            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;

    }

    /**
     * Counts check-ins at one place. Both values are numbers, so concatenating them into the SQL
     * needs no quoting. For example, entityId 12 and entityType 131072 give "WHERE entityId = 12
     * and entityType = 131072".
     */
    public static long countCheckinsById(int entityId, long entityType) {
        long count = -1;
        try {
            String s = "SELECT COUNT(*) FROM Checkins WHERE entityId = " + entityId + " and entityType = " + entityType;
            MPointOfInterest poi = new MPointOfInterest();
            GenericRawResults<String[]> results = poi.queryRaw(s);
            Iterator<String[]> iterator = results.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                count = new Long(resultArray[0]);
                System.out.println("CHeckin push Count = " + count);
                break;
            }
            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Selects check-ins of one entity type whose server id is null, 0 or -1, with no ordering set.
     * The or() group is built first and joined to the type test by the following and(), giving
     * (null or 0 or -1) AND type. A failure yields an empty list.
     */
    public static List<MCheckIn> fetchAllPendingCheckInsByEntityType(long entityType) {
        List<MCheckIn> preparedList = new ArrayList<MCheckIn>();
        try {
            MCheckIn c = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> statementBuilder = c.queryBuilder();
            Where<MCheckIn, Integer> where = statementBuilder.where();
            where.or(where.isNull("checkInServerId"), where.eq("checkInServerId", 0), where.eq("checkInServerId", -1));
            where.and();
            where.eq("entityType", entityType);
            preparedList = c.fetchAll(statementBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preparedList;
    }

    /**
     * A delete with no where clause removes every check-in row, after which the check-in media is
     * deleted too. If the row delete throws, the media step is skipped.
     */
    public static void deleteAll() {

        try {
            MCheckIn checkIn = new MCheckIn();
            DeleteBuilder<MCheckIn, Integer> deleteBuilder = checkIn.deleteBuilder();
            checkIn.delete(deleteBuilder.prepare());
            MMedia.deleteCheckinMediasAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches places to check-ins with one query per place table, matching POI check-ins by
     * server id and custom ones by local id. Unlike getListCheckIns, there is no bounds filter and
     * no break, so every check-in at a place gets that place object. Check-ins without a matching
     * row are left unchanged. Returns the same list.
     */
    public static List<MCheckIn> fetchPointOfInterests(List<MCheckIn> checkIns) {
        try {
            Set<Integer> poiSet = new HashSet<Integer>();
            Set<Integer> customPOISet = new HashSet<Integer>();
            for (MCheckIn checkIn : checkIns) {
                if (checkIn.entityType == 1585167L) {
                    poiSet.add(checkIn.entityId);
                }
                if (checkIn.entityType == 131072L) {
                    customPOISet.add(checkIn.entityId);
                }
            }

            // With nothing to look up, the list is returned without running either query.
            if (poiSet.size() == 0 && customPOISet.size() == 0) {
                return checkIns;
            }

            MPointOfInterest poi = new MPointOfInterest();
            QueryBuilder<MPointOfInterest, Integer> queryBuilder = poi.queryBuilder();
            Where<MPointOfInterest, Integer> where = queryBuilder.where();
            where.in("pointOfInterestServerId", poiSet);

            where.and();
            where.ne("pointOfInterestType", 131072L);

            List<MPointOfInterest> pois = poi.fetchAll(queryBuilder.prepare());

            where.clear();

            MUserPointOfInterest userPoi = new MUserPointOfInterest();
            QueryBuilder<MUserPointOfInterest, Integer> userQueryBuilder = userPoi.queryBuilder();
            Where<MUserPointOfInterest, Integer> userWhere = userQueryBuilder.where();
            userWhere.in("userPointOfInterestId", customPOISet);
            List<MUserPointOfInterest> customPois = userPoi.fetchAll(userQueryBuilder.prepare());

            for (MPointOfInterest p : pois) {
                for (MCheckIn checkIn : checkIns) {
                    if (checkIn.entityType == 1585167L && checkIn.entityId == p.pointOfInterestServerId) {
                        checkIn.mPointOfInterest = p;
                    }
                }
            }


            for (MUserPointOfInterest p : customPois) {
                for (MCheckIn checkIn : checkIns) {
                    if (checkIn.entityType == 131072L && checkIn.entityId == p.userPointOfInterestId) {
                        checkIn.mUserPointOfInterest = p;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkIns;
    }

    /**
     * Removes the check-in's media and its comment, media and plain check-in shares by local id
     * before removing the row itself. If the check-in reached the server, a pending delete share
     * is saved before the row goes. An SQLException stops the sequence, leaving the steps already
     * done in effect.
     */
    @Override
    public void delete() {
        try {
            MMedia.deleteCheckinMediasAllById(this.checkInId);

            MShare.deleteAllById(checkInId, ShareEntityTypeConst.CHECK_IN_COMMENT);
            MShare.deleteAllById(checkInId, ShareEntityTypeConst.CHECK_IN_MEDIA);
            MShare.deleteAllById(checkInId, ShareEntityTypeConst.CHECK_IN);

            // queue a pending delete of the check-in on the server
            if (checkInServerId > 0) {
                MShare tripAdvisorShare = new MShare();
                // Uses the server id because the local row, and with it checkInId, is removed
                // below.
                tripAdvisorShare.shareEntityId = checkInServerId;
                tripAdvisorShare.shareEntityType = ShareEntityTypeConst.DELETE_CHECK_IN;
                tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
                tripAdvisorShare.status = ShareStatusType.PENDING.getValue();

                tripAdvisorShare.save();
            }

            DeleteBuilder<MCheckIn, Integer> deleteBuilder = this.deleteBuilder();
            Where<MCheckIn, Integer> where = deleteBuilder.where();
            where.eq("checkInId", this.checkInId);
            deleteBuilder.setWhere(where);

            // Deletes only the row whose checkInId matches this object.
            this.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches only custom-place check-ins (type 131072) whose entityId equals poiId, newest date
     * text first. Returns null rather than an empty list when the query fails.
     */
    public static List<MCheckIn> getAllCheckInsByPOI(int poiId) {
        List<MCheckIn> list = null;
        try {
            MCheckIn checkIn = new MCheckIn();
            QueryBuilder<MCheckIn, Integer> queryBuilder = checkIn.queryBuilder();
            Where<MCheckIn, Integer> where = queryBuilder.where();
            where.eq("entityType", 131072L);
            where.and();
            where.eq("entityId", poiId);
            queryBuilder.orderBy("date", false);
            queryBuilder.setWhere(where);
            list = checkIn.fetchAll(queryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
