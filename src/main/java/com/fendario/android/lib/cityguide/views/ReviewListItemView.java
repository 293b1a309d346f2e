/*
 * Binds one review row. A caller inflates it, calls initView once to find the title, subtitle,
 * rating and description views, then calls setViewForReviewItem with that holder for each review.
 * Title and text are wrapped in curly quotes, and the subtitle joins the publish date with the
 * author's username.
 */
package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MReview;
import com.fendario.android.lib.common.helpers.RatingHelper;
import com.fendario.android.lib.common.utils.DateUtil;

/**
 * List row for one traveller review of a place: rating, quoted title and text, and the date and
 * author, laid out as on the place's detail screen.
 */
public class ReviewListItemView extends RelativeLayout {

	private Activity mParentActivity;

	public ReviewListItemView(Context context) {
		super(context);
	}

	public ReviewListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentActivity(Activity parentActivity) {
		mParentActivity = parentActivity;
	}

	public static class ViewHolder {
		TextView title;
		TextView subtitle;
		ImageView rating;
		TextView description;
	}

	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();

		holder.title = (TextView) findViewById(R.id.title);
		holder.subtitle = (TextView) findViewById(R.id.subtitle);
		holder.rating = (ImageView) findViewById(R.id.rating);
		holder.description = (TextView) findViewById(R.id.description);

		return holder;
	}

	/**
	 * Every part is set on each bind, so a recycled row keeps nothing of the review it showed
	 * before; a null or empty title or text hides its view.
	 */
	public void setViewForReviewItem(MReview review, ViewHolder holder) {
		if (review.title != null && review.title.length() > 0) {
			holder.title.setText("\u201c" + review.title + "\u201d");
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (review.text != null && review.text.length() > 0) {
			holder.description.setText("\u201c" + review.text + "\u201d");
			holder.description.setVisibility(View.VISIBLE);
		} else {
			holder.description.setVisibility(View.GONE);
		}

		// A null rating is passed as 0.0; the stars are set as the view's background, not its
		// image source.
		holder.rating.setBackgroundResource(RatingHelper.getResourceIdForRating(review.rating != null ? review.rating.doubleValue() : 0.0, true));

		// "MMM dd, yyyy, username"; either part alone when the other is missing.
		String subtitle = DateUtil.formatDate(review.publishedDate, DateUtil.SQL_DATE_FORMAT, "MMM dd, yyyy");
		// A review with no user, or whose user has an empty username, gets the date alone.
		String username = review.mUser != null ? review.mUser.username : null;
		if (username != null && username.length() > 0) {
			// E.g. date "Mar 05, 2012" and username "user42" give "Mar 05, 2012, user42"; an empty
			// date gives "user42".
			subtitle = subtitle.length() == 0 ? username : subtitle + ", " + username;
		}
		holder.subtitle.setText(subtitle);
	}
}
