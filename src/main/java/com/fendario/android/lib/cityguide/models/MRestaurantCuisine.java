/*
 * Join row linking one point of interest to one cuisine in the PointOfInterestsCuisines table,
 * with a generated primary key. When saveRestaurantCuisineIfNotExist is the only writer, it keeps
 * at most one row for each cuisine and point-of-interest pair.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PointOfInterestsCuisines")
public class MRestaurantCuisine extends Model<MRestaurantCuisine, Integer> {
    private static final long serialVersionUID = 1L; // This class implements Serializable

    /**
     * These column names are used in the duplicate lookup, so they must match the field names
     * declared below.
     */
    public static final String RESTAURANT_FIELD_NAME = "pointOfInterestServerId";
    public static final String CUISINE_FIELD_NAME = "cuisineId";

    @DatabaseField
    public Integer pointOfInterestServerId; // This contains a pointOfInterestServerId only

    @DatabaseField
    public Integer cuisineId;

    @DatabaseField(generatedId = true)
    public int pointOfInterestCuisineId;

    /**
     * Looks for a row with the same cuisineId and pointOfInterestServerId. If there is none, this
     * row is inserted; otherwise this object takes the stored generated id, so later calls refer
     * to the existing row. Any exception is printed and swallowed, so the caller gets no signal
     * that the save failed.
     */
    public void saveRestaurantCuisineIfNotExist() {
        try {
            QueryBuilder<MRestaurantCuisine, Integer> queryBuilder = queryBuilder();
            Where<MRestaurantCuisine, Integer> where = queryBuilder.where();
            where.and(where.eq(CUISINE_FIELD_NAME, cuisineId), where.eq(RESTAURANT_FIELD_NAME, pointOfInterestServerId));
            queryBuilder.setWhere(where);
            MRestaurantCuisine preSaveCheck = fetchFirst(queryBuilder.prepare());
            if (preSaveCheck == null) {
                save();
            } else {
                this.pointOfInterestCuisineId = preSaveCheck.pointOfInterestCuisineId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return pointOfInterestCuisineId;
    }

    @Override
    protected Class<MRestaurantCuisine> getModelClass() {
        return MRestaurantCuisine.class;
    }

    @Override
    protected MRestaurantCuisine getInstance() {
        return this;
    }
}
