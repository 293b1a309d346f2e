/*
 * Maps a tour stop received from the service into a row of the TourStops table, along with related
 * objects kept only in memory: its media list, its point of interest and its stop type. The
 * converting constructor builds these children. savePoi and saveTourStopType store them and copy
 * their ids into this stop's foreign-key fields, so call them before saving the stop itself for
 * those ids to land in its row. saveMedias stores each media tagged with this stop's id. The
 * static helpers load the stops of a tour and attach their pictures with a single query.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.services.thrift.gen.Media;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourStop;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "TourStops")
public class MTourStop extends Model<MTourStop, Integer>
{
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public Integer position;

    @DatabaseField
    public Integer tourId;

    @DatabaseField
    public Integer tourStopTypeId;

    /**
     * Primary key taken directly from the server object id, not generated by the database.
     */
    @DatabaseField(id=true)
    public int tourStopId;

    @DatabaseField
    public Integer stopLevel;

    // text rich description of this stop
    @DatabaseField
    public String overview;

    @DatabaseField
    public String title;

    // coordinate of this stop
    @DatabaseField
    public Double latitude;

    @DatabaseField
    public Double longitude;

    // all medias for this stop (photos, audio, video etc)
    public List<MMedia> mMedias;

    @DatabaseField
    public Integer pointOfInterestServerId;

    /**
     * Not a database column; the link to the point of interest is persisted only through
     * pointOfInterestServerId, which savePoi fills in.
     */
    public MPointOfInterest mPointOfInterest;

    /**
     * Also kept only in memory; saveTourStopType copies its id into tourStopTypeId.
     */
    public MTourStopType mTourStopType;

    /**
     * Column name used by getByTourId to select the stops of one tour.
     */
    public static final String TOUR_ID_FIELD = "tourId";
    public static final String COORDINATE_ID_FIELD = "coordinateId";

    public MTourStop()
    {
        // ORMLite builds loaded rows through this constructor, so every instance, including those
        // from getByTourId, starts with a non-null empty media list that fetchPictures can append
        // to.
        init();
    }

    public MTourStop(TourStop aTourStop)
    {
        // tourId and position are not copied from the TourStop; the caller sets them before
        // saving.
        init();
        this.tourStopId = aTourStop.objId;
        // level is optional; stopLevel stays null when it is absent, otherwise it holds the enum's
        // numeric value.
        if (aTourStop.level != null)
        {
            this.stopLevel = aTourStop.level.getValue();
        }

        this.overview = aTourStop.overview;
        this.title = aTourStop.title;

        // Without a coordinate, latitude and longitude stay null.
        if (aTourStop.coordinate != null)
        {
            this.latitude = aTourStop.coordinate.latitude;
            this.longitude = aTourStop.coordinate.longitude;
        }

        if (aTourStop.taLocation != null)
        {
            this.mPointOfInterest = new MPointOfInterest(aTourStop.taLocation);
        }

        if (aTourStop.media != null)
        {
            // Media of any type other than picture, video or audio is skipped.
            for (Media media : aTourStop.media)
            {
                if (media.type == MediaType.PICTURE)
                {
                    mMedias.add(new MPicture(media.picture));
                }
                else if (media.type == MediaType.VIDEO)
                {
                    mMedias.add(new MVideo(media.video));
                }
                else if (media.type == MediaType.AUDIO)
                {
                    mMedias.add(new MAudio(media.audio));
                }
            }
        }

        if (aTourStop.type != null)
        {
            this.mTourStopType = new MTourStopType(aTourStop.type);
        }
    }

    private void init()
    {
        mMedias = new ArrayList<MMedia>();
    }

    /**
     * Saves the point of interest only when no row with its server id exists yet, so stops sharing
     * a point of interest do not store it twice. In both cases this stop's foreign key is set.
     * With no point of interest, the field is left unchanged.
     */
    public void savePoi()
    {
        if (mPointOfInterest != null)
        {
            MPointOfInterest poiDoesExist = MPointOfInterest.getByServerId(mPointOfInterest.pointOfInterestServerId);

            if (poiDoesExist == null)
            {
                mPointOfInterest.saveAll();
                this.pointOfInterestServerId = mPointOfInterest.pointOfInterestServerId;
            }
            else
            {
                this.pointOfInterestServerId = poiDoesExist.pointOfInterestServerId;
            }
        }
    }

    public void saveMedias()
    {
        for (MMedia media : mMedias)
        {
            media.saveCoordinate();
            // Each media's coordinate is saved before the media row itself.
            media.save(3, this.tourStopId);
        }
    }

    public void saveTourStopType()
    {
        if (mTourStopType != null)
        {
            // saveIfNotExist may replace the type's id with that of an existing row of the same
            // name, so the id is read only after that call.
            mTourStopType.saveIfNotExist();
            this.tourStopTypeId = mTourStopType.tourStopTypeId;
        }
    }


    /*
    *   Static methods
    */

    public static List<MTourStop> getByTourId(int tourId)
    {
        // Returned unchanged (empty) when the query throws, so callers never see the exception.
        List<MTourStop> tourStops = new ArrayList<MTourStop>();
        try
        {
            // Throwaway instance that gives the static method access to the query builder and
            // fetch helpers.
            MTourStop curInstance = new MTourStop();

            QueryBuilder<MTourStop, Integer> qBuilder = curInstance.queryBuilder();
            Where<MTourStop, Integer> where = qBuilder.where();
            where.eq(TOUR_ID_FIELD, tourId);

            tourStops = curInstance.fetchAll(qBuilder.prepare());

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return tourStops;
    }

    /**
     * Loads the pictures of all given stops in one query and appends each to its stop's mMedias.
     * On a failure the stack trace is printed and the stops keep whatever was added so far.
     */
    public static void fetchPictures(List<MTourStop> mTourStops)
    {
        ArrayList<Integer> tourStopIds = new ArrayList<Integer>();
        
        try
        {
            for(int i = 0; i < mTourStops.size(); i++) 
                tourStopIds.add(mTourStops.get(i).tourStopId);

            MMedia m = new MMedia();
            QueryBuilder<MMedia,Integer> qBuilder = m.queryBuilder();
            Where<MMedia, Integer> where = qBuilder.where();

            // pictures whose entity type (3) is a tour stop of the given list
            where.and(
                    where.eq("mediaType", MediaType.PICTURE.getValue()),
                    where.eq("entityType", Short.valueOf(MediaEntityTypeConst.TOUR_STOP)),
                    where.in("entityTypeId", tourStopIds)
            );

            // Sorting by stop id, then media id, means each stop receives its pictures in
            // ascending media id order.
            qBuilder.orderByRaw("entityTypeId,mediaId asc");

            List<MMedia> mMedias = m.query(qBuilder.prepare());

            int mediaEntityId;
            for(MMedia media : mMedias)
            {
                // For stops 5 and 7 and pictures (stop 5, media 10), (5, 11), (7, 12): stop 5 gets
                // media 10 then 11, and stop 7 gets media 12. The break stops the search at the
                // first stop with a matching id.
                for(MTourStop t : mTourStops)
                {
                    mediaEntityId = media.entityType;

                    if(mediaEntityId == 3)
                    {
                        // check if media is for the current tour stop
                        if(media.entityTypeId == t.tourStopId)
                        {
                            t.mMedias.add(media);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue()
    {
        return tourStopId;
    }

    @Override
    protected Class<MTourStop> getModelClass() { return MTourStop.class; }

    @Override
    protected MTourStop getInstance() { return this; }
}
