/*
 * A link row in TransitStopsLines that ties one transit line to one stop and has its own generated
 * key. saveIfNotExists inserts a pair only when no row with the same lineId and stopId exists, so
 * pairs saved through it are never duplicated. MTransitStop.fetchTransitLines reads these rows
 * through its join.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "TransitStopsLines")
public class MTransitStopLine extends Model<MTransitStopLine, Integer> {
    private static final long serialVersionUID = 1L;
    
    @DatabaseField
    public Integer          lineId;
    @DatabaseField
    public Integer          stopId;
    /**
     * The database assigns this key on insert, so it stays 0 on an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    public int              stopLineId;
    
    @Override
    public Integer getPrimaryKeyValue() {
        return stopLineId;
    }
    
    @Override
    protected Class<MTransitStopLine> getModelClass() {
        return MTransitStopLine.class;
    }
    
    @Override
    protected MTransitStopLine getInstance() {
        return this;
    }
    
    /**
     * Returns true only when the pair was absent and save ran. ret never changes, so every other
     * path, including a caught SQLException, returns false.
     */
    public boolean saveIfNotExists() {
        final boolean ret = false;
        try {
            QueryBuilder<MTransitStopLine, Integer> queryBuilder = queryBuilder();
            Where<MTransitStopLine, Integer> where = queryBuilder.where();
            where.and(where.eq("lineId", lineId), where.eq("stopId", stopId));
            PreparedQuery<MTransitStopLine> preparedQuery = queryBuilder.prepare();
            MTransitStopLine stopLine = fetchFirst(preparedQuery);
            if (stopLine == null) {
                save();
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
}
