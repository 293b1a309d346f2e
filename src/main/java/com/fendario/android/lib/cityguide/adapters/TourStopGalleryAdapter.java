/*
 * Builds the card views for a tour's stop gallery. Items are the tour's stop list, but the first
 * position is drawn as a start card and the last as an end card, each inflated fresh from a shared
 * start/end layout. Every position in between reuses a ViewHolder-backed stop card showing title,
 * locally cached thumbnail, three slider markers from mBitmapDrawableStates and distance from
 * mCurrentLocation. Both end cards carry a toggle that bookmarks the whole tour, and the start
 * card also offers map directions. The public fields mBitmapDrawableStates and mParentActivity are
 * not set by the constructor and must be filled in before views are built or buttons tapped.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTourStop;
import com.fendario.android.lib.cityguide.views.TourStopGalleryView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.Map;

public class TourStopGalleryAdapter extends ListItemAdapter<MTourStop> {

	/**
	 * Thumbnail bounds in density-independent units; setThumbnail multiplies them by
	 * scaledDensity, and MIN_IMAGE_WIDTH is the box width given to oversized square or portrait
	 * bitmaps.
	 */
	private static final int MAX_IMAGE_WIDTH = 160;
	private static final int MAX_IMAGE_HEIGHT = 130;
	private static final int MIN_IMAGE_WIDTH = 80;

	private Context mContext;

	private MTour mTour;
	/**
	 * Per stop, three slider marker drawables: index 0 before, 1 now, 2 after, as getView reads
	 * them. Every stop shown in a middle position needs an entry here with at least three
	 * elements.
	 */
	public Map<MTourStop, BitmapDrawable[]> mBitmapDrawableStates;
	/**
	 * Used by the save and direction click handlers for the network check, content sync and
	 * analytics; the constructor leaves it null.
	 */
	public Activity mParentActivity;
	
	private LayoutInflater mLayoutInflater;
	private int mLayoutResId;	
	private ImageManagerHelper mImageLoader;
	private DistanceHelper mDistanceHelper;

	/**
	 * Items come straight from tour.mTourStops, so adapter positions line up with that list,
	 * including the two end positions that are drawn as start and end cards.
	 */
	public TourStopGalleryAdapter(Context context, LayoutInflater layoutInflater, 
			int layoutResId, MTour tour,
			final TourStopGalleryView gallery, LinearLayout tourStopDetailCallout) {		
		super(context, layoutResId, tour.mTourStops);	
		this.mLayoutInflater = layoutInflater;
		this.mLayoutResId = layoutResId;
		this.mImageLoader = new ImageManagerHelper();
		mDistanceHelper = new DistanceHelper(context);

		mTour = tour;
		mContext = context;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		View tourStopView = null; 
		// Only inner positions use the recyclable stop layout; the two ends are built by
		// getHeaderForGallery and getFooterForGallery.
		if (position > 0 && position < getCount() - 1) { //#0 & #last are custom
			ViewHolder holder = null;
			if (convertView == null) {
				tourStopView = mLayoutInflater.inflate(mLayoutResId, null);
				holder = new ViewHolder();
				
				holder.detail = (TextView)tourStopView.findViewById(R.id.tourStopDetailTextView);
				holder.thumbnail = (ImageView)tourStopView.findViewById(R.id.tourStopImageView);
				holder.proximity = (TextView)tourStopView.findViewById(R.id.proximity);
				holder.overview = (TextView)tourStopView.findViewById(R.id.tourStopOverviewTextView);
				
				holder.sliderMarkerNow = (ImageView) tourStopView.findViewById(R.id.tourStopIndexImageViewNow);
				holder.sliderMarkerAfter = (ImageView) tourStopView.findViewById(R.id.tourStopIndexImageViewAfter);
				holder.sliderMarkerBefore = (ImageView) tourStopView.findViewById(R.id.tourStopIndexImageViewBefore);

				tourStopView.setTag(holder);
			} else {
				tourStopView = convertView;
				holder = (ViewHolder) tourStopView.getTag();
			}
			final MTourStop tourStop = getItem(position);
	
			holder.detail.setText(Html.fromHtml(tourStop.title));
			holder.thumbnail.setTag(tourStop.hashCode());	
	
			// Marker images come from the per-stop state map; a stop with no entry throws here.
			holder.sliderMarkerNow.setImageDrawable(mBitmapDrawableStates.get(tourStop)[1]);
			holder.sliderMarkerAfter.setImageDrawable(mBitmapDrawableStates.get(tourStop)[2]);
			holder.sliderMarkerBefore.setImageDrawable(mBitmapDrawableStates.get(tourStop)[0]);
	
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
			// Only the first media item is used, and only its small picture as found in local
			// storage; nothing is downloaded here.
			if (tourStop.mMedias.size() > 0) {
				final MMedia media = tourStop.mMedias.get(0);
				holder.thumbnail.setVisibility(View.VISIBLE);
				
				Bitmap bitmap = mImageLoader.getThumbnailLocallyForListView(media.smallPicture);
				if (bitmap != null) {
					setThumbnail(holder, bitmap);
				}
			}
	
			// Cleared first so a recycled card does not keep the previous stop's distance when no
			// location is known.
			holder.proximity.setText("");
			if (mCurrentLocation != null){
				float out = DistanceHelper.getDistanceBetween(mCurrentLocation.getLatitude(),
						mCurrentLocation.getLongitude(), 
						tourStop.latitude, tourStop.longitude);
				// DistanceHelper keeps the last distance set, so setting and formatting happen
				// back to back for each card.
				mDistanceHelper.setDistance(out);
				holder.proximity.setText(mDistanceHelper.getFormattedDistance() + " " + getContext().getString(R.string.away));
			}
		} else {
			// With a single item both tests pass and the footer replaces the header.
			if (position == 0) {
				tourStopView = getHeaderForGallery();
			}
			if (position == getCount() - 1) {
				tourStopView = getFooterForGallery();
			}			
		}
		// Runs for every position, so both the stop layout and the start/end layout must contain
		// tourStopImageLayout; raising it draws the image area above its siblings.
		RelativeLayout relativeLayout = (RelativeLayout)tourStopView.findViewById(R.id.tourStopImageLayout);
		relativeLayout.bringToFront();
		
		return tourStopView;
	}

	private View getHeaderForGallery() {
        View headerView = this.mLayoutInflater.inflate(R.layout.tour_stop_gallery_startend_item, null);
		
        ImageView img = (ImageView)headerView.findViewById(R.id.tourStopImageView);
		img.setBackgroundResource(R.drawable.tourbar_marker_go);
		
		initSaveButton(headerView);
		initDirectionButton(headerView);
		
		TextView title = (TextView)headerView.findViewById(R.id.title);
		title.setText(R.string.tour_start);
			
		TextView proximity = (TextView)headerView.findViewById(R.id.proximity);
		// Distance appears only when both the user's location and the tour's start coordinates are
		// known; otherwise the text stays as inflated.
		if (mCurrentLocation != null && mTour.latitude != null && mTour.longitude !=null){
			float out = DistanceHelper.getDistanceBetween(mCurrentLocation.getLatitude(),
					mCurrentLocation.getLongitude(), 
					mTour.latitude, mTour.longitude);
			mDistanceHelper.setDistance(out);
			proximity.setText(mDistanceHelper.getFormattedDistance() + " " + getContext().getString(R.string.away));
		}
	
		return headerView;
	}

	private View getFooterForGallery() {		
        View footerView = mLayoutInflater.inflate(R.layout.tour_stop_gallery_startend_item, null);
        
        ImageView img = (ImageView)footerView.findViewById(R.id.tourStopImageView);
		img.setBackgroundResource(R.drawable.tourbar_marker_end);
		
		initSaveButton(footerView);
		
		// The end card shares the start card's layout but hides its directions button.
		ImageButton button = (ImageButton)footerView.findViewById(R.id.tourStopDirectionButton);
		button.setVisibility(View.GONE);
		
		TextView title = (TextView)footerView.findViewById(R.id.title);
		title.setText(R.string.tour_stop);
		   	
		return footerView;
	}
	
	/**
	 * Opens a Google Maps directions URL from the last known location to the tour's coordinates.
	 * Without a known location it does nothing, and any failure, such as no app handling the
	 * intent, is printed rather than thrown.
	 */
	private void startDirection() {
		try {
			Location location = CGContext.getInstance().mLocationListener.getLastKnownLocation();
			if(location != null) {
				String url = "http://maps.google.com/maps?";
				url += "saddr=" + location.getLatitude() + "," + location.getLongitude();
				url += "&daddr=" + mTour.latitude + "," + mTour.longitude;

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getContext().startActivity(intent);
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the tour's bookmark state on the toggle and, on tap, saves or deletes a tour bookmark
	 * to match. The toggle has already flipped when onClick runs, so isChecked gives the new
	 * state, and mTour.mIsBookmarked is updated after the store call so cards built later read it.
	 */
	private void initSaveButton(View headerView) {
		ToggleButton saveButton = (ToggleButton)headerView.findViewById(R.id.tourStopSaveButton);
	
		if (mTour.mIsBookmarked) {
			saveButton.setChecked(true);
		} else {
			saveButton.setChecked(false);
		}
	
		saveButton.invalidate();
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ToggleButton saveButton = (ToggleButton)v;
				
				MBookmark bookmark = new MBookmark();
				bookmark.bookmarkEntityType = BookmarkEntityTypeConst.TOUR;
				bookmark.bookmarkEntityTypeId = mTour.tourId;		
								
				// user preference for fb share
				Boolean enableShare = (Boolean)PreferenceHelper.get(mContext, "FACEBOOK_SAVE_SHARE_PREFERENCE");
				// The preference is null when never stored; only a stored true is copied, so
				// otherwise mIsFBEnabled keeps its default.
				if (enableShare != null && enableShare) {
					bookmark.mIsFBEnabled = enableShare;
				}
				
				if (saveButton.isChecked()) {
					bookmark.saveAndShareIfNotExist(6);
					// After a save, user content is uploaded only when the network is up; a delete
					// starts no upload here.
					if (NetworkInfoUtils.isNetworkConnectivityAvailable(mParentActivity)) {
						ContentSyncHelper contentSyncService = ContentSyncHelper.getInstance(mParentActivity.getApplicationContext());
						contentSyncService.uploadUserContentOnly();
					}
					mTour.mIsBookmarked = true;
				} else {
					bookmark.delete(7);					
					mTour.mIsBookmarked = false;
				}
				
				// Analytics failures are printed and swallowed so they cannot interrupt the
				// bookmark change above.
				try {
					if (mTour.mIsBookmarked) {
						AnalyticsHelper.trackEvent(mParentActivity, "Save", 
								AnalyticsHelper.getEventLabel(mTour, 0));
					} else {
						AnalyticsHelper.trackEvent(mParentActivity, "Unsave", 
								AnalyticsHelper.getEventLabel(mTour, 0));
					}
				} catch (Exception e) { e.printStackTrace(); }
			}
		}); 
	}
	
	/**
	 * Without GPS providers the button is hidden instead of wired, so startDirection is reached
	 * only when providers exist.
	 */
	private void initDirectionButton(View headerView) {
		ImageButton button = (ImageButton)headerView.findViewById(R.id.tourStopDirectionButton);
		if (TALocationClient.isGPSProvidersAvailable(getContext())) {	
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDirection();
					
					try {
						AnalyticsHelper.trackEvent(mParentActivity, "Directions", 
								AnalyticsHelper.getEventLabel(mTour, 0));
					} catch (Exception e) { e.printStackTrace(); }
				}
			});
		} else {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the thumbnail's layout box from the bitmap. A bitmap larger than 160x130 units times
	 * scaledDensity gets that full box when landscape, or an 80-unit-wide box when square or
	 * portrait; at density 2 a 400x200 bitmap gets 320x260 px and a 200x400 one 160x260 px. A
	 * smaller bitmap keeps its own size times density and is centered in its parent when under 65
	 * px tall, else placed below the distance text.
	 */
	private void setThumbnail(ViewHolder holder, Bitmap bitmap) {		
		holder.thumbnail.setImageBitmap(bitmap);

		int width = MAX_IMAGE_WIDTH;
		int height = MAX_IMAGE_HEIGHT;

		float density = getContext().getResources().getDisplayMetrics().scaledDensity;
		boolean needAdjust = false;
		if ((bitmap.getWidth() > width * density) || 
			(bitmap.getHeight() > height * density)) {
			float scaledWidth;
			float scaledHeight;

			if (bitmap.getWidth() > bitmap.getHeight()) {
				scaledHeight = height * density;
				scaledWidth = width * density; 
			} else {
				scaledHeight = height * density; 
				scaledWidth = MIN_IMAGE_WIDTH * density;
			}			
			height = (int)scaledHeight;
			width = (int)scaledWidth;
					
		} else {
			height = (int)(bitmap.getHeight() * density);
			width = (int)(bitmap.getWidth() * density);
			needAdjust = true;
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		if(needAdjust) {
			if(height < 65) {
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else {
				layoutParams.addRule(RelativeLayout.BELOW, R.id.proximity);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			layoutParams.addRule(RelativeLayout.BELOW, R.id.proximity);
		}
		
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		holder.thumbnail.setLayoutParams(layoutParams);
	}

	/**
	 * Caches a stop card's child views in its tag so recycled cards skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView detail;
		ImageView thumbnail;
		TextView proximity;
		TextView overview;
		ImageView sliderMarkerNow;
		ImageView sliderMarkerAfter;
		ImageView sliderMarkerBefore;
	}
	
}
