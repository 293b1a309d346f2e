/*
 * Links a point of interest, by its server id, to a bookable experience id, with one row per pair
 * under a generated key. The save method checks for an existing pair before inserting, so repeated
 * calls reuse the stored row.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PointOfInterestsBookableExperiences")
public class MPointOfInterestBookableExperience extends Model<MPointOfInterestBookableExperience, Integer> {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int pointOfInterestBookableId;

    @DatabaseField
    public Integer pointOfInterestServerId;

    @DatabaseField
    public Integer bookableId;

    /**
     * Searches for a row with both the same bookableId and the same pointOfInterestServerId. A
     * match copies its generated key into this object instead of saving a duplicate. Exceptions
     * are printed and swallowed.
     */
    public void savePointOfInterestBookableExperienceIfNotExist() {
        try {
            QueryBuilder<MPointOfInterestBookableExperience, Integer> queryBuilder = queryBuilder();
            Where<MPointOfInterestBookableExperience, Integer> where = queryBuilder.where();
            where.and(
                    where.eq("bookableId", bookableId),
                    where.eq("pointOfInterestServerId", pointOfInterestServerId)
            );
            queryBuilder.setWhere(where);

            MPointOfInterestBookableExperience existingPointOfInterestBookableExperience = fetchFirst(queryBuilder.prepare());
            if (existingPointOfInterestBookableExperience == null) {
                save();
            } else {
                this.pointOfInterestBookableId = existingPointOfInterestBookableExperience.pointOfInterestBookableId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return this.pointOfInterestBookableId;
    }

    @Override
    protected Class<MPointOfInterestBookableExperience> getModelClass() {
        return MPointOfInterestBookableExperience.class;
    }

    @Override
    protected MPointOfInterestBookableExperience getInstance() {
        return this;
    }
}
