/*
 * Builds rating-distribution rows for a screen. setHistogramList turns the five counts of an
 * MRatingHistogram into HistogramIO entries, each with a label, a raw count and a whole-number
 * percentage. populateHistogramLayout then inflates one row per entry into the LinearLayout it is
 * given. The constructor supplies the row layout and the ids of its three child views, so the
 * helper works with any row layout that contains those views. setHistogramList must be called
 * before populating, because an empty list adds no rows.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.HistogramIO;
import com.fendario.android.lib.cityguide.models.MRatingHistogram;

import java.util.ArrayList;
import java.util.List;

public class HistogramHelper {

    /**
     * Filled only by setHistogramList and never cleared here, so each call with a non-zero total
     * appends five more entries.
     */
    private List<HistogramIO> mHistogramList = new ArrayList<HistogramIO>();
    private LayoutInflater mLayoutInflater;
    private int mLayoutViewResource;
    private int mHistogramProgressBar;
    private int mRatingTypeTextViewResource;
    private int mRatingCountTextViewResource;

    /**
     * The argument order is type text id, progress bar id, then count text id, which differs from
     * the field order.
     */
    public HistogramHelper(LayoutInflater layoutInflater, int layoutViewResource,
            int ratingTypeTextViewResource, int histogramProgressBar,
            int ratingCountTextViewResource) {
        this.mLayoutInflater = layoutInflater;
        this.mLayoutViewResource = layoutViewResource;
        this.mHistogramProgressBar = histogramProgressBar;
        this.mRatingTypeTextViewResource = ratingTypeTextViewResource;
        this.mRatingCountTextViewResource = ratingCountTextViewResource;
    }

    public void populateHistogramLayout(LinearLayout histogramLayout) {
        HistogramIO hist;
        RelativeLayout histogramLayoutItem;
        for (int i = 0; i < mHistogramList.size(); i++) {
            // The row is inflated with no parent, so layout attributes on its root are not applied
            // when addView attaches it below.
            histogramLayoutItem = (RelativeLayout) mLayoutInflater.inflate(mLayoutViewResource, null);
            hist = mHistogramList.get(i);
            ViewHolder holder = new ViewHolder();
            holder.typeTextView = (TextView) histogramLayoutItem
                    .findViewById(mRatingTypeTextViewResource);
            holder.histogram = (ProgressBar) histogramLayoutItem.findViewById(mHistogramProgressBar);
            holder.countTextView = (TextView) histogramLayoutItem
                    .findViewById(mRatingCountTextViewResource);
            holder.countTextView.setText(String.valueOf(hist.ratingCount));
            // The percentage fits ProgressBar's default maximum of 100. Rows appear in list order:
            // excellent through terrible.
            holder.histogram.setProgress(hist.rating);
            holder.typeTextView.setText(hist.ratingType);
            // The holder is stored as the row's tag so its child views can be reached later
            // without another findViewById.
            histogramLayoutItem.setTag(holder);
            histogramLayout.addView(histogramLayoutItem);
        }
    }

    /**
     * Sums all five category counts, which become the denominator for each row's percentage.
     */
    public int getHistogramHTotalRating(MRatingHistogram ratingHistogram) {
        int totalRatingCount = ratingHistogram.numExcellent + ratingHistogram.numAverage
                + ratingHistogram.numPoor + ratingHistogram.numVeryGood + ratingHistogram.numTerrible;
        return totalRatingCount;
    }

    public void setHistogramList(Context c, MRatingHistogram ratingHistogram) {
        int totalRatingCount = getHistogramHTotalRating(ratingHistogram);
        // A zero total adds no rows, which also avoids dividing by zero below.
        if (totalRatingCount != 0) {
            HistogramIO hist = new HistogramIO();
            hist.ratingType = c.getString(R.string.excellent);
            hist.ratingCount = ratingHistogram.numExcellent;
            // Integer division truncates. Counts of 2, 1, 0, 0 and 0 give a total of 3 and
            // percentages of 66, 33, 0, 0 and 0, so the rows need not add up to 100.
            hist.rating = ratingHistogram.numExcellent * 100 / totalRatingCount;
            mHistogramList.add(hist);
            hist = new HistogramIO();
            hist.ratingType = c.getString(R.string.verygood);
            hist.ratingCount = ratingHistogram.numVeryGood;
            hist.rating = ratingHistogram.numVeryGood * 100 / totalRatingCount;
            mHistogramList.add(hist);
            hist = new HistogramIO();
            hist.ratingType = c.getString(R.string.average);
            hist.ratingCount = ratingHistogram.numAverage;
            hist.rating = ratingHistogram.numAverage * 100 / totalRatingCount;
            mHistogramList.add(hist);
            hist = new HistogramIO();
            hist.ratingType = c.getString(R.string.poor);
            hist.ratingCount = ratingHistogram.numPoor;
            hist.rating = ratingHistogram.numPoor * 100 / totalRatingCount;
            mHistogramList.add(hist);
            hist = new HistogramIO();
            hist.ratingType = c.getString(R.string.terrible);
            hist.ratingCount = ratingHistogram.numTerrible;
            hist.rating = ratingHistogram.numTerrible * 100 / totalRatingCount;
            mHistogramList.add(hist);
        }
    }

    /**
     * Holds references to the child views of one inflated row; kept on that row's tag.
     */
    static class ViewHolder {
        ProgressBar histogram;
        TextView typeTextView, countTextView;
    }
}
