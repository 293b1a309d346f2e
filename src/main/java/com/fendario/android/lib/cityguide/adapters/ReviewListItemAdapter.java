/*
 * Binds MReview items to ReviewListItemView rows inflated from review_list_item, leaving all field
 * filling to the view. The parent activity is handed to a row only when the row is inflated.
 * setParentActivity therefore has to come before rows are first created for them to receive it.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MReview;
import com.fendario.android.lib.cityguide.views.ReviewListItemView;

import java.util.List;

public class ReviewListItemAdapter extends ListItemAdapter<MReview> {
    /**
     * Null until setParentActivity is called. It is copied into each row only when that row is
     * inflated.
     */
    private Activity mParentActivity;

    public ReviewListItemAdapter(Context context, int textViewResourceId, List<MReview> reviews) {
        super(context, textViewResourceId, reviews);
    }

    public Activity getParentActivity() {
        return mParentActivity;
    }

    public void setParentActivity(Activity mParentActivity) {
        this.mParentActivity = mParentActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReviewListItemView view;
        ReviewListItemView.ViewHolder holder;

        if (convertView == null) {
            view = (ReviewListItemView) mLayoutInflater.inflate(R.layout.review_list_item, null);
            view.setParentActivity(mParentActivity);
            // initView builds the row's holder, which is stored as the tag so recycled rows skip
            // the lookup.
            holder = view.initView();
            convertView = view;
            convertView.setTag(holder);
        } else {
            view = (ReviewListItemView) convertView;
            holder = (ReviewListItemView.ViewHolder) convertView.getTag();
        }

        MReview review = getItem(position);

        // Runs for fresh and recycled rows alike, so all per-review content comes from this call.
        view.setViewForReviewItem(review, holder);

        return convertView;

    }

}
