/*
 * Holds counts of ratings in five bands, from excellent to terrible, copied from a
 * TARatingHistogram and stored in "RatingHistograms" under a generated id. getById loads one row
 * back through the Model base class.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TARatingHistogram;

@DatabaseTable(tableName = "RatingHistograms")
public class MRatingHistogram extends Model<MRatingHistogram, Integer> {
    private static final long serialVersionUID = 1L;

    /**
     * Neither constructor sets this, so it stays 0 in a newly built object.
     */
    @DatabaseField(generatedId = true)
    public int ratingHistogramId;

    @DatabaseField
    public Integer numExcellent;

    @DatabaseField
    public Integer numVeryGood;

    @DatabaseField
    public Integer numAverage;

    @DatabaseField
    public Integer numPoor;

    @DatabaseField
    public Integer numTerrible;


    public MRatingHistogram() {
    }

    public static MRatingHistogram getById(int primaryKeyId) {
        return Model.getById(MRatingHistogram.class, primaryKeyId);
    }

    /**
     * Copies the five band counts one to one from the server histogram.
     */
    public MRatingHistogram(TARatingHistogram taRatingHistogram) {
        this.numExcellent = taRatingHistogram.numExcellent;
        this.numVeryGood = taRatingHistogram.numVeryGood;
        this.numAverage = taRatingHistogram.numAverage;
        this.numPoor = taRatingHistogram.numPoor;
        this.numTerrible = taRatingHistogram.numTerrible;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return this.ratingHistogramId;
    }

    @Override
    protected Class<MRatingHistogram> getModelClass() {
        return MRatingHistogram.class;
    }

    @Override
    protected MRatingHistogram getInstance() {
        return this;
    }
}
