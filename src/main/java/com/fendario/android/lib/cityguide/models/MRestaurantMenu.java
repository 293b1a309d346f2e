/*
 * Stores a restaurant menu reference in the RestaurantMenus table, keyed by a generated menuId and
 * tied to a point of interest through its server id. Rows are built from a service Menu object,
 * and getByPointOfInterestServerId reads back the menu for one place.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Menu;

@DatabaseTable(tableName = "RestaurantMenus")
public class MRestaurantMenu extends Model<MRestaurantMenu, Integer> {
    private static final long serialVersionUID = 1L; // This class implements Serializable

    @DatabaseField(generatedId = true)
    public int menuId;

    @DatabaseField
    public int pointOfInterestServerId;

    @DatabaseField
    public String key;

    public MRestaurantMenu() {
        super();
    }

    /**
     * Only the menu's key is copied. menuId keeps its default of 0 until the database assigns the
     * generated id.
     */
    public MRestaurantMenu(final Menu aMenu, int pointOfInterestServerId) {
        this();
        this.pointOfInterestServerId = pointOfInterestServerId;
        this.key = aMenu.key;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return menuId;
    }

    @Override
    protected Class<MRestaurantMenu> getModelClass() {
        return MRestaurantMenu.class;
    }

    @Override
    protected MRestaurantMenu getInstance() {
        return this;
    }

    public static MRestaurantMenu getById(int id) {
        return getById(MRestaurantMenu.class, id);
    }

    /**
     * Returns the first menu whose pointOfInterestServerId matches, or null when nothing matches
     * or the query throws; the exception is only printed. The query has no ordering, so if one
     * place has several rows, which one is returned is not fixed.
     */
    public static MRestaurantMenu getByPointOfInterestServerId(final int aPointOfInterestServerId) {
        MRestaurantMenu result = null;
        try {
            MRestaurantMenu aMenu = new MRestaurantMenu();
            QueryBuilder<MRestaurantMenu, Integer> queryBuilder = aMenu.queryBuilder();
            Where<MRestaurantMenu, Integer> whereClause = queryBuilder.where();
            whereClause.eq("pointOfInterestServerId", aPointOfInterestServerId);
            PreparedQuery<MRestaurantMenu> query = queryBuilder.prepare();
            result = aMenu.fetchFirst(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
