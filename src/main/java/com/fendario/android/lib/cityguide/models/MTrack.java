/*
 * Represents one track of a tour: a row in Tracks holding colour, length and position, with the
 * polyline itself stored separately as an MEncodedTrack referenced by encodedTrackId.
 * saveEncodedTrack stores the child and copies its id. fetchEncodedTrack reloads it by that id.
 * getTrack lazily decodes the polyline into map points and caches them. deleteTracks removes each
 * track's encoded polyline before the track row.
 */
package com.fendario.android.lib.cityguide.models;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.utils.PolylineUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Track;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Tracks")
public class MTrack extends Model<MTrack, Integer>
{
    private static final long serialVersionUID = 1L;

    /**
     * Not filled by the converting constructor; the caller sets it so getTracksByTourId can find
     * the track.
     */
    @DatabaseField
    public Integer tourId;

    @DatabaseField
    public String hexColor;

    // id of the encoded track
    @DatabaseField
    public Integer encodedTrackId;

    @DatabaseField
    public Double length;

    @DatabaseField
    public Integer position;

    @DatabaseField(id=true)
    public int trackId;

    public MEncodedTrack mEncodedTrack;

    /**
     * Cache of decoded points; an empty list means not yet decoded, so getTrack tries loading and
     * decoding again on each call while it stays empty.
     */
    private List<GeoPoint> mDecodedPolylineTrack;

    public static final String TRACK_ID_FIELD = "tourId";
    public static final String TRACK_SEGMENT_ID_FIELD = "trackSegmentId";

    public MTrack()
    {
        init();
    }

    public MTrack(Track aTrack)
    {
        init();
        // tourId and position are not in the converted fields and must be assigned by the caller.
        this.trackId = aTrack.objId;
        this.hexColor = aTrack.color;
        this.length = aTrack.length;

        if (aTrack.encodedTrack != null)
        {
            this.mEncodedTrack = new MEncodedTrack(aTrack.encodedTrack);
        }
    }

    private void init()
    {
        mDecodedPolylineTrack = new ArrayList<GeoPoint>();
    }

    public void saveEncodedTrack()
    {
        if (mEncodedTrack != null)
        {
            mEncodedTrack.save();
            // The id is read from the encoded track only after saving it, and is copied here so
            // this track's own row references it.
            encodedTrackId = mEncodedTrack.encodedTrackId;
        }
    }

    public void fetchEncodedTrack()
    {
        // Replaces mEncodedTrack with the looked-up row, which may be null when encodedTrackId has
        // no stored row.
        mEncodedTrack = MEncodedTrack.getById(encodedTrackId);
    }

    @Override
    public Integer getPrimaryKeyValue()
    {
        return trackId;
    }

    @Override
    protected Class<MTrack> getModelClass() { return MTrack.class; }

    @Override
    protected MTrack getInstance() { return this; }

    // ================================================================================
    // Static methods
    // ================================================================================

    public static void deleteTracks(List<MTrack> mTracks)
    {
        for (MTrack track : mTracks)
        {
            // encodedTrackId lives only in the track row, so the encoded track is loaded first; it
            // is deleted before the track that references it.
            track.fetchEncodedTrack();
            if (track.mEncodedTrack != null)
            {
                track.mEncodedTrack.delete();
            }
            track.delete();
        }
    }

    public List<GeoPoint> getTrack()
    {
        // Served from the cache once decoding has produced at least one point.
        if (mDecodedPolylineTrack.size() > 0)
        {
            return mDecodedPolylineTrack;
        }
        else
        {
            if (this.mEncodedTrack == null)
            {
                // load encoded track
                this.fetchEncodedTrack();
            }

            // fetchEncodedTrack may find no row; with no stored encoded track
            // mEncodedTrack is null here.
            if(this.mEncodedTrack != null && this.mEncodedTrack.encodedPoints != null && this.mEncodedTrack.encodedPoints.length() > 0)
            {
                // Decodes the encoded polyline string into GeoPoints and replaces the empty cached
                // list, so later calls return it directly.
                mDecodedPolylineTrack = PolylineUtil.decodePoly(this.mEncodedTrack.encodedPoints);
            }

            return mDecodedPolylineTrack;
        }
    }

    public static List<MTrack> getTracksByTourId(int theTourId)
    {
        // Stays empty if the query throws; the exception is only printed.
        List<MTrack> mTracks = new ArrayList<MTrack>();
        try {

            MTrack m = new MTrack();

            QueryBuilder<MTrack,Integer> qBuilder = m.queryBuilder();
            Where<MTrack, Integer> where = qBuilder.where();

            where.eq("tourId", theTourId);
            mTracks = m.fetchAll(qBuilder.prepare());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mTracks;
    }
}
