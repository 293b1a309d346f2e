/*
 * Binds a point of interest's own review into a list row: name, type icon, rating image, rated
 * label, short quoted title, send status and date. Labels are read once from resources when the
 * view is built. setView needs poi.mUserReview with non-null rating and status, since both are
 * unboxed.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.common.helpers.RatingHelper;

import org.apache.commons.lang.StringUtils;

public class UserReviewListItemView extends RelativeLayout {
	
	private CharSequence mStringInQueue;
	private CharSequence mStringInDraft;
	private String mStringRated;
	private String mStringNotRated;
	
	public UserReviewListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

	public UserReviewListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public UserReviewListItemView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		Resources res = getResources();
		// The ": " suffix is added once here, so the row labels need no extra formatting.
		mStringRated = res.getString(R.string.review_rated) + ": ";
		mStringNotRated = res.getString(R.string.review_not_rated) + ": ";
		mStringInQueue = res.getString(R.string.in_queue);
		mStringInDraft = res.getString(R.string.draft);
	}
	
	/**
	 * Holds the child views looked up once by initView.
	 */
	public static class ViewHolder {
		TextView name;
		ImageView rating;
		ImageView poiTypeIcon;
		TextView reviewDate;
		TextView reviewTitle;
		TextView ratedText;
		TextView status;
	}
	
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();
		
		holder.name = (TextView) findViewById(R.id.title);
		holder.rating = (ImageView) findViewById(R.id.rating);
		holder.poiTypeIcon = (ImageView) findViewById(R.id.poiTypeIcon);
		holder.reviewDate = (TextView) findViewById(R.id.reviewDate);
		holder.reviewTitle = (TextView) findViewById(R.id.reviewTitle);
		holder.ratedText = (TextView) findViewById(R.id.ratedText);
		holder.status = (TextView) findViewById(R.id.status);
		
		return holder;

	}


	public void setView(MPointOfInterest poi, ViewHolder holder) {
		holder.name.setText(poi.name);
		
		int poiIcon = DrawableHelper.getDrawableIdForPOIType(poi);
		holder.poiTypeIcon.setImageResource(poiIcon);
		
		// The rating is cut to a short to pick the image resource; whether it counts as rated is
		// tested on the full value below.
		holder.rating.setBackgroundResource(RatingHelper.getResourceIdForRating(poi.mUserReview.rating.shortValue(), true));
		
		if(poi.mUserReview.rating.doubleValue() > 0)
			holder.ratedText.setText(mStringRated);
		else
			holder.ratedText.setText(mStringNotRated);
		
		// With no title the text view is cleared, so a recycled row does not keep the previous
		// review's title. A long title is cut to 18 characters, ellipsis included, before the
		// curly quotes are added.
		if(poi.mUserReview.title != null && poi.mUserReview.title.length() > 0)
			holder.reviewTitle.setText("\u201C" + StringUtils.abbreviate(poi.mUserReview.title,18) + "\u201D");
		else
			holder.reviewTitle.setText("");

		// The normal background and a visible status are restored on every bind, so a row reused
		// after a draft does not keep the draft background.
		setBackgroundResource(R.drawable.clickable_layout);
		holder.status.setVisibility(View.VISIBLE);
		// Queued reviews show the queue label in green text. Drafts show the draft label in the
		// error-border color on the drafts background. Any other status hides the label.
		if(poi.mUserReview.status.intValue() == ReviewStatusType.QUEUED_TO_SEND.getValue()) {
			holder.status.setText(mStringInQueue);
			holder.status.setTextColor(getResources().getColor(R.color.light_green_text_view));
		} else if(poi.mUserReview.status.intValue() == ReviewStatusType.DRAFT.getValue()) {
			holder.status.setText(mStringInDraft);
			holder.status.setTextColor(getResources().getColor(R.color.error_border));
			setBackgroundResource(R.drawable.review_drafts_clickable_layout);
		} else {
			holder.status.setVisibility(View.GONE);
		}
		
		holder.reviewDate.setText(poi.mUserReview.userReviewDate);
	}

}
