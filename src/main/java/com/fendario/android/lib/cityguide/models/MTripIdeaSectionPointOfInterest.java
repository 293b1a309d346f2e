/*
 * Stores the ordered link rows between a trip idea section and the points of interest shown in it,
 * each row holding a section id, a point of interest server id and a position. Instance saves go
 * through saveIfNotExist, which reuses an existing row for the same section and point of interest
 * instead of inserting a second one. The static readers query link rows, turn them into a list of
 * point of interest server ids and pass that list to MPointOfInterest.getPointOfInterests to load
 * the actual objects. Every method prints and swallows exceptions, so callers get an empty list or
 * an unsaved row rather than an error.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;

@DatabaseTable(tableName="TripIdeaSectionsPointOfInterests")
public class MTripIdeaSectionPointOfInterest extends Model<MTripIdeaSectionPointOfInterest,Integer>{

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated key returned by getPrimaryKeyValue; saveIfNotExist copies it from the
     * matching row when one already exists.
     */
    @DatabaseField(generatedId=true)
    public int tripIdeaSectionPointOfInterestServerId;

    @DatabaseField
    public Integer tripIdeaSectionId;

    @DatabaseField
    public Integer pointOfInterestServerId;

    /**
     * Order of the point of interest within its section; getPointOfInterests reads rows in
     * ascending position.
     */
    @DatabaseField
    public Integer position;

    public MTripIdeaSectionPointOfInterest() {
        super();
    }

    public MTripIdeaSectionPointOfInterest(int aTripIdeaSectionId, int apointOfInterestServerId, int aPosition) {
        super();

        this.tripIdeaSectionId = aTripIdeaSectionId;
        this.pointOfInterestServerId = apointOfInterestServerId;
        this.position = aPosition;
    }


    /**
     * Save only if the object is not already present in the database.
     */
    public void saveIfNotExist() {
        try {
            // Both ids are needed for the duplicate check; if either is null nothing is queried or
            // saved.
            if (tripIdeaSectionId != null && pointOfInterestServerId != null) {

                QueryBuilder<MTripIdeaSectionPointOfInterest, Integer> statementBuilder = queryBuilder();
                Where<MTripIdeaSectionPointOfInterest, Integer> where = statementBuilder.where();
                where.eq("tripIdeaSectionId", tripIdeaSectionId);
                where.and();
                where.eq("pointOfInterestServerId", pointOfInterestServerId);
                MTripIdeaSectionPointOfInterest tripIdeaSectionPointOfInterest = fetchFirst(statementBuilder.prepare());
                if (tripIdeaSectionPointOfInterest == null) {
                    save();
                }
                else {
                    // Taking the existing row's key makes this instance refer to that row, so the
                    // caller can use it as if the save had happened.
                    tripIdeaSectionPointOfInterestServerId = tripIdeaSectionPointOfInterest.tripIdeaSectionPointOfInterestServerId;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns one section's points of interest in position order, or an empty list when the
	 * section has no link rows.
	 */
	public static List<MPointOfInterest> getPointOfInterests(final int aTripIdeaSectionId) {
		List<MPointOfInterest> pointOfInterests = new ArrayList<MPointOfInterest>();
		List<MTripIdeaSectionPointOfInterest> tripIdeaSectionPoiList = new ArrayList<MTripIdeaSectionPointOfInterest>();
		final List<Integer> poiIds  = new ArrayList<Integer>();

        try {
    		MTripIdeaSectionPointOfInterest tripSectionPoi = new MTripIdeaSectionPointOfInterest();

			QueryBuilder<MTripIdeaSectionPointOfInterest, Integer> statementBuilder = tripSectionPoi.queryBuilder();
			statementBuilder.where().eq("tripIdeaSectionId", aTripIdeaSectionId);
			// Ascending position makes poiIds below hold the server ids in display order, which
			// the comparator relies on.
			statementBuilder.orderBy("position", true);
			tripIdeaSectionPoiList = tripSectionPoi.fetchAll(statementBuilder.prepare());

            if (tripIdeaSectionPoiList != null && tripIdeaSectionPoiList.size() > 0) {

                for (MTripIdeaSectionPointOfInterest t : tripIdeaSectionPoiList) {
                    poiIds.add(t.pointOfInterestServerId);
                }

                // Get the pois.
                pointOfInterests = MPointOfInterest.getPointOfInterests(poiIds);

                // Sort by the poiIds list.  This list holds the MTripIdeaSectionPointOfInterests position index. 
                Collections.sort(pointOfInterests, new Comparator<MPointOfInterest>() {
                    @Override
                    public int compare(final MPointOfInterest o1, final MPointOfInterest o2) {
                        // indexOf returns the first match, so a point of interest linked twice
                        // takes its earliest position, and one missing from poiIds gets -1.
                        int o1Pos = poiIds.indexOf(o1.pointOfInterestServerId);
                        int o2Pos = poiIds.indexOf(o2.pointOfInterestServerId);
                        if (o1Pos == 0 && o2Pos > 0) {
                            return -1;
                        }
                        if (o2Pos == 0 && o1Pos > 0) {
                            return 1;
                        }
                        // Other cases compare the two indexes numerically: with poiIds [7, 3, 9],
                        // point of interest 9 (index 2) sorts after 7 (index 0).
                        return CompareToBuilder.reflectionCompare(Integer.valueOf(o1Pos), Integer.valueOf(o2Pos));
                    }
                });
    
                // Called on the already sorted list, after the order has been fixed.
                MPointOfInterest.fetchPOIType(pointOfInterests);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return pointOfInterests;
    }

    /**
     * Loads the points of interest referenced by any section's link rows; poiIds gets one entry
     * per link row, so a point used by several sections is listed several times there.
     */
    public static List<MPointOfInterest> getPointOfInterestsForAllTripIdeas() {
        List<MPointOfInterest> pois = new ArrayList<MPointOfInterest>();

        try {
            MTripIdeaSectionPointOfInterest tripIdeaSectionPointOfInterest = new MTripIdeaSectionPointOfInterest();

            final List<Integer> poiIds = new ArrayList<Integer>();
            final List<MTripIdeaSectionPointOfInterest> tripIdeaSectionPointOfInterestList = tripIdeaSectionPointOfInterest.fetchAll();

            for (MTripIdeaSectionPointOfInterest t : tripIdeaSectionPointOfInterestList) {
                poiIds.add(t.pointOfInterestServerId);
            }

            // With no link rows at all the loader is skipped and the empty list is returned.
            if (poiIds.size() > 0) {
                pois = MPointOfInterest.getPointOfInterests(poiIds);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return pois;
    }

    /**
     * Removes every link row of the given section; a null id does nothing.
     */
    public static void delete(Integer tripIdeaSectionId) {
        if (tripIdeaSectionId != null) {
            try {
                MTripIdeaSectionPointOfInterest tripIdeaSectionPoi = new MTripIdeaSectionPointOfInterest();

                DeleteBuilder<MTripIdeaSectionPointOfInterest, Integer> deleteBuilder = tripIdeaSectionPoi.deleteBuilder();
                final Where<MTripIdeaSectionPointOfInterest, Integer> where = deleteBuilder.where();
                where.eq("tripIdeaSectionId", tripIdeaSectionId);

                deleteBuilder.setWhere(where);
                tripIdeaSectionPoi.delete(deleteBuilder.prepare());
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public Integer getPrimaryKeyValue() {
        return this.tripIdeaSectionPointOfInterestServerId;
    }

    @Override
    protected Class<MTripIdeaSectionPointOfInterest> getModelClass() {
        return MTripIdeaSectionPointOfInterest.class;
    }

    @Override
    protected MTripIdeaSectionPointOfInterest getInstance() {
        return this;
    }
}
