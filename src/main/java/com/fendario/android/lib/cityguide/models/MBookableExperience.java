/*
 * Stores a bookable experience received from the server in the BookableExperiences table, keeping
 * a locally generated id apart from the server id. The constructor picks the stored URL by
 * entity-type bits and partner. saveIfNotExist removes duplicates by name: when a row with the
 * same name exists, this object takes that row's id instead of being inserted.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.CommercePartner;
import com.fendario.android.lib.cityguide.services.thrift.gen.TABookableExperience;

@DatabaseTable(tableName = "BookableExperiences")
public class MBookableExperience extends Model<MBookableExperience, Integer> {
    private static final long serialVersionUID = 1L;

    /**
     * Local generated key; the server's objId is kept separately in bookableServerId.
     */
    @DatabaseField(generatedId = true)
    public int      bookableId;

    @DatabaseField
    public int      bookableServerId;

    @DatabaseField
    public String   name;

    @DatabaseField
    public String   url;

    @DatabaseField
    public long     bookableEntityType;

    @DatabaseField
    public Integer  partnerId;


    public MBookableExperience() {
    }

    /**
     * Tests the entity type against the bit mask 0x388c. With a type of 4, 4 & 0x388c is 4, so the
     * suffix is appended when the partner also matches; with 1 the result is 0 and the URL is kept
     * unchanged. partnerId on the input is dereferenced in both branches, so it must be non-null.
     */
    public MBookableExperience(TABookableExperience bookableExperience, long bookableEntityType, String urlSuffix) {
        this.bookableServerId   = bookableExperience.objId;
        this.name               = bookableExperience.name;

        // The suffix is only appended for these entity types when the partner is GetYourGuide
        if ((bookableEntityType & 0x388cL) != 0
            && bookableExperience.partnerId.getValue() == CommercePartner.GET_YOUR_GUIDE.getValue()) {
            this.url = bookableExperience.url + urlSuffix;
        } else {
            this.url = bookableExperience.url;
        }
        this.bookableEntityType = bookableEntityType;
        this.partnerId          = bookableExperience.partnerId.getValue();
    }


    /**
     * The name is bound through a SelectArg. A matching row lends its bookableId to this object
     * instead of a new insert, and any failure is printed, leaving nothing saved.
     */
    public void saveIfNotExist() {
        try {
            QueryBuilder<MBookableExperience, Integer> statementBuilder = this.queryBuilder();
            final SelectArg value = new SelectArg();
            value.setValue(name);
            statementBuilder.where().eq("name", value);
            PreparedQuery<MBookableExperience> command = statementBuilder.prepare();

            MBookableExperience bookableExperience = fetchFirst(command);

            if (bookableExperience == null) {
                save();
            } else {
                this.bookableId = bookableExperience.bookableId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return this.bookableId;
    }

    public static MBookableExperience getById(int bookableId) {
        return getById(MBookableExperience.class, bookableId);
    }

    @Override
    protected Class<MBookableExperience> getModelClass() {
        return MBookableExperience.class;
    }

    @Override
    protected MBookableExperience getInstance() {
        return this;
    }
}
