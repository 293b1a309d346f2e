/*
 * Maps attraction type categories to the AttractionTypeCategories table and resolves them from
 * server category lists. A category can be built by scanning a list of TAAttractionCategory
 * entries for the one whose types include a given MAttractionType's name, then stored with
 * saveIfNotExist, which looks the name up first and takes an existing row's id instead of
 * inserting again. Static helpers query the table by id or by name, list categories sorted by name
 * minus an exclusion list, and project category lists to names or ids. Database failures are
 * printed and turned into null, empty or partial results rather than thrown.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAAttractionCategory;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAAttractionType;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "AttractionTypeCategories")
public class MAttractionTypeCategory extends Model<MAttractionTypeCategory, Integer> {
    /**
     * Category names paired by prefix with the *_CATEGORY_ID constants below; neither set is read
     * anywhere in this class.
     */
    public static final String SHOPPING = "Shopping";
    public static final String TOURS    = "Tours";
    public static final String NIGHTLIFE = "Nightlife";

    public static final int SHOPPING_CATEGORY_ID    = 26;
    public static final int TOURS_CATEGORY_ID       = 25;
    public static final int NIGHTLIFE_CATEGORY_ID   = 20;

    private static final long serialVersionUID = 1L;

    /**
     * The primary key is taken from the server's catId rather than generated locally, so the table
     * holds at most one row per server category id.
     */
    @DatabaseField(id = true)
    public int      attractionTypeCategoryId;

    @DatabaseField
    public String   name;


    /**
     * ORMLite builds rows from query results through this no-argument constructor, and the static
     * helpers also use it to get a query builder.
     */
    public MAttractionTypeCategory() {
    }


    /**
     * Type names match ignoring case, so a type "museums" matches an attraction type named
     * "Museums". The break leaves only the inner loop, so the outer loop goes on through the later
     * categories. If nothing matches, name stays null and the id stays 0.
     */
    public MAttractionTypeCategory(MAttractionType attractionType, List<TAAttractionCategory> allAttractionCategories) {
        for (TAAttractionCategory attrCat : allAttractionCategories) {
            for (TAAttractionType attrType : attrCat.types) {
                if( attrType.attractionType.equalsIgnoreCase(attractionType.name)) {
                    this.name = attrCat.category;
                    this.attractionTypeCategoryId = attrCat.catId;

                    break;
                }
            }
        }
    }

    /**
     * With a null name nothing is queried or saved. The name is bound through a SelectArg, so it
     * is passed as a query parameter rather than placed in the SQL text. On a match this object
     * takes the stored row's id and is not saved again.
     */
    public void saveIfNotExist() {
        try {
            if (name != null) {
                QueryBuilder<MAttractionTypeCategory, Integer> statementBuilder = this.queryBuilder();
                final SelectArg value = new SelectArg();
                value.setValue(name);
                statementBuilder.where().eq("name", value);
                PreparedQuery<MAttractionTypeCategory> command = statementBuilder.prepare();

                MAttractionTypeCategory attrTypeCat = fetchFirst(command);

                if (attrTypeCat == null) {
                    save();
                } else {
                    this.attractionTypeCategoryId = attrTypeCat.attractionTypeCategoryId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MAttractionTypeCategory getById(int attractionTypeCategoryId) {
        return getById(MAttractionTypeCategory.class, attractionTypeCategoryId);
    }

    /**
     * Loads every row ordered by name ascending and keeps those whose name equals none of
     * categoryNames, ignoring case; for example, excluding ["tours"] drops "Tours". On any
     * exception the rows kept so far are returned.
     */
    public static List<MAttractionTypeCategory> getAllAttractionCategoriesExcept(List<String> categoryNames) {
        List<MAttractionTypeCategory> categoryResults = new ArrayList<MAttractionTypeCategory>();

        try {
            MAttractionTypeCategory c = new MAttractionTypeCategory();

            QueryBuilder<MAttractionTypeCategory, Integer> statementBuilder = c.queryBuilder();
            statementBuilder.orderBy("name", true);

            List<MAttractionTypeCategory> categories = c.fetchAll(statementBuilder.prepare());

            for (MAttractionTypeCategory category : categories) {
                boolean isExcluded = false;
                for (String catName : categoryNames) {
                    if (category.name.equalsIgnoreCase(catName)) {
                        isExcluded = true;
                    }
                }

                if (!isExcluded) {
                    categoryResults.add(category);
                }
            }

            return categoryResults;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryResults;
    }

    /**
     * Walks the categories and their types in order and returns the objId of the first type whose
     * name equals attractionType.name ignoring case, or 0 when none matches.
     */
    public static int getAttractionCategoryIdFromAllCategories(MAttractionType attractionType, List<TAAttractionCategory> allAttractionCategories) {
        int attractionCategoryId = 0;
        for (TAAttractionCategory attrCat : allAttractionCategories) {
            for (TAAttractionType attrType : attrCat.types) {
                if (attrType.attractionType.equalsIgnoreCase(attractionType.name)) {
                    attractionCategoryId = attrType.objId;

                    return attractionCategoryId;
                }
            }
        }

        return attractionCategoryId;
    }

    /**
     * Returns null for a null name, when no row matches, or when the query fails. LIKE is used
     * with no wildcards added, so the whole name must match, and any % or _ inside the name acts
     * as a wildcard.
     */
    public static MAttractionTypeCategory getAttractionTypeCategoryByName(String name) {
        MAttractionTypeCategory category = null;

        try {
            if (name == null) {
                return category;
            }

            MAttractionTypeCategory c = new MAttractionTypeCategory();
            QueryBuilder<MAttractionTypeCategory, Integer> statementBuilder = c.queryBuilder();
            final SelectArg value = new SelectArg();
            value.setValue(name);
            statementBuilder.where().like("name", value);

            category = c.fetchFirst(statementBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return category;
    }

    /**
     * Keeps the input order, with one entry per category and null names included.
     */
    public static List<String> getAttractionTypeCategoryNames(List<MAttractionTypeCategory> attractionTypeCategories) {
        List<String> names = new ArrayList<String>();

        for (MAttractionTypeCategory attrType : attractionTypeCategories) {
            names.add(attrType.name);
        }

        return names;
    }

    public static List<Integer> getAttractionTypeCategoryIds(List<MAttractionTypeCategory> attractionTypeCategories) {
        List<Integer> ids = new ArrayList<Integer>();

        for (MAttractionTypeCategory attrType : attractionTypeCategories) {
            ids.add(attrType.attractionTypeCategoryId);
        }

        return ids;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return this.attractionTypeCategoryId;
    }

    @Override
    protected Class<MAttractionTypeCategory> getModelClass() {
        return MAttractionTypeCategory.class;
    }

    /**
     * Returns this object itself, typed as the subclass, for the Model base class.
     */
    @Override
    protected MAttractionTypeCategory getInstance() {
        return this;
    }
}
