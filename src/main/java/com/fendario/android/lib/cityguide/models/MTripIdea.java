/*
 * Builds a trip idea, with its picture and ordered sections, from the server's TATripIdea, and
 * saveAll stores the whole tree. saveAll saves the picture first so that its mediaId can be
 * written on the idea row, then each section with its point-of-interest links, then the idea
 * itself. Later, fetchTripIdeaSections reloads the sections, and fetchPictureOverview loads
 * pictures for a whole list of ideas in one query. The idea is an ILocationObject with no
 * coordinates, ranked by its position.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdea;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdeaSection;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "TripIdeas")
public class MTripIdea extends Model<MTripIdea, Integer> implements ILocationObject {
    private static final long serialVersionUID = 1L;
    
    @DatabaseField
    public String title;
    @DatabaseField
    public String overview;
    @DatabaseField
    public Integer mediaId;
    @DatabaseField(id = true)
    public int tripIdeaId;
    /**
     * The idea's index in the list it was delivered in, set by the constructor and returned as its
     * ranking.
     */
    @DatabaseField
    public Integer position;
    
    /**
     * Not a column; it is tied to the row through mediaId once saveAll has saved it.
     */
    public MMedia mPictureOverview;

    public List<MTripIdeaSection> mTripIdeaSections;

    
    public MTripIdea() {
        init();
    }
    
    /**
     * A picture is built only when photoUrl is non-empty, and its small picture falls back to the
     * full photo when thumbnailUrl is null or empty. Sections get positions 0, 1, 2… in server
     * order, and taTripIdea.sections must be non-null.
     */
    public MTripIdea(TATripIdea taTripIdea, int aPosition) {
        init();
        
        tripIdeaId = taTripIdea.objId;
        title = taTripIdea.title;
        overview = taTripIdea.overview;
        position = aPosition;
        
        if (taTripIdea.photoUrl != null && taTripIdea.photoUrl.length() > 0) {
            mPictureOverview = new MPicture();
            mPictureOverview.largePicture = taTripIdea.photoUrl;
            
            if (taTripIdea.thumbnailUrl != null && taTripIdea.thumbnailUrl.length() > 0) {
                mPictureOverview.smallPicture = taTripIdea.thumbnailUrl;
            }
            else  {
                mPictureOverview.smallPicture = taTripIdea.photoUrl;
            } 
        }
        
        int i = 0;
        MTripIdeaSection tripIdeaSection = null;
        for (TATripIdeaSection section : taTripIdea.sections) {
            tripIdeaSection = new MTripIdeaSection(section, tripIdeaId, i);
            mTripIdeaSections.add(tripIdeaSection);
            i++;
        }
    }

    private void init() {
        mTripIdeaSections = new ArrayList<MTripIdeaSection>();
    }
    @Override
    public Double getLatitude() {
        // Trip ideas have no coordinates, so both getters return null.
        return null;
    }

    @Override
    public Double getLongitude() {
        return null;
    }

    @Override
    public Integer getRanking() {
        return position;
    }

    @Override
    public long getSearchEntityType() {
        return 16384L;
    }
    
    public static MTripIdea getById(int id) {
        return Model.getById(MTripIdea.class, id);
    }
    
    @Override
    public String getUniqueEntityKey() {
        return getSearchEntityType() + "_" + getPrimaryKeyValue();
    }

    /**
     * The picture is saved before the idea so that mediaId holds the saved media's id when save()
     * writes the idea row. Sections are saved in between.
     */
    public void saveAll() {
        if (mPictureOverview != null) {
            mPictureOverview.save(6, tripIdeaId);
            this.mediaId = mPictureOverview.mediaId;
        }
        for (MTripIdeaSection section : mTripIdeaSections) {
            section.saveAll();
        }
        save();
    }

    public void fetchTripIdeaSections() {
        // Replaces the list with the stored sections ordered by position. Their points of interest
        // stay empty until each section's fetchPointOfInterests is called.
        mTripIdeaSections = MTripIdeaSection.getTripIdeaSections(tripIdeaId);
    }
    
    /**
     * Runs one query for the overview pictures of all the given ideas, filtered by entity type,
     * picture media type and idea id. Each idea then takes the first media whose entityTypeId
     * matches its id. The matched media is removed so that no other idea can take it, and the loop
     * breaks straight after the removal instead of going on over the changed list. Ideas without a
     * match, or all ideas if the query fails, keep their current mPictureOverview.
     */
    public static void fetchPictureOverview(List<MTripIdea> tripIdeas) {
        List<Integer> tripIdeasIds = new ArrayList<Integer>();
        List<MMedia> medias = new ArrayList<MMedia>();
        for (MTripIdea tripIdea : tripIdeas) {
            tripIdeasIds.add(tripIdea.tripIdeaId);
        }

        try {
            MMedia mediaModel = new MMedia();
            QueryBuilder<MMedia, Integer> queryBuilder = mediaModel.queryBuilder();
            // WHERE clause
            Where<MMedia, Integer> where = queryBuilder.where();
            where.and(where.eq("entityType", Short.valueOf(MediaEntityTypeConst.TRIP_IDEA_PICTURE_OVERVIEW)), where.eq("mediaType", MediaType.PICTURE.getValue()), where.in("entityTypeId", tripIdeasIds));
            medias = mediaModel.fetchAll(queryBuilder.prepare());
            
            for (MTripIdea tripIdea : tripIdeas) {
                for (MMedia media : medias) {
                    if (media.entityTypeId.intValue() == tripIdea.tripIdeaId) {
                        tripIdea.mPictureOverview = media;
                        medias.remove(media);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    // ------------------------------
    // ORMLite
    // ------------------------------
    @Override
    public Integer getPrimaryKeyValue() {
        return tripIdeaId;
    }
    
    @Override
    protected Class<MTripIdea> getModelClass() {
        return MTripIdea.class;
    }
    
    @Override
    protected MTripIdea getInstance() {
        return this;
    }
}
