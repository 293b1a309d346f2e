/*
 * Maps a tour between the Thrift Tour message, the Tours table and the related tracks, stops,
 * media, partners and bookmarks, and loads tours back for lists and maps. The Thrift constructor
 * fills the scalar columns and the related objects. saveAll then writes them in a fixed order: the
 * author and location first so that their ids land in userId and locationDetailId, then the tour
 * row, then child rows keyed by tourId. The static search and getSavedTours read the same eighteen
 * columns with raw SQL and rebuild MTour objects by column position. The fetch methods fill
 * related fields on an already loaded tour. The query methods catch and print exceptions rather
 * than pass them on.
 */
package com.fendario.android.lib.cityguide.models;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.Media;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.services.thrift.gen.Tour;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourStop;
import com.fendario.android.lib.cityguide.services.thrift.gen.Track;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents a tour attraction.
 */
@DatabaseTable(tableName = "Tours")
public class MTour extends Model<MTour, Integer> implements ILocationObject {

    private static final long serialVersionUID = 1L;

    /*
     * Tour fields
     */
    @DatabaseField(id = true)
    public int           tourId;
    /**
     * Holds the integer value of the Thrift difficulty enum, or null when the Tour had none.
     */
    @DatabaseField
    public Integer       difficulty;
    @DatabaseField
    public Integer       duration;
    @DatabaseField
    public Double        length;
    @DatabaseField
    public String        overview;
    /**
     * Average rating, copied from the Thrift rating together with ratingVotes, its vote count;
     * both stay null when the Tour has no rating.
     */
    @DatabaseField
    public Double        rating;
    @DatabaseField
    public Integer       ratingVotes;
    @DatabaseField
    public Short         priceTier;
    /**
     * Copied from the location coordinate in the constructor. search filters on it for the
     * bounding box and uses it for the proximity order.
     */
    @DatabaseField
    public Double        latitude;
    @DatabaseField
    public Double        longitude;
    @DatabaseField
    public String        title;
    @DatabaseField
    public String        subtitle;
    @DatabaseField
    public String        tips;
    @DatabaseField
    public String        url;
    /**
     * Set by saveUser from the saved author, so it is only filled after that call.
     */
    @DatabaseField
    public String        userId;
    @DatabaseField
    public String        copyright;
    /**
     * Set by saveLocationDetail after the location row is saved.
     */
    @DatabaseField
    public Integer       locationDetailId;
    /**
     * Returned through getRanking for ILocationObject.
     */
    @DatabaseField
    public Integer       ranking;

    /*
     * Related entities
     */
    public List<MTrack>      mTracks;
    /**
     * Stops, kept in position order once loaded by fetchTourStops.
     */
    public List<MTourStop>   mTourStops;
    /**
     * Pictures, videos and audio built from the Thrift media list.
     */
    public List<MMedia>      mMedias;
    /**
     * The constructor adds at most one partner, and fetchPartners appends the partners linked in
     * the database.
     */
    public List<MPartner>    mPartners;
    public MLocationDetail   mLocationDetail;
    public MMedia            mPictureOverview;
    public METUser           mUser;
    public MUserReview       mUserReview;
    /**
     * Not a column. It is set by fetchBookmark, fetchBookmarks and getSavedTours, and stays false
     * until one of them runs.
     */
    public boolean           mIsBookmarked = false;

    /**
     * Gives empty related lists through init. Other methods create it as a blank instance just to
     * obtain query builders and run raw queries.
     */
    public MTour() {
        init();
    }

    /**
     * Null optional fields of the Thrift Tour leave the matching columns null. List entries are
     * appended to the lists that init created.
     */
    public MTour(Tour aTour) {
        init();

        // The server object id becomes the row key, so saving the same tour again targets the same
        // row.
        tourId = aTour.objId;
        if (aTour.difficulty != null) {
            difficulty = aTour.difficulty.getValue();
        }
        // Like difficulty, duration is only read when the Tour has one.
        if (aTour.duration != null) {
            duration = aTour.duration.getValue();
        }
        // length, overview, priceTier and the text fields are copied as they are, and they may be
        // null.
        length = aTour.length;
        overview = aTour.overview;
        if (aTour.rating != null) {
            rating = aTour.rating.getAvg();
            ratingVotes = aTour.rating.getCount();
        }
        priceTier = aTour.priceTier;
        title = aTour.title;
        subtitle = aTour.subtitle;
        tips = aTour.tips;
        url = aTour.url;
        ranking = aTour.ranking;

        if (aTour.overviewPicture != null) {
            // Wrapped as an MPicture but held as MMedia, so saveOverviewPicture can store it like
            // any other media.
            mPictureOverview = new MPicture(aTour.overviewPicture);
        }

        if (aTour.author != null) {
            mUser = new METUser(aTour.author);
        }

        if (aTour.tracks != null) {
            for (Track tourTrack : aTour.tracks) {
                mTracks.add(new MTrack(tourTrack));
            }
        }

        if (aTour.stops != null) {
            for (TourStop tourTourStop : aTour.stops) {
                mTourStops.add(new MTourStop(tourTourStop));
            }
        }

        if (aTour.media != null) {
            for (Media media : aTour.media) {
                // Only the member that matches the media type is read. A media entry of any other
                // type is dropped.
                if (media.type == MediaType.PICTURE) {
                    mMedias.add(new MPicture(media.picture));
                } else if (media.type == MediaType.VIDEO) {
                    mMedias.add(new MVideo(media.video));
                } else if (media.type == MediaType.AUDIO) {
                    mMedias.add(new MAudio(media.audio));
                }
            }
        }

        if (aTour.location != null) {
            mLocationDetail = new MLocationDetail(aTour.location);
            // Without a coordinate, latitude and longitude stay null, and the strict comparisons
            // in search never match a null, so such a tour is never found by a bounding-box
            // search.
            if (aTour.location.coordinate != null) {
                latitude = aTour.location.coordinate.latitude;
                longitude = aTour.location.coordinate.longitude;
            }
        }

        if (aTour.partner != null) {
            mPartners.add(new MPartner(aTour.partner));
        }

        if (aTour.copyright != null) {
            copyright = aTour.copyright;
        }
    }

    /**
     * Common init used by many constructors.
     */
    private void init() {
        // The lists must exist before the constructor appends to them and before the save loops
        // iterate over them.
        mTracks = new ArrayList<MTrack>();
        mTourStops = new ArrayList<MTourStop>();
        mMedias = new ArrayList<MMedia>();
        mPartners = new ArrayList<MPartner>();
    }

    /**
     * Save track data.
     */
    public void saveTracks() {
        // Positions start at 1 and follow list order, so fetchTracks, which orders by position,
        // gets the same order back. For example, three tracks get the positions 1, 2 and 3.
        int trackPosition = 1;

        for (MTrack mTrack : mTracks) {
            // tourId must already hold its final value here. The encoded track is saved before the
            // track row itself.
            mTrack.tourId = this.tourId;
            mTrack.position = trackPosition;
            mTrack.saveEncodedTrack();
            mTrack.save();
            trackPosition++;
        }
    }

    /**
     * Save all tour stops with their position, type, POI and medias.
     */
    public void saveTourStops() {
        // Numbered from 1 in list order, like the tracks, so fetchTourStops restores the order.
        int tourStopPosition = 1;
        for (MTourStop mTourStop : mTourStops) {
            mTourStop.tourId = this.tourId;
            mTourStop.position = tourStopPosition;

            // The stop type and POI are saved before the stop row, and the stop's media after it.
            mTourStop.saveTourStopType();
            mTourStop.savePoi();

            mTourStop.save();
            mTourStop.saveMedias();

            tourStopPosition++;
        }

    }

    /**
     * save all medias data. The tour id must be save first
     */
    public void saveMedias() {
        // Each media row is keyed by this tourId, so tourId must be set first. The coordinate is
        // saved before the media row.
        for (MMedia mMedia : mMedias) {
            mMedia.saveCoordinate();
            mMedia.save(1, tourId);
        }
    }

    /**
     * save PictureOverview data. The tour id must be save first
     */
    public void saveOverviewPicture() {
        // Does nothing when no overview picture was set, which is the case when the Thrift Tour
        // had none.
        if (mPictureOverview != null) {
            mPictureOverview.saveCoordinate();
            mPictureOverview.save(2, tourId);
        }
    }

    /**
     * save author... He must be saved before the tour
     */
    public void saveUser() {
        // Without an author, userId keeps its current value.
        if (mUser != null) {
            mUser.save();
            this.userId = mUser.userId;
        }
    }

    /**
     * Save the partners, their link to this tour and their logos.
     */
    public void savePartners() {

        // A partner row and its link row are each written only when missing, and the link reuses
        // the saved partnerId. The logo is then stored as a new media row whose smallPicture is
        // the partner's logoUrl, keyed by this tourId.
        for (MPartner partner : mPartners) {
            partner.saveIfNotExist();
            MTourPartner tourPartner = new MTourPartner();
            tourPartner.tourId = this.tourId;
            tourPartner.partnerId = partner.partnerId;
            tourPartner.saveTourPartnerIfNotExist();

            MMedia media = new MMedia();
            media.smallPicture = partner.logoUrl;
            media.save(5, tourId);
        }

    }

    /**
     * save the location of the tour... Must be saved before the tour
     */
    public void saveLocationDetail() {
        // Without a location, locationDetailId keeps its current value.
        if (mLocationDetail != null) {
            mLocationDetail.save();
            this.locationDetailId = mLocationDetail.locationDetailId;
        }
    }

    /**
     * Save the complete tour
     */
    public void saveAll() {
        // saveUser and saveLocationDetail must run before save so that userId and locationDetailId
        // are in the tour row. The children follow because they copy tourId.
        saveUser();
        saveLocationDetail();
        int result = save();
        saveTracks();
        saveTourStops();
        saveOverviewPicture();
        saveMedias();
        savePartners();

        // The row count from save is checked only after every child has been written, and a
        // failure is only logged; the children are saved either way.
        if (result < 1) {
            Log.e("Error", "Tour not saved successfuly");
        }
    }

    /**
     * Search tours matching the filter.
     * 
     * @param aSearchFilter
     */
    public static List<MTour> search(SearchFilterIO aSearchFilter) {
        // Returns at most batchSize tours with only the table columns filled. Callers must fetch
        // related data, such as pictures through fetchPictureOverview(List) and bookmarks through
        // fetchBookmarks.
        List<MTour> mReturnedTour = new ArrayList<MTour>();

        try {
            // A filter with a neighbourhood always gives an empty list.
            if (aSearchFilter.mNeighbourhood != null) {
                // Neighbourhood search is not supported
                mReturnedTour = new ArrayList<MTour>();
            } else {
                // A blank tour is only used here to obtain a query builder for the Tours table.
                MTour empty = new MTour();
                QueryBuilder<MTour, Integer> mQueryBuilder = empty.queryBuilder();

                Where<MTour, Integer> where = mQueryBuilder.where();
                // Records whether any condition was added. This decides whether a WHERE clause is
                // emitted and whether the text condition must be joined with AND.
                boolean bAddWhereClosure = false;
                // Search for intersection
                if (aSearchFilter.isSetMaxLat() && aSearchFilter.isSetMinLat()) {
                    bAddWhereClosure = true;
                    where.and(where.gt("longitude", aSearchFilter.minLon), where.lt("longitude", aSearchFilter.maxLon),
                            where.gt("latitude", aSearchFilter.minLat), where.lt("latitude", aSearchFilter.maxLat));
                }

                // Matches titles that begin with the text or that contain a word beginning with
                // it. For example, "old" matches "Old Town" and "The Old Port" but not "Bold",
                // because the second pattern needs a space before the text.
                if (aSearchFilter.isSetText() && aSearchFilter.text.length() > 0) {
                    String text = StringEscapeUtils.escapeSql(aSearchFilter.text);
                    if (bAddWhereClosure) {
                        where.and();
                    }
                    where.or(where.like("title", text + "%"), where.like("title", "% " + text + "%"));
                    bAddWhereClosure = true;
                }

                // Stays null for other sort types or with no sort descriptor, and then no ORDER BY
                // is written.
                String orderByClause = null;
                if ((aSearchFilter.sortDescriptor != null || aSearchFilter.isSetSortDescriptor())
                        && (aSearchFilter.sortDescriptor.getType() == SortType.PROXIMITY
                        || aSearchFilter.sortDescriptor.getType() == SortType.BEST_FIT)) {
                    // Sorts by squared planar distance from the filter point, lat and lon each
                    // taken as difference squared and summed. No square root is needed because
                    // only the order matters. With point (10, 20) and a tour at (11, 22), the key
                    // is 1 + 4 = 5. It is set on mQueryBuilder and also appended as the ORDER BY
                    // of the raw SQL built below, which is what runs.
                    orderByClause = "(("
                            + aSearchFilter.lat
                            + " - latitude) * ("
                            + aSearchFilter.lat
                            + " - latitude)) "
                            + "+ ((" + aSearchFilter.lon + " - longitude) * (" + aSearchFilter.lon + " - longitude))";
                    mQueryBuilder.orderByRaw(orderByClause);
                }

                /*
                 * We create a custom request rather than the use of mQueryBuilder to fit the request with all the informations
                 * asked by the engine.
                 */
                StringBuffer rawSQLSelect = new StringBuffer();
                // The eighteen columns here must match the dataTypes array and the reading loop
                // below one to one. Adding, removing or moving a column means changing all three.
                rawSQLSelect
                        .append("select t.tourId,t.difficulty,t.duration,t.length,t.overview,t.title,t.subtitle,t.tips,"
                                + "t.url,t.userId,t.rating,t.ratingVotes,t.priceTier,t.latitude,t.longitude,t.locationDetailId,t.ranking,t.copyright");
                rawSQLSelect.append(" from ");
                rawSQLSelect.append("Tours t ");
                if (bAddWhereClosure) {
                    // Renders the conditions collected in the where object as SQL text for the raw
                    // query.
                    rawSQLSelect.append(" WHERE " + where.getStatement());
                }
                if (orderByClause != null) {
                    rawSQLSelect.append(" ORDER BY " + orderByClause);
                }
                // LIMIT is always appended, so batchSize must hold a usable row count.
                rawSQLSelect.append(" LIMIT " + aSearchFilter.batchSize);

                MTour mGenericTour = new MTour();
                // Column types by position. queryRaw converts each value to the matching Java
                // type, which the casts below rely on.
                DataType[] dataTypes = new DataType[] { DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,
                        DataType.DOUBLE, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                        DataType.STRING, DataType.STRING, DataType.DOUBLE, DataType.INTEGER, DataType.SHORT,
                        DataType.DOUBLE, DataType.DOUBLE, DataType.INTEGER, DataType.INTEGER, DataType.STRING };

                GenericRawResults<Object[]> rawResults = mGenericTour.queryRaw(rawSQLSelect.toString(), dataTypes);
                List<Object[]> stringResults = rawResults.getResults();

                // columnNumber walks the row in select order, so each cast takes the next column.
                for (Object[] stringArray : stringResults) {
                    int columnNumber = 0;
                    MTour mTour = new MTour();

                    mTour.tourId = (Integer) stringArray[columnNumber++];
                    mTour.difficulty = (Integer) stringArray[columnNumber++];
                    mTour.duration = (Integer) stringArray[columnNumber++];
                    mTour.length = (Double) stringArray[columnNumber++];
                    mTour.overview = (String) stringArray[columnNumber++];
                    mTour.title = (String) stringArray[columnNumber++];
                    mTour.subtitle = (String) stringArray[columnNumber++];
                    mTour.tips = (String) stringArray[columnNumber++];
                    mTour.url = (String) stringArray[columnNumber++];
                    mTour.userId = (String) stringArray[columnNumber++];
                    mTour.rating = (Double) stringArray[columnNumber++];
                    mTour.ratingVotes = (Integer) stringArray[columnNumber++];
                    mTour.priceTier = (Short) stringArray[columnNumber++];
                    mTour.latitude = (Double) stringArray[columnNumber++];
                    mTour.longitude = (Double) stringArray[columnNumber++];
                    mTour.locationDetailId = (Integer) stringArray[columnNumber++];
                    mTour.ranking = (Integer) stringArray[columnNumber++];
                    mTour.copyright = (String) stringArray[columnNumber++];
                    mReturnedTour.add(mTour);
                }
                // Closes the raw results after every row has been read.
                if (rawResults != null) {
                    rawResults.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the tours already collected and returns an empty list.
            mReturnedTour = new ArrayList<MTour>();
        }

        return mReturnedTour;
    }

    /**
     * Fetch the saved (bookmarked) tours
     */
    public static List<ILocationObject> getSavedTours() {
        // Returns every bookmarked tour with no limit and no ordering, each with its bookmark flag
        // and overview picture set.
        List<ILocationObject> mReturnedTour = new ArrayList<ILocationObject>();

        try {

            /*
             * We create a custom request rather than the use of mQueryBuilder to fit the request with all the informations
             * asked by the engine.
             */
            String requestMain = "select t.tourId,t.difficulty,t.duration,t.length,t.overview,t.title,t.subtitle,t.tips,"
                    + "t.url,t.userId,t.rating,t.ratingVotes,t.priceTier,t.latitude,t.longitude,t.locationDetailId,t.ranking,t.copyright"
                    + " from Tours t ";
            // The inner join keeps only tours that have a Bookmarks row whose entity id is the
            // tourId and whose entity type is 2.
            requestMain += " INNER JOIN Bookmarks ON (Bookmarks.bookmarkEntityTypeId=t.tourId and Bookmarks.bookmarkEntityType = 2) ";

            MTour mGenericTour = new MTour();
            DataType[] dataTypes = new DataType[] { DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,
                    DataType.DOUBLE, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.STRING, DataType.DOUBLE, DataType.INTEGER, DataType.SHORT, DataType.DOUBLE, DataType.DOUBLE,
                    DataType.INTEGER, DataType.INTEGER, DataType.STRING };

            GenericRawResults<Object[]> rawResults = mGenericTour.queryRaw(requestMain, dataTypes);
            List<Object[]> stringResults = rawResults.getResults();
            for (Object[] stringArray : stringResults) {
                int columnNumber = 0;
                MTour mTour = new MTour();
                mTour.tourId = (Integer) stringArray[columnNumber++];
                mTour.difficulty = (Integer) stringArray[columnNumber++];
                mTour.duration = (Integer) stringArray[columnNumber++];
                mTour.length = (Double) stringArray[columnNumber++];
                mTour.overview = (String) stringArray[columnNumber++];
                mTour.title = (String) stringArray[columnNumber++];
                mTour.subtitle = (String) stringArray[columnNumber++];
                mTour.tips = (String) stringArray[columnNumber++];
                mTour.url = (String) stringArray[columnNumber++];
                mTour.userId = (String) stringArray[columnNumber++];
                mTour.rating = (Double) stringArray[columnNumber++];
                mTour.ratingVotes = (Integer) stringArray[columnNumber++];
                mTour.priceTier = (Short) stringArray[columnNumber++];
                mTour.latitude = (Double) stringArray[columnNumber++];
                mTour.longitude = (Double) stringArray[columnNumber++];
                mTour.locationDetailId = (Integer) stringArray[columnNumber++];
                mTour.ranking = (Integer) stringArray[columnNumber++];
                mTour.copyright = (String) stringArray[columnNumber++];
                // The join already proves the bookmark, so no further query is needed for the
                // flag. fetchPictureOverview then runs one query per tour.
                mTour.mIsBookmarked = true;
                mTour.fetchPictureOverview();
                mReturnedTour.add(mTour);
            }
            if (rawResults != null) {
                rawResults.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike search, a failure does not clear the list, so the tours read before it are still
        // returned.
        return mReturnedTour;
    }

    /**
     * retrieve and fill tracks for the tour
     */
    public void fetchTracks() {
        // Replaces mTracks with this tour's track rows in ascending position order. On failure,
        // mTracks keeps its previous contents.
        try {
            MTrack mTrack = new MTrack();
            QueryBuilder<MTrack, Integer> mQueryBuilder = mTrack.queryBuilder();
            mQueryBuilder.where().eq("tourId", tourId);
            mQueryBuilder.orderBy("position", true);
            mTracks = mTrack.fetchAll(mQueryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as fetchTracks, but for any tour id without loading the tour, and it gives an
     * empty list on failure.
     */
    public static List<MTrack> getTracks(int aTourId) {
        List<MTrack> mReturnedTour = new ArrayList<MTrack>();
        try {
            MTrack mTrack = new MTrack();
            QueryBuilder<MTrack, Integer> mQueryBuilder = mTrack.queryBuilder();
            mQueryBuilder.where().eq("tourId", aTourId);
            mQueryBuilder.orderBy("position", true);
            mReturnedTour = mTrack.fetchAll(mQueryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
            mReturnedTour = new ArrayList<MTrack>();
        }

        return mReturnedTour;
    }

    /**
     * Always returns an empty list.
     */
    public static List<MTour> getToursdWithPictureOverview() {
        List<MTour> mReturnedTour = new ArrayList<MTour>();
        return mReturnedTour;
    }

    /**
     * Fetch all the TourStops related to this Tour
     */
    public void fetchTourStops() {
        // Replaces mTourStops with this tour's stops in ascending position order. On failure, the
        // field keeps its previous value.
        MTourStop empty = new MTourStop();
        try {
            QueryBuilder<MTourStop, Integer> mQueryBuilder = empty.queryBuilder();
            Where<MTourStop, Integer> mWhere = mQueryBuilder.where();
            mWhere.eq("tourId", tourId);
            mQueryBuilder.orderBy("position", true);
            mTourStops = empty.fetchAll(mQueryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch the overview picture of this Tour
     */
    public void fetchPictureOverview() {
        // Takes the first picture stored as this tour's overview picture. When none exists, the
        // field becomes null and replaces any earlier value.
        try {
            MMedia empty = new MMedia();

            // we add a where for the entityType. We only take the mediaId of the current tour
            QueryBuilder<MMedia, Integer> mQueryBuilder = empty.queryBuilder();
            Where<MMedia, Integer> mWhere = mQueryBuilder.where();
            mWhere.and(mWhere.eq("entityType", MediaEntityTypeConst.TOUR_PICTURE_OVERVIEW),
                    mWhere.eq("entityTypeId", tourId),
                    mWhere.eq("mediaType", MediaType.PICTURE.getValue()));
            mPictureOverview = empty.fetchFirst(mQueryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check whether this tour is bookmarked
     */
    public void fetchBookmark() {
        // Sets the flag from whether any tour bookmark has this tourId as its entity id. On
        // failure, the flag keeps its previous value.
        try {
            MBookmark mBookmark = new MBookmark();
            QueryBuilder<MBookmark, Integer> mQueryBuilder = mBookmark.queryBuilder();
            Where<MBookmark, Integer> where = mQueryBuilder.where();

            where.and(where.eq("bookmarkEntityTypeId", tourId), where.eq("bookmarkEntityType", BookmarkEntityTypeConst.TOUR));

            mQueryBuilder.setWhere(where);
            MBookmark result = mBookmark.fetchFirst(mQueryBuilder.prepare());
            if (result != null) {
                mIsBookmarked = true;
            } else {
                mIsBookmarked = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch the overview pictures of the given tours in a single query.
     */
    public static void fetchPictureOverview(List<MTour> aToursCollection) {
        // Returning early also avoids running an IN query with an empty id list.
        if (aToursCollection == null || aToursCollection.size() == 0) {
            return;
        }
        List<Integer> tourIds = new ArrayList<Integer>();
        List<MMedia> mPictures = new ArrayList<MMedia>();
        for (MTour tour : aToursCollection) {
            tourIds.add(tour.tourId);
        }
        try {
            MMedia empty = new MMedia();

            // we add a where for the entityType. We only take the mediaId of the current tour
            QueryBuilder<MMedia, Integer> mQueryBuilder = empty.queryBuilder();
            Where<MMedia, Integer> mWhere = mQueryBuilder.where();
            mWhere.and(mWhere.eq("entityType", MediaEntityTypeConst.TOUR_PICTURE_OVERVIEW),
                    mWhere.eq("mediaType", MediaType.PICTURE.getValue()),
                    mWhere.in("entityTypeId", tourIds));
            // One query loads the overview pictures of all the given tours instead of one query
            // per tour.
            mPictures = empty.fetchAll(mQueryBuilder.prepare());

            // Each tour takes the first picture whose entityTypeId equals its tourId. Removing the
            // match shortens later scans, and the break right after the removal stops the
            // iteration over the changed list. Tours without a match keep their current picture.
            for (MTour tour : aToursCollection) {
                for (MMedia picture : mPictures) {
                    if (picture.entityTypeId == tour.tourId) {
                        tour.mPictureOverview = picture;
                        mPictures.remove(picture);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch all bookmark of a collection of object
     */
    public static void fetchBookmarks(List<MTour> aToursCollection) {
        // The list must not be null, because it is iterated before the try block.
        List<Integer> tourIds = new ArrayList<Integer>();
        List<MMedia> mPictures = new ArrayList<MMedia>();
        for (MTour tour : aToursCollection) {
            tourIds.add(tour.tourId);
        }
        try {
            // We are creating a bookmarks IN query
            MBookmark mBookmark = new MBookmark();
            QueryBuilder<MBookmark, Integer> queryBookmarks = mBookmark.queryBuilder();
            Where<MBookmark, Integer> whereBookmark = queryBookmarks.where();
            whereBookmark.and(whereBookmark.eq("bookmarkEntityType", BookmarkEntityTypeConst.TOUR),
                    whereBookmark.in("bookmarkEntityTypeId", tourIds));
            queryBookmarks.setWhere(whereBookmark);
            List<MBookmark> savedToursBookmark = mBookmark.fetchAll(queryBookmarks.prepare());

            // Only sets the flag to true. A tour without a bookmark keeps whatever value it
            // already had.
            for (MTour tour : aToursCollection) {
                for (MBookmark bookmark : savedToursBookmark) {
                    if (bookmark.bookmarkEntityTypeId == tour.tourId) {
                        tour.mIsBookmarked = true;
                        savedToursBookmark.remove(bookmark);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch all the partners related to this Tour
     */
    public void fetchPartners() {
        try {

            MPartner mGenericObject = new MPartner();
            // Joins the link table with the partners for this tourId. Every column comes back as a
            // string, and the fifth column, a.tourId, is not read.
            GenericRawResults<String[]> rawResults = mGenericObject
                    .queryRaw("SELECT b.partnerId,b.name,b.logoUrl,b.website,a.tourId FROM tourspartners a, partners b WHERE b.partnerId = a.partnerId and a.tourId="
                            + tourId);
            List<String[]> stringResults = rawResults.getResults();

            if (stringResults != null) {
                for (int i = 0; i < stringResults.size(); i++) {
                    String[] resultArray = stringResults.get(i);
                    MPartner mPartner = new MPartner();

                    // The partner id arrives as text and is parsed. A non-numeric value throws and
                    // ends the loop, and the exception is printed below.
                    mPartner.partnerId = Integer.parseInt(resultArray[0]);
                    mPartner.name = resultArray[1];
                    mPartner.logoUrl = resultArray[2];
                    mPartner.website = resultArray[3];

                    // Appends to the existing list rather than replacing it, so partners already
                    // present stay.
                    mPartners.add(mPartner);
                }
            }
            if (rawResults != null) {
                rawResults.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads into mUserReview, or null when the tour has no review. Only SQLException is caught.
     */
    public void fetchUserReview() {
        try {
            MUserReview empty = new MUserReview();
            QueryBuilder<MUserReview, Integer> mQueryBuilder = empty.queryBuilder();
            // The newest review of entity type 0 is taken, by userReviewDate in descending order.
            mQueryBuilder.where().eq("entityTypeId", tourId).and().eq("entityType", 0);
            mQueryBuilder.orderBy("userReviewDate", false);
            // Limits the query to one row, which fetchFirst then returns.
            mQueryBuilder.limit(1L);
            mUserReview = empty.fetchFirst(mQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the generic lookup by primary key, which is tourId.
     */
    public static MTour getById(int id) {
        return getById(MTour.class, id);
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.Model#getPrimaryKeyValue()
     */
    @Override
    public Integer getPrimaryKeyValue() {
        return tourId;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.ModelBase#getModelClass()
     */
    @Override
    protected Class<MTour> getModelClass() {
        return MTour.class;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.ModelBase#getInstance()
     */
    @Override
    protected MTour getInstance() {
        return this;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Compares all fields by reflection, including the related lists and mIsBookmarked. So two
        // tours with the same tourId differ if one has loaded relations and the other has not.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.map.ILocationObject#getLatitude()
     */
    @Override
    public Double getLatitude() {
        return latitude;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.map.ILocationObject#getLongitude()
     */
    @Override
    public Double getLongitude() {
        return longitude;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.map.ILocationObject#getRanking()
     */
    @Override
    public Integer getRanking() {
        return ranking;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.IModelBase#getSearchEntityType()
     */
    @Override
    public long getSearchEntityType() {
        return 128;
    }

    @Override
    public String getUniqueEntityKey() {
        // Joins the search entity type and the primary key. For example, tourId 42 gives "128_42".
        return getSearchEntityType() + "_" + getPrimaryKeyValue();
    }
}
