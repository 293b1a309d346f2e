/*
 * Keeps a local record of shares in the Shares table, each pairing a share type, the kind and id
 * of the shared entity, and a status. The saveOrUpdate methods look up an existing row for the
 * same entity and share type and reuse its shareId, so that entity keeps a single row that gets
 * overwritten. Static finders select pending rows, count them with raw SQL, or delete rows. Most
 * methods print and swallow exceptions, then return false, -1, null or an empty list depending on
 * the method.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Shares")
public class MShare extends Model<MShare, Integer> {
    private static final long serialVersionUID = 1L; // This class implements Serializable

    /**
     * The database generates this id on insert, so it is 0 on a new object. The upsert methods
     * overwrite it with the stored id so the write becomes an update.
     */
    @DatabaseField(generatedId = true)
    public int shareId;

    @DatabaseField
    public int shareType;

    @DatabaseField
    public int shareEntityType;

    @DatabaseField
    public int shareEntityId;

    @DatabaseField
    public int status;

    @DatabaseField
    public String publishDate;

    @DatabaseField
    public String serverResponseId;

    public static MShare getById(final int id) {
        return getById(MShare.class, id);
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return shareId;
    }

    @Override
    protected MShare getInstance() {
        return this;
    }

    @Override
    protected Class<MShare> getModelClass() {
        return MShare.class;
    }

    /**
     * Save and unsave entries for the same entity and share type count as one slot. Whichever of
     * the two is stored is found and overwritten, leaving one row that holds the latest
     * shareEntityType and status. With no match, the row is inserted.
     */
    public void saveOrUpdateMySavesIfExist() {
        try {
            QueryBuilder<MShare, Integer> queryBuilder = queryBuilder();
            // or() groups the two entity types, and each bare and() joins the clause before it to
            // the one after. The result is (save OR unsave) AND shareEntityId AND shareType.
            Where<MShare, Integer> where = queryBuilder.where();
            where.or(where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_SAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_UNSAVE)));
            where.and();
            where.eq("shareEntityId", this.shareEntityId);
            where.and();
            where.eq("shareType", this.shareType);
            MShare preSaveCheck = fetchFirst(queryBuilder.prepare());
            if (preSaveCheck == null) {
                save();
            } else {
                this.shareId = preSaveCheck.shareId;
                update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any save or unsave entry exists for this place under the one fixed share type,
     * whatever its status. A failed query also returns false.
     */
    public static boolean checkSharesForMySaves(int poiServerId) {
        boolean isExist = false;
        try {
            MShare share = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = share.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.or(where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_SAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_UNSAVE)));
            where.and();
            where.eq("shareEntityId", poiServerId);
            where.and();
            where.eq("shareType", ShareType.TRIPADVISOR.getValue());
            MShare preSaveCheck = share.fetchFirst(queryBuilder.prepare());
            if (preSaveCheck != null) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Same check as checkSharesForMySaves, but for tour save and unsave entries.
     */
    public static boolean checkSharesForTourSaves(int tourServerId) {
        boolean isExist = false;
        try {
            MShare share = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = share.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.or(where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.TOUR_SAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.TOUR_UNSAVE)));
            where.and();
            where.eq("shareEntityId", tourServerId);
            where.and();
            where.eq("shareType", ShareType.TRIPADVISOR.getValue());
            MShare preSaveCheck = share.fetchFirst(queryBuilder.prepare());
            if (preSaveCheck != null) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public static List<MShare> getSharesByTypeAndStatus(ShareType type, ShareStatusType status) {
        List<MShare> result;
        try {
            MShare aShare = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = aShare.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();

            // Either filter may be null. and() is added only when a type clause comes before it,
            // because a bare and() needs a clause on each side. With both filters set the query is
            // shareType AND status. A database error returns an empty list.
            if ((type != null)) {
                where.eq("shareType", type.getValue());
            }

            if (status != null) {
                if (type != null) {
                    where.and();
                }
                where.eq("status", status.getValue());
            }

            PreparedQuery<MShare> query = queryBuilder.prepare();
            result = aShare.fetchAll(query);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<MShare>();
        }
        return result;
    }

    /**
     * Upserts by the exact shareEntityType, shareEntityId and shareType. Unlike the bookmark
     * upsert, each entity type gets its own row.
     */
    public void saveOrUpdateCheckInIfExist() {
        try {
            QueryBuilder<MShare, Integer> queryBuilder = queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.eq("shareEntityType", this.shareEntityType);
            where.and();
            where.eq("shareEntityId", this.shareEntityId);
            where.and();
            where.eq("shareType", this.shareType);
            MShare preSaveCheck = fetchFirst(queryBuilder.prepare());
            if (preSaveCheck == null) {
                save();
            } else {
                this.shareId = preSaveCheck.shareId;
                update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always matches on the custom point-of-interest entity type instead of this object's
     * shareEntityType. A stored row of any other type with the same id and share type is not
     * found, so a new row is inserted.
     */
    public void saveOrUpdateCustomPOIIfExist() {
        try {
            QueryBuilder<MShare, Integer> queryBuilder = queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.eq("shareEntityType", ShareEntityTypeConst.CUSTOM_POI);
            where.and();
            where.eq("shareEntityId", this.shareEntityId);
            where.and();
            where.eq("shareType", this.shareType);
            MShare preSaveCheck = fetchFirst(queryBuilder.prepare());
            if (preSaveCheck == null) {
                save();
            } else {
                this.shareId = preSaveCheck.shareId;
                update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete builder has no where clause, so every row in the table is removed.
     */
    public static void deleteAll() {
        try {
            MShare share = new MShare();
            DeleteBuilder<MShare, Integer> deleteBuilder = share.deleteBuilder();
            share.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending entries of any of the four place and tour save or unsave types, in no particular
     * order. Returns null on a database error.
     */
    public static List<MShare> fetchPendingBookmarks() {
        List<MShare> result = null;
        try {
            MShare aShare = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = aShare.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.or(where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_SAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.POI_UNSAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.TOUR_SAVE)),
                    where.eq("shareEntityType", Integer.valueOf(ShareEntityTypeConst.TOUR_UNSAVE)));
            where.and();
            where.eq("status", ShareStatusType.PENDING.getValue());
            PreparedQuery<MShare> query = queryBuilder.prepare();
            result = aShare.fetchAll(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * All pending rows of one entity type, sorted by shareType ascending so rows with the same
     * share type sit together. Returns null on a database error.
     */
    public static List<MShare> fetchPendingSharesByShareEntityType(int shareEntityType) {
        List<MShare> result = null;
        try {
            MShare aShare = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = aShare.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.eq("shareEntityType", shareEntityType);
            where.and();
            where.eq("status", ShareStatusType.PENDING.getValue());
            queryBuilder.orderBy("shareType", true);
            PreparedQuery<MShare> query = queryBuilder.prepare();
            result = aShare.fetchAll(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * First pending row that matches entity type, share type and entity id. Returns null when
     * nothing matches or the query fails.
     */
    public static MShare fetchPendingShareByShareEntityType(int shareEntityType, int shareType, int shareEntityId) {
        MShare result = null;
        try {
            MShare aShare = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = aShare.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.eq("shareEntityType", shareEntityType);
            where.and();
            where.eq("status", ShareStatusType.PENDING.getValue());
            where.and();
            where.eq("shareType", shareType);
            where.and();
            where.eq("shareEntityId", shareEntityId);
            queryBuilder.orderBy("shareType", true);
            PreparedQuery<MShare> query = queryBuilder.prepare();
            result = aShare.fetchFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pending rows for one entity type and one share type. Returns null on a database error.
     */
    public static List<MShare> fetchPendingSharesByShareEntityType(int shareEntityType, int shareType) {
        List<MShare> result = null;
        try {
            MShare aShare = new MShare();
            QueryBuilder<MShare, Integer> queryBuilder = aShare.queryBuilder();
            Where<MShare, Integer> where = queryBuilder.where();
            where.eq("shareEntityType", shareEntityType);
            where.and();
            where.eq("status", ShareStatusType.PENDING.getValue());
            where.and();
            where.eq("shareType", shareType);
            queryBuilder.orderBy("shareType", true);
            PreparedQuery<MShare> query = queryBuilder.prepare();
            result = aShare.fetchAll(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins shares to checkins where shareEntityId equals checkInId. It keeps pending rows of the
     * listed entity types whose check-in already has a server id that is not null, 0 or -1.
     * Columns are read by position in SELECT order (shareId, shareEntityId, shareEntityType,
     * shareType, status), so changing the column list means changing the indexes. Only these five
     * fields are filled, so publishDate and serverResponseId stay null. Any error, including a
     * cell that is not a number, gives null.
     */
    public static List<MShare> fetchPendingSharesForUpdatedCheckins() {
        List<MShare> result = null;
        try {
            List<MShare> resultArray = new ArrayList<MShare>();
            String sql = "SELECT s.shareId, s.shareEntityId, s.shareEntityType, s.shareType,s.status " +
                    "FROM shares s, checkins c WHERE s.shareEntityId = c.checkInId and s.shareEntityType in ( " +
                    "9,1,10) and c.checkInServerId is not null and checkInServerId != 0 and checkInServerId != -1" +
                    " and s.status = " + ShareStatusType.PENDING.getValue();
            MShare proto = new MShare();
            GenericRawResults<String[]> rawResults = proto.queryRaw(sql);
            for (String[] shareProperties : rawResults) {
                MShare aShare = new MShare();
                aShare.shareId = new Integer(shareProperties[0]);
                aShare.shareEntityId = new Integer(shareProperties[1]);
                aShare.shareEntityType = new Integer(shareProperties[2]);
                aShare.shareType = new Integer(shareProperties[3]);
                aShare.status = new Integer(shareProperties[4]);
                resultArray.add(aShare);
            }
            result = resultArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts pending rows of one entity type with a raw COUNT(*) and reads only the first result
     * row, which arrives as text and is parsed into a Long. A return of -1 means the query failed,
     * which keeps it apart from a real count of 0.
     */
    public static long countPendingByShareEntityType(int shareEntityType) {
        long count = -1;
        try {
            String sql =
                    "SELECT COUNT(*) FROM shares WHERE shareEntityType = " + shareEntityType + " and status = " + ShareStatusType.PENDING.getValue();
            MShare proto = new MShare();
            GenericRawResults<String[]> rawResults = proto.queryRaw(sql);
            for (String[] shareProperties : rawResults) {
                count = new Long(shareProperties[0]);
                System.out.println("Shares push Count = " + count);
                break;
            }
            rawResults.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same count as above, narrowed to one share type by an extra shareType condition.
     */
    public static long countPendingByShareEntityType(int shareEntityType, int shareType) {
        long count = -1;
        try {
            String sql =
                    "SELECT COUNT(*) FROM shares WHERE shareEntityType = " + shareEntityType + " and status = " + ShareStatusType.PENDING.getValue() +
                            " and shareType = " + shareType;
            MShare proto = new MShare();
            GenericRawResults<String[]> rawResults = proto.queryRaw(sql);
            for (String[] shareProperties : rawResults) {
                count = new Long(shareProperties[0]);
                System.out.println("Shares push Count = " + count);
                break;
            }
            rawResults.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Deletes all records for the given share entity
     * 
     * @param shareEntityId
     *            The id of the shared entity
     * @param shareEntityType
     *            The type of the shared entity
     */
    public static void deleteAllById(final int shareEntityId, final int shareEntityType) {
        try {
            MShare model = new MShare();
            DeleteBuilder<MShare, Integer> db = model.deleteBuilder();

            // Matches on both entity id and entity type, so rows of other types with the same id
            // are kept. Rows are deleted whatever their status.
            Where<MShare, Integer> where = db.where();
            where.eq("shareEntityId", shareEntityId);
            where.and();
            where.eq("shareEntityType", shareEntityType);
            db.setWhere(where);

            model.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
