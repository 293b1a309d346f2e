/*
 * Maps a partner to the "Partners" table. Objects are filled from a server Partner and
 * deduplicated by name when saved, and getAll and getById read rows back through the Model base
 * class.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Partner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Partners")
public class MPartner extends Model<MPartner, Integer> {
    private static final long serialVersionUID = 1L;
    @DatabaseField(id = true)
    public int partnerId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String logoUrl;

    @DatabaseField
    public String website;

    public MPartner() {
    }

    /**
     * Prints the incoming partner, then copies its id, name and logo URL; the website is taken as
     * the url of the nested website object.
     */
    public MPartner(Partner partner) {
        System.out.println(partner);
        partnerId = partner.objId;
        name = partner.name;
        logoUrl = partner.logoUrl;
        website = partner.website.url;
    }

    protected MPartner getInstance() {
        return this;
    }

    /**
     * Looks up a row with the same name through a bound SelectArg. When one is found, partnerId is
     * overwritten with the stored id and nothing is saved; otherwise save() is called. Exceptions
     * are printed and swallowed.
     */
    public void saveIfNotExist() {
        try {
            QueryBuilder<MPartner, Integer> queryBuilder = queryBuilder();
            SelectArg sa = new SelectArg();
            sa.setValue(name);
            queryBuilder.where().eq("name", sa);
            MPartner existingModel = fetchFirst(queryBuilder.prepare());
            if (existingModel == null) {
                save();
            } else {
                partnerId = existingModel.partnerId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sorted by name ascending; on SQLException an empty list is returned instead.
     */
    public static List<MPartner> getAll() {
        List<MPartner> partners;
        try {
            MPartner partner = new MPartner();
            final QueryBuilder<MPartner, Integer> partnersBuilder = partner.queryBuilder();
            partnersBuilder.orderBy("name", true);
            partners = partner.fetchAll(partnersBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            partners = new ArrayList<MPartner>();
        }
        return partners;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return partnerId;
    }


    public static MPartner getById(int primaryKeyId) {
        return Model.getById(MPartner.class, primaryKeyId);
    }


    @Override
    protected Class<MPartner> getModelClass() {
        return MPartner.class;
    }
}
