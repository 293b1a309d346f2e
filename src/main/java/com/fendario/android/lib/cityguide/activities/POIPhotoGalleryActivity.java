/*
 * Shows a full-screen photo gallery for one point of interest, loading its photos in pages of 20.
 * On first start a background task fetches the first page, or reads it from the cache when offline
 * or empty, and puts the point's own first picture in front. The header, caption and "all photos"
 * button fade out after eight seconds without touch, and a single tap toggles them. Selecting a
 * photo near the end of the loaded list appends the next page to the list the adapter shares. The
 * photo container survives configuration changes and is passed on to the grid screen.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIPhotoGalleryAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.POIPhotoHelper;
import com.fendario.android.lib.cityguide.io.POIPhotoContainerIO;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.PhotoGalleryView;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class POIPhotoGalleryActivity extends CGActivity {

	/**
	 * Duration handed to every TAAnimationUtil fade in and fade out call.
	 */
	private static final int	ANIMATION_TIME	= 400;
	
	/**
	 * Delay for Timer.schedule, in milliseconds: 8 * 1000 = 8000, so the overlays hide after eight
	 * seconds.
	 */
	private static final int FADE_OUT_TIMER = 8 * 1000;
	
	/**
	 * Intent extras
	 */
	public static final String INTENT_PHOTOS_CONTAINER = "INTENT_PHOTOS_CONTAINER";
	public static final String INTENT_POI_ID = "POI_ID";
	/**
	 * onPictureSelected writes this extra back into the activity's own intent, and initGallery
	 * reads it from there to restore the position.
	 */
	public static final String INTENT_SELECTED_MEDIA_ID = "SELECTED_MEDIA_ID";
	
	
	private ViewGroup mHeader;
	private ProgressBar mLocading;
	
	private PhotoGalleryView mGalleryView;
	private ViewGroup mCaptionMainLayout;
	private ViewGroup mCaptionLayout;
	private TextView mCaption;
	private TextView mPhotoDateAndUser;
	private POIPhotoGalleryAdapter mAdapter;
	
	/**
	 * Holds mPhotos, mOffset, mLimit and mTotal. It starts empty and is replaced by the loader
	 * result, by the retained instance or by an onNewIntent extra.
	 */
	private POIPhotoContainerIO mPhotosContainer = new POIPhotoContainerIO();
	private POIPhotoHelper mPOIPhotoHelper;
	private MPointOfInterest mPoi;
	private int mSelectedMediaId;

	private GestureDetector mGestureDetector;
	/**
	 * Holds the one pending fade-out. Each scheduling cancels the previous timer, and the task
	 * sets this field to null after it fires.
	 */
	private Timer mFulScreenModeTimer;
	/**
	 * True while the header, caption and grid button are hidden. scheduleFadeOutLayoutTimer does
	 * nothing while it is set.
	 */
	private boolean mFullScreenMode = false;
	
	private ViewGroup mShowMorePhotosLayout;
	/**
	 * Upper bound on preview thumbnails added to the grid button.
	 */
	private static final int THUMBNAIL_NB_FOR_GRID_BUTTON = 3;
	private LinearLayout mThumbnailPreviewLayout;
	/**
	 * Serves as the page size for each request and as the prefetch distance in
	 * checkIfMorePhotosNeedToBeDownload.
	 */
	private static final int REQUEST_PHOTO_LIMIT = 20;

	
	/**
	 * Counts every onItemSelected call, including the selection made when the gallery is first set
	 * up.
	 */
	private int mSwipeCount = 0;
	/**
	 * Kept so a new page request is not started while the previous one is still running.
	 */
	private GetMorePhotos mGetMorePhotosAsyncTask;
	
	
	@Override
	public void onCreate(Bundle savedInstancemState) {
		super.onCreate(savedInstancemState);
		
		setContentView(R.layout.poi_photo_gallery);
		
		int poiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
		mPoi = MPointOfInterest.getByServerId(poiId);
		// Loads mPoi.mPictures, which InitPhotoGallery uses to put the point's first picture at
		// index 0.
		mPoi.fetchPictures();
		
		// Fed from dispatchTouchEvent, so it sees every touch before the views do.
		mGestureDetector = new GestureDetector(new MyGestureDetector());
		mPOIPhotoHelper = new POIPhotoHelper();
		initHeader();
		initView();
	}

	
	
	@Override
	protected void onDestroy() {
		
		//tracking the number of time the user has swipe when he viewed pictures
		AnalyticsHelper.trackEvent(this, "photoSwipeCount", ""+mSwipeCount);
		
		super.onDestroy();
	}



	@Override
    protected void onStart() {
	    super.onStart();
	    // Does nothing until initGallery has created the adapter and gallery view.
	    this.showCaptions(false);
	    
    }
	
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // Stops a pending fade task from running while the activity is not visible. purge drops
	    // the cancelled task from the timer queue.
	    if(mFulScreenModeTimer != null) {
	    	mFulScreenModeTimer.cancel();
	    	mFulScreenModeTimer.purge();
	    }
	}



	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returning the container lets initView skip the network load after a rotation.
		return mPhotosContainer;
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    
	    Serializable obj = intent.getSerializableExtra(INTENT_PHOTOS_CONTAINER);
	    // A container in the extras replaces the current one; without it the current photos are
	    // kept.
	    if(obj != null) {
	    	mPhotosContainer = (POIPhotoContainerIO) obj;
	    }
	    
	    // Must come before initGallery, which reads the selected media id from getIntent().
	    setIntent(intent);
	    
	    initGallery();
	}



	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    
	    overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
	}



	private void initHeader() {
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText(getString(R.string.photo));
		
		Button headerRightButton = (Button) findViewById(R.id.headerRightButton);
		headerRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
		        finish();
		        
		        overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			}
		});
		headerRightButton.setText(getString(R.string.done));
	}

	
	private void initView() {
		mHeader = (ViewGroup) findViewById(R.id.header);
		mLocading = (ProgressBar) findViewById(R.id.loading);
		mPhotoDateAndUser = (TextView) findViewById(R.id.photoDateAndUser);
		mShowMorePhotosLayout = (ViewGroup) findViewById(R.id.photoGridLayout);
		
		//media captions
		mCaptionMainLayout = (ViewGroup) findViewById(R.id.photoCaptionMainLayout);
		mCaptionLayout = (ViewGroup) findViewById(R.id.photoCaptionLayout);
		mCaption = (TextView) findViewById(R.id.photoCaption);
		mCaption.setVisibility(View.GONE);
		
		mThumbnailPreviewLayout = (LinearLayout) findViewById(R.id.thumbnailPreviewLayout);
		
		// A retained container is reused directly; otherwise the first page is loaded
		// asynchronously and initGallery runs in onPostExecute.
		Object photos = getLastNonConfigurationInstance();
		if(photos == null) {
			InitPhotoGallery initGallery = new InitPhotoGallery();
			initGallery.execute();
		}
		else {
			mPhotosContainer = (POIPhotoContainerIO) photos;
			
			initGallery();
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// ACTION_DOWN cancels the pending fade so the overlays stay while a finger is down.
		// ACTION_UP starts a fresh eight-second countdown.
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(mFulScreenModeTimer != null) {
				mFulScreenModeTimer.cancel();
			}
			break;
		case MotionEvent.ACTION_UP:
			scheduleFadeOutLayoutTimer();
			break;
		}
		
		// The detector's return value is ignored, so every event still reaches the gallery through
		// the normal dispatch.
		mGestureDetector.onTouchEvent(ev);
	    return super.dispatchTouchEvent(ev);
	}



	private void initGallery() {
		mSelectedMediaId = getIntent().getIntExtra(INTENT_SELECTED_MEDIA_ID, 0);
		
		//"See all photos" button
		showGridButtonLayout();
		
		//gallery
		mGalleryView = (PhotoGalleryView) findViewById(R.id.gallery);
		// The adapter is given mPhotosContainer.mPhotos itself, so pages that GetMorePhotos
		// appends become visible after notifyDataSetChanged.
		mAdapter = new POIPhotoGalleryAdapter(this, R.id.gallery, mPhotosContainer.mPhotos, mGalleryView, mCaptionMainLayout);
        mGalleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onPictureSelected(	position);
				
				//for tracking
				mSwipeCount ++;	
	        }
	
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
        });
        
        // Position of the photo whose mediaId matches, e.g. ids [10, 20, 30] with selected id 30
        // give 2. With no match the counter ends at the list size, and with no selected id it
        // stays 0.
        int selectedPicPosition = 0;
        if(mSelectedMediaId > 0) {
	    	Iterator<MMedia> mediaIterator = mPhotosContainer.mPhotos.iterator();
	    	while(mediaIterator.hasNext()) {
	    		MMedia pic = mediaIterator.next();
	    		if(pic.mediaId == mSelectedMediaId) {
	    			break;
	    		}	
	    		
	    		selectedPicPosition++;
	    	}
	    }
        
        // The adapter must be set before setSelection, or the selection has no items to refer to.
        mGalleryView.setAdapter(mAdapter);
		mGalleryView.setSelection(selectedPicPosition);
		scheduleFadeOutLayoutTimer();
	}
	
	
	private void showFullScreenMode(boolean fadeOutAnimation) {
		// Only views that are currently visible are animated, but all three are set to GONE
		// afterwards regardless.
		if(fadeOutAnimation) {
			if(mCaptionLayout.getVisibility() == View.VISIBLE) {
				TAAnimationUtil.fadeout(mCaptionMainLayout, ANIMATION_TIME);
			}
			if(mShowMorePhotosLayout.getVisibility() == View.VISIBLE) {
				TAAnimationUtil.fadeout(mShowMorePhotosLayout, ANIMATION_TIME);
			}
			if(mHeader.getVisibility() == View.VISIBLE) {
				TAAnimationUtil.fadeout(mHeader, ANIMATION_TIME);
			}
		}
		
		mCaptionLayout.setVisibility(View.GONE);
		mShowMorePhotosLayout.setVisibility(View.GONE);
		mHeader.setVisibility(View.GONE);
		
		mFullScreenMode = true;
	}
	
	
	private void showCaptions(boolean fadeInAnimation) {
		// Skipped until initGallery has run. The caption layout is shown only if the selected
		// photo has a username, title or date; a failing getItem is printed and ignored.
		if(mAdapter != null && mGalleryView != null) {
			try {
			if(mAdapter.getCount() > 0) {
				MMedia pic = mAdapter.getItem(mGalleryView.getSelectedItemPosition());
				if(pic != null && ((pic.mTAUser != null && pic.mTAUser.username != null) || pic.title != null || pic.publishedDate != null) ) {
					if(fadeInAnimation) {
						TAAnimationUtil.fadein(mCaptionLayout, ANIMATION_TIME);
					}
					mCaptionLayout.setVisibility(View.VISIBLE);
				}
			}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}

			// Like showGridButtonLayout, the grid button needs at least two photos.
			if(mPhotosContainer.mPhotos.size() > 1) {
				if(fadeInAnimation) {
					TAAnimationUtil.fadein(mShowMorePhotosLayout, ANIMATION_TIME);
				}
				
				mShowMorePhotosLayout.setVisibility(View.VISIBLE);
			}
			if(fadeInAnimation) {
				TAAnimationUtil.fadein(mHeader, ANIMATION_TIME);
			}
			mHeader.setVisibility(View.VISIBLE);
			
			scheduleFadeOutLayoutTimer();
			
			mFullScreenMode = false;	
		}
	}
	
	
	private void scheduleFadeOutLayoutTimer() {
		if(!mFullScreenMode)
		{
			// Timer runs the task on its own thread, so the view changes are posted to the UI
			// thread.
			TimerTask myTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showFullScreenMode(true);
							mFulScreenModeTimer = null;
						}
					});
				}
			};
			if(mFulScreenModeTimer != null) {
				mFulScreenModeTimer.cancel();
			}
			mFulScreenModeTimer = new Timer();
			mFulScreenModeTimer.schedule(myTimerTask, FADE_OUT_TIMER);
		}
	}
	
	
	private void showGridButtonLayout() {
		// With zero or one photo there is nothing more to browse, so the button stays hidden.
		if(mPhotosContainer.mPhotos.size() <= 1) {
			mShowMorePhotosLayout.setVisibility(View.GONE);
		}
		else {
			TextView gridText = (TextView) findViewById(R.id.gridText);
			// The label says "all photos" when online and shows the offline text otherwise.
			if(NetworkInfoUtils.isNetworkConnectivityAvailable(this)) {
				gridText.setText(getString(R.string.all) + " " + getString(R.string.photos));
			}
			else {
				gridText.setText(R.string.offline_photos);
			}
			
			mShowMorePhotosLayout.setVisibility(View.VISIBLE);
			
			//Thumbnail preview. Seulement les 3 premieres.
			if(mThumbnailPreviewLayout.getChildCount() == 0) {
				ShowThumbnailsWhenMorePhotosAvailable asyncTask = new ShowThumbnailsWhenMorePhotosAvailable();
				asyncTask.execute();
			}
			
			mShowMorePhotosLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(POIPhotoGalleryActivity.this, POIPhotoGridActivity.class);
					intent.putExtra(INTENT_POI_ID, mPoi.pointOfInterestServerId);
					intent.putExtra(INTENT_PHOTOS_CONTAINER, mPhotosContainer);
					// Lets the grid screen open at the photo currently shown.
					intent.putExtra("SELECTED_MEDIA_POSITION", mGalleryView.getSelectedItemPosition());
					startActivity(intent);
				}
			});
		}
	}
	
	private void addThumnailPreviewToGridButton(Bitmap bitmap) {
		if(bitmap != null) {
			ImageView imageView = new ImageView(this);
			
			// Each preview is a 40 dp square with a 5 dp right margin, cropped to fill.
			int dimenPixel = (int) DrawUtils.getPixelsFromDip(40, getResources());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimenPixel, dimenPixel);
			int marginPixel = (int) DrawUtils.getPixelsFromDip(5, getResources());
			layoutParams.setMargins(0, 0, marginPixel, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(bitmap);
			
			mThumbnailPreviewLayout.addView(imageView);
		}
	}
	
	
	private void onPictureSelected(int position) {
		
		MMedia pic = null;
		
		try {
			// A failing getItem is printed, and pic stays null so nothing is updated.
			pic = mAdapter.getItem(position);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		if(pic != null)
		{
			getIntent().putExtra(INTENT_SELECTED_MEDIA_ID, pic.mediaId);
		
			String dateAndUser = new String();
			String caption = new String();
			
			//mCaption
			if(pic.title != null && pic.title.length() > 0) {
				caption = pic.title.trim();
				mCaption.setText(caption);
				mCaption.setVisibility(View.VISIBLE);
			}
			else {
				mCaption.setVisibility(View.GONE);
			}
			
			//mPhotoDate
			if(pic.publishedDate != null && pic.publishedDate.length() > 0)
			{
				// Dates in the "yyyy-MM-dd hh:mm:ss" form become month and year in the default
				// locale. If parsing fails the date part is simply left out.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
				SimpleDateFormat wantedSdf = new SimpleDateFormat("MMM yyyy");
				try {
					Date d = sdf.parse(pic.publishedDate);
					String date = wantedSdf.format(d);
					dateAndUser += date;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//mPhotoUsername
			if (pic.mTAUser != null && pic.mTAUser.username != null && pic.mTAUser.username.length() > 0) {
				// The result is "<month year>, <by> <username>", or either part alone when the
				// other is missing.
				if(dateAndUser.length() > 0) {
					dateAndUser += ", ";
				}
				dateAndUser += (getString(R.string.by) + " " + pic.mTAUser.username);
			}
			
			//UI
			if(dateAndUser.length() > 0) {
				mPhotoDateAndUser.setText(dateAndUser);
				mPhotoDateAndUser.setVisibility(View.VISIBLE);
			}
			else {
				mPhotoDateAndUser.setVisibility(View.GONE);
			}
				
			// The caption block is hidden when both texts are empty. It is shown only outside
			// full-screen mode, so a swipe does not bring the overlays back.
			if( (dateAndUser == null || dateAndUser.length() == 0) && (caption == null || caption.length() == 0) ) {
				mCaptionLayout.setVisibility(View.GONE);
			}
			else if(!mFullScreenMode){
				mCaptionLayout.setVisibility(View.VISIBLE);
			}
			
			checkIfMorePhotosNeedToBeDownload(position);
		}
	}
	
	
	private void checkIfMorePhotosNeedToBeDownload(int position) {
		// Example with 50 photos in total and 20 loaded at offset 0: newOffset is 20 < 50, and
		// position 1 gives 1 + 20 > 20, so offset 20 is requested. After that page, 40 photos at
		// offset 20 give newOffset 40; position 21 gives 41 > 40, so offset 40 is fetched. After
		// that newOffset is 60, which is not below 50, so loading stops.
		int newOffset = mPhotosContainer.mOffset + REQUEST_PHOTO_LIMIT;
		if( (position + REQUEST_PHOTO_LIMIT) > mPhotosContainer.mPhotos.size() && newOffset < mPhotosContainer.mTotal) 
		{
			if(mGetMorePhotosAsyncTask != null) {
				AsyncTask.Status status = mGetMorePhotosAsyncTask.getStatus();
				if(status == AsyncTask.Status.RUNNING) {
					return;
				}
			}
			
			// Without a network nothing is requested, and a later selection checks again.
			if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
				mGetMorePhotosAsyncTask = new GetMorePhotos();
				mGetMorePhotosAsyncTask.execute(newOffset);
			}
			
		}
	}
	
	
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			// A tap hides the overlays when they are shown and shows them with a fade when hidden.
			if(!mFullScreenMode) {
				showFullScreenMode(true);
			}
			else {
				showCaptions(true);
			}
			
			return super.onSingleTapConfirmed(e);
		}
	}
	
	
	private class InitPhotoGallery extends AsyncTask<Void, Void, POIPhotoContainerIO> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mLocading.setVisibility(View.VISIBLE);
		}

		@Override
		protected POIPhotoContainerIO doInBackground(Void... params) {
			POIPhotoContainerIO photoResp = null;
			
			// Network comes first, and only a non-empty response is cached. A null or empty result
			// falls back to the cache, and then to an empty container.
			if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
				photoResp = mPOIPhotoHelper.getPhotos(mPoi.pointOfInterestServerId, 0, REQUEST_PHOTO_LIMIT);
				if(photoResp != null && photoResp.mPhotos.size() > 0) {
					mPOIPhotoHelper.cachePhotosResponse(photoResp, mPoi.pointOfInterestServerId);			
				}
			}
			
			if(photoResp == null || photoResp.mPhotos.size() == 0) {
				photoResp = mPOIPhotoHelper.getPhotosResponseFromCache(mPoi.pointOfInterestServerId);
			}
			
			if(photoResp == null) {
				photoResp = new POIPhotoContainerIO();
			}
			
			// The point's first picture goes in front, and the list is then replaced by what
			// removeDuplicatedPhotos returns.
			if(mPoi.mPictures.size() > 0)
			{
				//mettre la premiere photo du POI en premiere position
				photoResp.mPhotos.add(0, mPoi.mPictures.get(0));	
			}
			
			photoResp.mPhotos = POIPhotoHelper.removeDuplicatedPhotos(photoResp.mPhotos);

			return photoResp;
		}

		@Override
		protected void onPostExecute(POIPhotoContainerIO result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread, so the gallery can be built from the result directly.
			mPhotosContainer = result;
			
			initGallery();

			mLocading.setVisibility(View.GONE);
		}
	}
	
	
	private class ShowThumbnailsWhenMorePhotosAvailable extends AsyncTask<Void, Void, List<Bitmap>>{

		/**
		 * Filled in onPreExecute on the UI thread and read only in doInBackground.
		 */
		private List<String> mThumbnailUrls = new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Takes the first three photos with a non-empty smallPicture. Photos without one are
			// skipped and not counted.
			int count = 0;
			Iterator<MMedia> iter = mPhotosContainer.mPhotos.iterator();
			while(iter.hasNext()) {
				if(count == THUMBNAIL_NB_FOR_GRID_BUTTON) {
					break;
				}
				
				MMedia pic = iter.next();
				if(pic.smallPicture != null && pic.smallPicture.length() > 0) {
					mThumbnailUrls.add(pic.smallPicture);
					count++;
				}	
			}	
		}
		
		
		@Override
		protected List<Bitmap> doInBackground(Void... params) {
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			Iterator<String> iter = mThumbnailUrls.iterator();
			while(iter.hasNext()) {
				String thumbUrl = iter.next();
				// Only local copies are read here; a URL with no local copy is dropped.
				Bitmap bitmapCached = mPOIPhotoHelper.getPhotoLocally(thumbUrl);
				if(bitmapCached != null) {
					bitmaps.add(bitmapCached);
				}
			}
			
			return bitmaps;
		}

		@Override
		protected void onPostExecute(List<Bitmap> bitmaps) {
			super.onPostExecute(bitmaps);
			
			// The first three photos are requested remotely only when no thumbnail was found
			// locally, and this pass does not filter on smallPicture. If only some were local,
			// only those are shown.
			if(bitmaps.size() == 0) {
				//get thumbnail from remote URL
				
				int count = 0;
				Iterator<MMedia> iter = mPhotosContainer.mPhotos.iterator();
				while(iter.hasNext()) {
					if(count == THUMBNAIL_NB_FOR_GRID_BUTTON) {
						break;
					}
					MMedia pic = iter.next();
					// Each loaded bitmap is added through the callback; null bitmaps are ignored
					// by addThumnailPreviewToGridButton.
					mPOIPhotoHelper.getPhotoRemotely(pic.smallPicture, true, new POIPhotoHelper.PhotoLoadedListerner() {

						@Override
						public void onPhotoLoaded(String photoUrl, Bitmap photoResp) {
							addThumnailPreviewToGridButton(photoResp);
						}
						
					});
					
					count++;
				}
			}
			else {
				Iterator<Bitmap> iter = bitmaps.iterator();
				while(iter.hasNext()) {
					Bitmap b = iter.next();
					addThumnailPreviewToGridButton(b);
				}
			}
		}
		
	}
	
	
	private class GetMorePhotos extends AsyncTask<Integer, Void, POIPhotoContainerIO>{

		@Override
		protected POIPhotoContainerIO doInBackground(Integer... params) {
			// Without a usable parameter the first page, offset 0, is requested.
			int offset = 0;
			if(params.length > 0 && params[0] != null) {
				offset = params[0];
			}
			
			POIPhotoContainerIO photosContainer = null;
			// Nothing is fetched once the activity is finishing. Any exception, including one from
			// a null response, makes the result null.
			if(!isFinishing()) {
				try {
					photosContainer = mPOIPhotoHelper.getPhotos(mPoi.pointOfInterestServerId, offset, REQUEST_PHOTO_LIMIT);
					// The requested offset and limit are stored on the page, overwriting what
					// getPhotos set, so onPostExecute can advance the shared container.
					photosContainer.mOffset = offset;
					photosContainer.mLimit = REQUEST_PHOTO_LIMIT;
					photosContainer.mPhotos = POIPhotoHelper.removeDuplicatedPhotos(photosContainer.mPhotos);
				}
				catch(Exception ex) {
					ex.printStackTrace();
					photosContainer = null;
				}
			}
			
			return photosContainer;
		}
		
		
		@Override
		protected void onPostExecute(POIPhotoContainerIO result) {
			super.onPostExecute(result);
			
			if (result != null) {
				try {
					// An empty page leaves mOffset unchanged, so a later selection may request the
					// same offset again.
					if (result.mPhotos.size() != 0) {
						
						mPhotosContainer.mPhotos.addAll(result.mPhotos);
						mPhotosContainer.mOffset = result.mOffset;
						mPhotosContainer.mLimit = result.mLimit;

						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
