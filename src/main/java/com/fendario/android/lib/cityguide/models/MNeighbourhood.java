/*
 * Maps a neighbourhood to the "Neighbourhoods" table. An object is built either empty or from a
 * server Neighborhood, whose polygon coordinates become GeoPoints. saveIfNotExist deduplicates by
 * name rather than by id, and the static getAll and getById read rows back through the Model base
 * class.
 */
package com.fendario.android.lib.cityguide.models;

import com.android.lib.map.osm.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.Neighborhood;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Neighbourhoods")
public class MNeighbourhood extends Model<MNeighbourhood, Integer> {
    private static final long serialVersionUID = 1L;
    @DatabaseField(id = true)
    public int neighbourhoodId;
    @DatabaseField
    public String name;
    /**
     * The whole point list is stored as one serialized value in a single column, not as separate
     * rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<GeoPoint> polygonPoints;

    public MNeighbourhood() {
        init();
    }

    public MNeighbourhood(Neighborhood neighborhood) {
        init();
        neighbourhoodId = neighborhood.objId;
        name = neighborhood.name;
        if (neighborhood.polygon != null) {
            for (Coordinate coordinate : neighborhood.polygon) {
                // Degrees are scaled to integer microdegrees and truncated toward zero, so
                // latitude 12.25 becomes 12250000.
                GeoPoint geoPoint = new GeoPoint((int) (coordinate.getLatitude() * 1E6), (int) (coordinate.getLongitude() * 1E6));
                polygonPoints.add(geoPoint);
            }

        }
    }

    /**
     * Both constructors call this first, so polygonPoints is a list before the server constructor
     * adds points to it.
     */
    private void init() {
        polygonPoints = new ArrayList<GeoPoint>();
    }


    protected MNeighbourhood getInstance() {
        return this;
    }

    /**
     * Matches an existing row by name only. If one exists, this object takes its neighbourhoodId
     * instead of saving, which replaces a different id copied from the server. Any exception is
     * printed and swallowed, leaving the fields as they were.
     */
    public void saveIfNotExist() {
        try {
            QueryBuilder<MNeighbourhood, Integer> queryBuilder = queryBuilder();
            SelectArg sa = new SelectArg();
            sa.setValue(name);
            queryBuilder.where().eq("name", sa);
            MNeighbourhood existingModel = fetchFirst(queryBuilder.prepare());
            if (existingModel == null) {
                save();
            } else {
                neighbourhoodId = existingModel.neighbourhoodId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows sorted by name ascending; a SQLException yields an empty list instead of
     * propagating.
     */
    public static List<MNeighbourhood> getAll() {
        List<MNeighbourhood> neighborhoods;
        try {
            MNeighbourhood neighborhood = new MNeighbourhood();
            QueryBuilder<MNeighbourhood, Integer> neighborhoodsBuilder = neighborhood.queryBuilder();
            neighborhoodsBuilder.orderBy("name", true);
            neighborhoods = neighborhood.fetchAll(neighborhoodsBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            neighborhoods = new ArrayList<MNeighbourhood>();
        }
        return neighborhoods;
    }


    @Override
    public Integer getPrimaryKeyValue() {
        return neighbourhoodId;
    }


    public static MNeighbourhood getById(int primaryKeyId) {
        return Model.getById(MNeighbourhood.class, primaryKeyId);
    }


    @Override
    protected Class<MNeighbourhood> getModelClass() {
        return MNeighbourhood.class;
    }
}
