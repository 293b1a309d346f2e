/*
 * One section of a trip idea, holding an ordered list of links to points of interest. The server
 * constructor builds the link objects from location ids, and saveAll writes the section row
 * followed by each link. getTripIdeaSections reads a trip idea's sections ordered by position. The
 * points themselves are loaded separately through the link table by fetchPointOfInterests.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdeaSection;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "TripIdeaSections")
public class MTripIdeaSection extends Model<MTripIdeaSection, Integer> {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public Integer tripIdeaId;
    @DatabaseField
    public String title;
    @DatabaseField(id = true)
    public int tripIdeaSectionId;
    @DatabaseField
    public Integer position;
    
    /**
     * Only fetchPointOfInterests fills this list; the constructors leave it empty.
     */
    public List<MPointOfInterest> mPointOfInterests;
    /**
     * Link rows built from server data; these are what saveAll writes.
     */
    public List<MTripIdeaSectionPointOfInterest> mTripIdeaSectionPointOfInterest;

    public MTripIdeaSection() {
        init();
    }
    
    /**
     * Null ids are skipped and i advances only for kept ids, so positions stay contiguous:
     * locationIds [5, null, 9] gives position 0 for 5 and 1 for 9. locationIds must be non-null.
     */
    public MTripIdeaSection(TATripIdeaSection taTripIdeaSection, int aTripIdeaId, int aPosition) {
        init();
        
        tripIdeaSectionId = taTripIdeaSection.objId;
        title = taTripIdeaSection.title;
        tripIdeaId = aTripIdeaId;
        position = aPosition;
        int i = 0;
        MTripIdeaSectionPointOfInterest tp = null;
        for (Integer poiId : taTripIdeaSection.locationIds) {
            if (poiId != null) {
                tp = new MTripIdeaSectionPointOfInterest(tripIdeaSectionId, poiId, i);
                mTripIdeaSectionPointOfInterest.add(tp);
                i++;
            } 
        }
    }
    
    /**
     * The section row is written on every call, but each link is inserted only when it does not
     * already exist.
     */
    public void saveAll() {
        save();
        for (MTripIdeaSectionPointOfInterest tp : mTripIdeaSectionPointOfInterest) {
            tp.saveIfNotExist();
        }
    }

    private void init() {
        mPointOfInterests = new ArrayList<MPointOfInterest>();
        mTripIdeaSectionPointOfInterest = new ArrayList<MTripIdeaSectionPointOfInterest>();
    }
    public void fetchPointOfInterests() {
        mPointOfInterests = MTripIdeaSectionPointOfInterest.getPointOfInterests(tripIdeaSectionId);
    }

    public static List<MTripIdeaSection> getTripIdeaSections(Integer tripIdeaId) {
        List<MTripIdeaSection> result = new ArrayList<MTripIdeaSection>();
        // A null id returns an empty list without running a query.
        if (tripIdeaId == null) return result;

        try {
            final MTripIdeaSection tripIdeaSection = new MTripIdeaSection();
            QueryBuilder<MTripIdeaSection, Integer> statementBuilder = tripIdeaSection.queryBuilder();
            statementBuilder.where().eq("tripIdeaId", tripIdeaId);
            statementBuilder.orderBy("position", true);
            // If this throws, result is still the empty list created above, so callers never get
            // null.
            result = tripIdeaSection.fetchAll(statementBuilder.prepare());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    // ------------------------------
    // ORMLite
    // ------------------------------
    @Override
    public Integer getPrimaryKeyValue() {
        return tripIdeaSectionId;
    }
    
    @Override
    protected Class<MTripIdeaSection> getModelClass() {
        return MTripIdeaSection.class;
    }
    
    @Override
    protected MTripIdeaSection getInstance() {
        return this;
    }
}
