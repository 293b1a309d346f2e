/*
 * Stores one link row in ToursPartners between a tour id and a partner id, with a generated key.
 * MTour.savePartners sets both ids and calls saveTourPartnerIfNotExist, which looks for a row with
 * the same pair. It inserts a row only when none is found, and otherwise copies the existing row's
 * key into tourPartnerId.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link between a tour and a partner.
 */
@DatabaseTable(tableName = "ToursPartners")
public class MTourPartner extends Model<MTourPartner, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by the database on insert, or copied from an existing row by
     * saveTourPartnerIfNotExist.
     */
    @DatabaseField(generatedId = true)
    public int                tourPartnerId;
    @DatabaseField
    public Integer            tourId;
    @DatabaseField
    public Integer            partnerId;

    public MTourPartner() {
    }

    public void saveTourPartnerIfNotExist() {
        try {
            QueryBuilder<MTourPartner, Integer> mQueryBuilder = queryBuilder();

            Where<MTourPartner, Integer> mWhere = mQueryBuilder.where();

            mWhere.and(mWhere.eq("partnerId", partnerId), mWhere.eq("tourId", tourId));

            mQueryBuilder.setWhere(mWhere);

            MTourPartner returnedObject = fetchFirst(mQueryBuilder.prepare());

            // Both ids must be set before this call, because the lookup matches on the pair.
            if (returnedObject == null) {
                save();
            } else {
                tourPartnerId = returnedObject.tourPartnerId;
            }
        } catch (Exception ex) {
            // On failure, the link may not be written and tourPartnerId keeps its previous value.
            ex.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.Model#getPrimaryKeyValue()
     */
    @Override
    public Integer getPrimaryKeyValue() {
        return tourPartnerId;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.ModelBase#getModelClass()
     */
    @Override
    protected Class<MTourPartner> getModelClass() {
        return MTourPartner.class;
    }

    /*
     * (non-Javadoc)
     * @see com.fendario.android.lib.cityguide.models.ModelBase#getInstance()
     */
    @Override
    protected MTourPartner getInstance() {
        return this;
    }

}
