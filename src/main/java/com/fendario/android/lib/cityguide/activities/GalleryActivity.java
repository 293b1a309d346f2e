/*
 * Shows pictures in a gallery view, chosen by IDs passed as intent extras, and titles the header
 * from an optional extra. onCreate finishes with RESULT_CANCELED when there are no extras, when
 * the selected picture cannot be found, or when the ID list is missing or empty. Otherwise it
 * loads the pictures and binds them to the gallery through POIPhotoGalleryAdapter.
 */
package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIPhotoGalleryAdapter;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.views.HeaderView;
import com.fendario.android.lib.cityguide.views.PhotoGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image gallery
 *
 */
public class GalleryActivity extends CGActivity {

    public static final String INTENT_HEADER_TITLE = "header_title";
    public static final String INTENT_PICTURE_ID_SELECTED = "pictureId";
    public static final String INTENT_PICTURE_IDS = "pictureIds";

    private POIPhotoGalleryAdapter mGalleryAdapter;
    private MMedia mPicture;
    private List<MMedia> mPictures;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.gallery_viewer);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // A missing selected ID reads as 0 and is looked up like any other.
            Integer pictureId = extras.getInt(INTENT_PICTURE_ID_SELECTED, 0);
            mPicture = MPicture.getById(pictureId.intValue());
            ArrayList<Integer> pictureIds = extras.getIntegerArrayList(INTENT_PICTURE_IDS);
            if (mPicture != null && pictureIds != null && pictureIds.size() > 0) {
                mPictures = MPicture.getPictures(pictureIds);
                PhotoGalleryView gallery = (PhotoGalleryView) findViewById(R.id.gallery);
                // The adapter receives the loaded list and the gallery view it fills.
                mGalleryAdapter = new POIPhotoGalleryAdapter(this, R.id.gallery, mPictures, gallery, null);
                gallery.setAdapter(mGalleryAdapter);

                initHeaderTitle();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void initHeaderTitle() {
        HeaderView header = (HeaderView) findViewById(R.id.header);
        String headerTitle = getIntent().getStringExtra(INTENT_HEADER_TITLE);
        // Without the extra, the header keeps the title set by its layout.
        if (headerTitle != null)
            header.setTitle(headerTitle);
    }
}
