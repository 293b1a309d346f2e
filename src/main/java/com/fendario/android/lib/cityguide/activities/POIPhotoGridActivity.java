/*
 * Shows a POI's photos in a thumbnail grid and fetches further pages from the network as the user
 * scrolls to the end. onCreate reads the POI id and a serialized photo container from the intent
 * and finishes when either is missing; otherwise it builds the header and the grid.
 * MyScrollListener starts a GetMorePhotos task when the last loaded item is visible and the
 * container's offset plus the page size is still below its total. The task's result is appended to
 * the same photo list the grid adapter holds, and tapping a thumbnail hands the whole container to
 * POIPhotoGalleryActivity and closes this screen.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIPhotoGridAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.POIPhotoHelper;
import com.fendario.android.lib.cityguide.io.POIPhotoContainerIO;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.Serializable;

public class POIPhotoGridActivity extends CGActivity {

    public static final String INTENT_PHOTOS_CONTAINER = "INTENT_PHOTOS_CONTAINER";
    public static final String INTENT_SELECTED_MEDIA_POSITION = "SELECTED_MEDIA_POSITION";
    public static final String INTENT_POI_ID = "POI_ID";
    
    /**
     * Page size for each fetch; the scroll check also assumes the current page ends at mOffset +
     * 20.
     */
    private static final int REQUEST_PHOTO_LIMIT = 20;
    private POIPhotoGridAdapter mPictureGridAdapter;
    /**
     * Replaced in onCreate by the intent's container. Its mPhotos list is the one given to the
     * adapter, so photos appended in onPostExecute appear after notifyDataSetChanged.
     */
    private POIPhotoContainerIO mPhotosContainer = new POIPhotoContainerIO();
    private int mPoiId;
    /**
     * Last started fetch, kept so needToLoadMorePhoto can refuse to start another while it is
     * RUNNING.
     */
    private GetMorePhotos mGetMorePhotosAsyncTask;
    private ViewGroup mFooter;

	@Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.photo_grid);
        // A missing extra gives 0, which the check below treats as having no POI to show.
        mPoiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        Serializable photosSerialized = getIntent().getSerializableExtra(INTENT_PHOTOS_CONTAINER);
        if (photosSerialized != null && mPoiId != 0) {
			mPhotosContainer =  (POIPhotoContainerIO) photosSerialized;
            initHeader();
            initView();
        } else {
			// nothing to show
            finish();
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// The adapter is created only in initView, so it stays null when onCreate took the finish
    	// path.
    	if (mPictureGridAdapter != null) {
    		// The adapter's threads run only while the screen is started; onStop stops them.
    		mPictureGridAdapter.startThreads();
    	}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	if (mPictureGridAdapter != null) {
    		mPictureGridAdapter.stopThreads();
    	}
    }

    private void initHeader () {
        // Title
        TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText(getString(R.string.photos));

        // Close Button
        Button headerRightButton = (Button) findViewById(R.id.headerRightButton);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        headerRightButton.setText(getString(R.string.done));
    }

    private void initView () {
    	// get footer
    	mFooter = (ViewGroup) findViewById(R.id.footer);
    	
        // view
        GridView gridview = (GridView)findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View v, int position, long id) {

                MMedia photo = mPhotosContainer.mPhotos.get(position);

                Intent intent = new Intent(POIPhotoGridActivity.this, POIPhotoGalleryActivity.class);
                // REORDER_TO_FRONT brings an existing gallery instance in this task forward
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("SELECTED_MEDIA_ID", photo.mediaId);
                intent.putExtra(INTENT_POI_ID, mPoiId);
                // Passes the container with every page appended so far, so the gallery starts with
                // all loaded photos.
                intent.putExtra(INTENT_PHOTOS_CONTAINER, mPhotosContainer);
                startActivity(intent);
                // Closes the grid after starting the gallery, so Back from the gallery does not
                // return here.
                setResult(RESULT_OK);
                finish();
				AnalyticsHelper.trackEvent(POIPhotoGridActivity.this, "ClickedOnThumbNail", "");
            }
        });
        // add a listener to catch scrolling event
        MyScrollListener scrollListener = new MyScrollListener();
        gridview.setOnScrollListener(scrollListener);
        // adapter
        mPictureGridAdapter = new POIPhotoGridAdapter(this, gridview, mPhotosContainer.mPhotos);
        gridview.setAdapter(mPictureGridAdapter);
        // position
        int selectedPosition = getIntent().getIntExtra(INTENT_SELECTED_MEDIA_POSITION, 0);
        // Negative positions are clamped, e.g. -1 becomes 0, the first thumbnail.
        if (selectedPosition < 0) {
        	selectedPosition = 0;
        }
        gridview.setSelection(selectedPosition);
    }

    /**
     * The footer is visible only while a GetMorePhotos task is in flight.
     */
    private void showFooter (boolean show) {
        if (show) {
            mFooter.setVisibility(ViewGroup.VISIBLE);
        } else {
            mFooter.setVisibility(ViewGroup.GONE);
        }
    }
    
    /**
     * Decides from scroll positions whether another page is needed and starts at most one running
     * fetch at a time.
     */
    private class MyScrollListener implements AbsListView.OnScrollListener
    {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			return;
		}

		public void onScroll(AbsListView view, int firstVisibleItemPos, int visibleItemCount, int totalItemCount)
		{
			// onScroll can fire with an empty grid, which never triggers a fetch.
			if (totalItemCount > 0) {
				// need to load more picture?
				int seemsToEndWithPictureIndex = mPhotosContainer.mOffset + REQUEST_PHOTO_LIMIT;
				// is there more picture we need to get
				if (seemsToEndWithPictureIndex < mPhotosContainer.mTotal) {
					// are we at the end of that bunch, time to get another
					if ((firstVisibleItemPos + visibleItemCount) == totalItemCount) {
						needToLoadMorePhoto(seemsToEndWithPictureIndex);
						return;
					}
				}
			}
		}
		
		private void needToLoadMorePhoto(int offSet) {
			if (mGetMorePhotosAsyncTask != null ) {
				AsyncTask.Status status = mGetMorePhotosAsyncTask.getStatus();
				if (status == AsyncTask.Status.RUNNING) {
					//already running - don't schedule another
					return;
				}
			}
			// Without connectivity nothing is scheduled and the footer is never shown.
			if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
				//schedule the replacement list.
				mGetMorePhotosAsyncTask = new GetMorePhotos();
				mGetMorePhotosAsyncTask.execute(new Integer[] {offSet});
			}
		}
    }
    
	/**
	 * Fetches one page of photos for mPoiId in the background, then merges it into
	 * mPhotosContainer on the UI thread.
	 */
	private class GetMorePhotos extends AsyncTask<Integer, Void, POIPhotoContainerIO> {

		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			showFooter(true);
	    }
		
	    protected POIPhotoContainerIO doInBackground(Integer... params) {
	    	// Falls back to offset 0 when no parameter or a null one is passed.
	    	int offSet = 0;
	    	if (params.length > 0 && params[0] != null) {
	    		offSet = params[0].intValue();
	    	}
	        POIPhotoHelper poiPhotoHelper = new POIPhotoHelper();
	        POIPhotoContainerIO result = null;
	        // Connectivity is checked again here, since it can change after the task was
	        // scheduled; when offline the result stays null.
	        if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
	        	result = poiPhotoHelper.getPhotos(mPoiId, offSet, REQUEST_PHOTO_LIMIT);
	        	// The page's offset and limit are stored on the result so onPostExecute can copy
	        	// them into the shared container, moving the scroll threshold forward.
	        	result.mOffset = offSet;
	        	result.mLimit = REQUEST_PHOTO_LIMIT;
	        }
	        return result;
	    }
	    
	    @Override
	    protected void onPostExecute(POIPhotoContainerIO photosContainer) {
	    	super.onPostExecute(photosContainer);
	    	try {
	    		// Null means no fetch took place; only the footer is hidden.
	    		if (photosContainer == null) {
	    			// nothing was fetched, stop
	    			showFooter(false);
	    		} else {
	    			// append more Photo to the current container
    				mPhotosContainer.mPhotos.addAll(photosContainer.mPhotos);
    				// mTotal is not touched, so the total from the intent's container keeps
    				// bounding further fetches.
    				mPhotosContainer.mOffset = photosContainer.mOffset;
    				mPhotosContainer.mLimit = photosContainer.mLimit;
    				
    				if (mPictureGridAdapter != null) {
    					mPictureGridAdapter.notifyDataSetChanged();
    				}
    				
    				showFooter(false);
	    		}
	    	} catch (Exception e) {
	    		// Any failure while merging is only printed.
	    		e.printStackTrace();
	    	}
	  }
	}
}
