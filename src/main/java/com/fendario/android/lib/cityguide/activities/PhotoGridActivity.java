/*
 * Shows pictures chosen by media ids from the intent as a thumbnail grid and opens
 * PhotoGalleryActivity on the tapped one. onCreate loads the pictures in order and finishes when
 * none come back, and the adapter's threads run only between onStart and onStop. The gallery
 * receives every media id in grid order, the tapped id as its selection, and this screen's
 * user-media flag, which decides whether it offers delete.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.PhotoGridAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridActivity extends CGActivity {
    public static final String INTENT_MEDIA_IDS = "media_ids";
    /**
     * This key's string differs from PhotoGalleryActivity's, so onItemClick reads the flag under
     * this key and puts it again under the gallery's key.
     */
    public static final String INTENT_IS_USER_MEDIA = "is_user_media";


    private List<MMedia> mPictures;
    private PhotoGridAdapter mPhotoGridAdapter;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.photo_grid);
        List<Integer> mediaIds = getIntent().getIntegerArrayListExtra(INTENT_MEDIA_IDS);
		System.out.println("mediaIds = " + mediaIds.size());
        mPictures = MPicture.getPicturesByOrder(mediaIds);

        if (mPictures != null && mPictures.size() != 0) {
            initHeader();
            initView();
        } else {
			// no photos to show
            finish();
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// The adapter exists only after initView, so it is null when onCreate finished early.
    	if (mPhotoGridAdapter != null) {
    		mPhotoGridAdapter.startThreads();
    	}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	if (mPhotoGridAdapter != null) {
    		mPhotoGridAdapter.stopThreads();
    	}
    }

    private void initHeader () {
        ViewGroup header = (ViewGroup)findViewById(R.id.header);
        // Title
        TextView headerTitle = (TextView) header.findViewById(R.id.headerTitle);
        headerTitle.setText(getString(R.string.photo));

        // Close Button
        Button headerRightButton = (Button) header.findViewById(R.id.headerRightButton);
        headerRightButton.setText(getString(R.string.close));
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                setResult(RESULT_OK);
            }
        });
    }

    private void initView () {
        GridView gridView = (GridView)findViewById(R.id.gridview);
        // The adapter is built before the click listener is attached and is set on the grid only
        // at the end of initView.
        mPhotoGridAdapter = new PhotoGridAdapter(this, gridView, mPictures);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View v, int position, long id) {

                try
                {
                    MMedia photo = mPictures.get(position);

                    // Ids are collected in list order so the gallery shows the same sequence; e.g.
                    // a grid of [7, 3, 9] tapped at position 1 sends [7, 3, 9] with selected id 3.
                    ArrayList<Integer> mediaIds = new ArrayList<Integer>();
                    for (MMedia m :  mPictures) {
                        mediaIds.add(m.mediaId);
                    }

                    Intent intent = new Intent(PhotoGridActivity.this, PhotoGalleryActivity.class);
                    intent.putIntegerArrayListExtra(PhotoGalleryActivity.INTENT_MEDIA_IDS, mediaIds);
                    intent.putExtra(PhotoGalleryActivity.INTENT_SELECTED_MEDIA_ID, photo.mediaId);
                    intent.putExtra(PhotoGalleryActivity.INTENT_IS_USER_MEDIA, getIntent().getBooleanExtra(PhotoGridActivity.INTENT_IS_USER_MEDIA, false));
                    // Unlike the POI grid, this screen stays open, so Back from the gallery
                    // returns to the grid.
                    startActivity(intent);
					AnalyticsHelper.trackEvent(PhotoGridActivity.this, "ClickedOnThumbNail", "");
                }
                catch (Exception e)
                {
                    // Any failure while building or starting the gallery intent is only printed,
                    // and no gallery opens.
                    e.printStackTrace();
                }

            }
        });
        gridView.setAdapter(mPhotoGridAdapter);

    }

}
