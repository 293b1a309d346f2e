package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.RatingHelper;

/**
 * List row for a self-guided tour: overview picture, title, rating, duration, length, distance
 * from the user and whether the tour is saved.
 */
public class TourListItemView extends LinearLayout {

	private DistanceHelper mDistanceHelper;
	private String mStringAway;
	private String[] mTourDurations;
	/** The list holding this row, searched for the row's picture once a download ends. */
	private ViewGroup mListView;

	public TourListItemView(Context context) {
		super(context);
		init(context);
	}

	public TourListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// One helper serves every distance in this row; each use sets its distance first.
		mDistanceHelper = new DistanceHelper(context, 0.0);
		mStringAway = getResources().getString(R.string.away);
		mTourDurations = getResources().getStringArray(R.array.tour_duration);
	}

	public void setListView(ViewGroup listView) {
		mListView = listView;
	}

	public static class ViewHolder {
		ImageView thumbnail;
		TextView title;
		ImageView rating;
		TextView duration;
		TextView length;
		TextView proximity;
		ImageView saveIcon;
	}

	/**
	 * Call once after the row layout is inflated; setView then uses the holder when the row is
	 * recycled, without looking the views up again.
	 */
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();

		holder.thumbnail = (ImageView) findViewById(R.id.thumbnail);
		holder.title = (TextView) findViewById(R.id.title);
		holder.rating = (ImageView) findViewById(R.id.rating);
		holder.duration = (TextView) findViewById(R.id.duration);
		holder.length = (TextView) findViewById(R.id.length);
		holder.proximity = (TextView) findViewById(R.id.proximity);
		holder.saveIcon = (ImageView) findViewById(R.id.saveIcon);

		return holder;
	}

	public void setView(MTour tour, ViewHolder holder, Location location, ImageManagerHelper imageLoader) {
		holder.title.setText(tour.title);

		// A null or zero rating hides the stars.
		if (tour.rating != null && tour.rating > 0) {
			holder.rating.setImageResource(RatingHelper.getResourceIdForRating(tour.rating, true));
			holder.rating.setVisibility(View.VISIBLE);
		} else {
			holder.rating.setVisibility(View.GONE);
		}

		// The duration indexes the tour_duration array; 0 means unknown and is not shown.
		if (tour.duration != null && tour.duration > 0 && tour.duration < mTourDurations.length) {
			holder.duration.setText(mTourDurations[tour.duration]);
			holder.duration.setVisibility(View.VISIBLE);
		} else {
			holder.duration.setVisibility(View.GONE);
		}

		// The length is in meters.
		if (tour.length != null && tour.length > 0) {
			mDistanceHelper.setDistance(tour.length);
			holder.length.setText(mDistanceHelper.getFormattedDistance());
			holder.length.setVisibility(View.VISIBLE);
		} else {
			holder.length.setVisibility(View.GONE);
		}

		holder.saveIcon.setVisibility(tour.mIsBookmarked ? View.VISIBLE : View.GONE);

		// This overwrites the helper's distance, so it must come after the length has been
		// formatted.
		holder.proximity.setText(POIListItemView.getProximityText(mDistanceHelper, mStringAway, location, tour.latitude, tour.longitude));

		setThumbnail(tour, holder, imageLoader);
	}

	/**
	 * Shows the cached overview picture at once. Otherwise the placeholder stays and the picture
	 * is downloaded; the image view is tagged with the picture URL so that, when the download
	 * ends, the row that shows this tour at that time (if any) gets it, even after recycling.
	 */
	private void setThumbnail(MTour tour, ViewHolder holder, ImageManagerHelper imageLoader) {
		// The placeholder is set first, so a recycled row never keeps the previous tour's picture.
		holder.thumbnail.setImageResource(R.drawable.poi_detail_thumb_no_image_guided_tour);

		String url = tour.mPictureOverview != null ? tour.mPictureOverview.smallPicture : null;
		// The tag is set even when there is no URL, so a download started for the row's previous
		// tour no longer finds this view.
		holder.thumbnail.setTag(url);
		if (url == null || url.length() == 0 || imageLoader == null) {
			return;
		}

		Bitmap cached = imageLoader.getThumbnailLocallyForListView(url);
		if (cached != null) {
			holder.thumbnail.setImageBitmap(cached);
			return;
		}

		imageLoader.getRemotely(url, url, true, true, new ImageManagerHelper.IImageDownloader() {
			@Override
			public void onMediaLoaded(Bitmap bitmap, String url, Object tag) {
				// A failed download, or a row never given its list, keeps the placeholder.
				if (bitmap == null || mListView == null) {
					return;
				}
				// Looked up by tag rather than through the holder, since the row may now show
				// another tour. If several views carry the same URL, only the first one found gets
				// the picture.
				View thumbnail = mListView.findViewWithTag(tag);
				if (thumbnail instanceof ImageView) {
					((ImageView) thumbnail).setImageBitmap(bitmap);
				}
			}
		});
	}
}
