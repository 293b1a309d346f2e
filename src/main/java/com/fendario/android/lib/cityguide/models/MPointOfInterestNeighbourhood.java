/*
 * Joins a point of interest, by its server id, to a neighbourhood id in
 * "PointOfInterestsNeighbourhoods", with a generated key per pair. Saving first looks for the same
 * pair, so each link is stored once.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PointOfInterestsNeighbourhoods")
public class MPointOfInterestNeighbourhood extends Model<MPointOfInterestNeighbourhood, Integer> {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int pointOfInterestNeighbourhoodId;

    @DatabaseField
    public Integer pointOfInterestServerId;

    @DatabaseField
    public Integer neighbourhoodId;

    /**
     * Matches on neighbourhoodId and pointOfInterestServerId together. When a row exists, its
     * generated key is copied into pointOfInterestNeighbourhoodId and save() is skipped. Any
     * exception is printed and dropped, leaving the fields unchanged.
     */
    public void savePointOfInterestNeighbourhoodIfNotExist() {
        try {
            QueryBuilder<MPointOfInterestNeighbourhood, Integer> queryBuilder = queryBuilder();
            Where<MPointOfInterestNeighbourhood, Integer> where = queryBuilder.where();
            where.and(
                    where.eq("neighbourhoodId", neighbourhoodId),
                    where.eq("pointOfInterestServerId", pointOfInterestServerId)
            );
            queryBuilder.setWhere(where);

            MPointOfInterestNeighbourhood existingPointOfInterestneighborhood = fetchFirst(queryBuilder.prepare());
            if (existingPointOfInterestneighborhood == null) {
                save();
            } else {
                this.pointOfInterestNeighbourhoodId = existingPointOfInterestneighborhood.pointOfInterestNeighbourhoodId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return this.pointOfInterestNeighbourhoodId;
    }

    @Override
    protected Class<MPointOfInterestNeighbourhood> getModelClass() {
        return MPointOfInterestNeighbourhood.class;
    }

    @Override
    protected MPointOfInterestNeighbourhood getInstance() {
        return this;
    }
}
