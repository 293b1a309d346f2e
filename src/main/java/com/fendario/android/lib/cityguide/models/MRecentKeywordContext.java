/*
 * Keeps a short history of recently used keyword contexts in the RecentKeywordContexts table, one
 * row per entity id with its log date. getRecentList returns up to 30 of them, newest first,
 * resolved to MKeywordContext objects. cleanRecents trims the oldest row once the table reaches
 * that size, and deleteRecentByType drops every row of one entity type.
 */
package com.fendario.android.lib.cityguide.models;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({
"unused", "serial"
})
@DatabaseTable(tableName = "RecentKeywordContexts")
public class MRecentKeywordContext extends Model<MRecentKeywordContext, Long>
{

    private static final long serialVersionUID = 1L;

    // Cap used both for the number of rows getRecentList returns and for the row count that
    // triggers cleanRecents.
    private static int RECENTS_MAX_ROWS = 30;

    @DatabaseField
    public String             recentLogDate;
    @DatabaseField
    public long entityType;

    // entityTypeId alone is the primary key; entityType is not part of it.
    @DatabaseField(id = true)
    public long entityTypeId;


    public MRecentKeywordContext()
    {
    }

    // The int arguments widen to the long columns.
    public MRecentKeywordContext(int aEntityType, int aEntityTypeId)
    {
        entityType = aEntityType;
        entityTypeId = aEntityTypeId;
    }

    public static List<MKeywordContext> getRecentList()
    {

        List<MKeywordContext> result = new ArrayList<MKeywordContext>();

        MRecentKeywordContext rec = new MRecentKeywordContext();

        QueryBuilder<MRecentKeywordContext, Long> statementBuilder = rec.queryBuilder();

        statementBuilder.orderByRaw(" datetime(recentLogDate) desc");
        statementBuilder.limit((long) RECENTS_MAX_ROWS);

        List<MRecentKeywordContext> recents = null;

        try {
            recents = rec.fetchAll(statementBuilder.prepare());
        }
        catch (SQLException e1) {
            e1.printStackTrace();
        }

        try {
            for (MRecentKeywordContext recent : recents) {
                // A row whose keyword context no longer resolves is skipped.
                MKeywordContext keywordContext = MKeywordContext.getByEntityId(recent.entityType, recent.entityTypeId);
                if (keywordContext != null) {
                    result.add(keywordContext);
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Deletes at most one row per call, the one with the oldest log date, matched by type and id.
    // With 32 rows it takes three calls to drop to 29, below the cap.
    public static void cleanRecents() throws Exception
    {
        long time = System.currentTimeMillis();

        MRecentKeywordContext r = new MRecentKeywordContext();

        long countRows = r.countOf();
        Log.i("cleanRecents()", "cleanRecents() countRows = " + countRows);
        if (countRows >= RECENTS_MAX_ROWS) {

            MRecentKeywordContext r1 = new MRecentKeywordContext();
            // Find the oldest recent to delete
            QueryBuilder<MRecentKeywordContext, Long> statementBuilder = r1.queryBuilder();
            // Ascending datetime with limit 1 selects the oldest row.
            statementBuilder.orderByRaw(" datetime(recentLogDate) asc");
            statementBuilder.limit((long) 1);
            List<MRecentKeywordContext> recents = null;
            try {
                recents = r1.fetchAll(statementBuilder.prepare());
            }
            catch (SQLException e1) {
                e1.printStackTrace();
            }

            MRecentKeywordContext r2 = new MRecentKeywordContext();
            DeleteBuilder<MRecentKeywordContext, Long> deleteBuilder = r2.deleteBuilder();

            Where<MRecentKeywordContext, Long> where = deleteBuilder.where();
            where.and(where.eq("entityType", recents.get(0).entityType), where.eq("entityTypeId", recents.get(0).entityTypeId));
            r2.delete(deleteBuilder.prepare());

            Log.i("cleanRecents()", "cleanRecents() time = " + (System.currentTimeMillis() - time) + "ms");
        }
    }

    // Removes every row of the given type; a failure is printed and not thrown.
    public static void deleteRecentByType(long entityType)
    {
        try {
            MRecentKeywordContext r = new MRecentKeywordContext();
            DeleteBuilder<MRecentKeywordContext, Long> deleteBuilder = r.deleteBuilder();
            Where<MRecentKeywordContext, Long> where = deleteBuilder.where();
            where.eq("entityType", entityType);
            r.delete(deleteBuilder.prepare());
        }
        catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the primary key of the model
     */
    @Override
    public Long getPrimaryKeyValue()
    {
        return entityTypeId;
    }

    /**
     * Returns the model class
     */
    @Override
    protected Class<MRecentKeywordContext> getModelClass()
    {
        return MRecentKeywordContext.class;
    }

    /**
     * Returns this object
     */
    @Override
    protected MRecentKeywordContext getInstance()
    {
        return this;
    }
}
