package com.fendario.android.lib.cityguide.activities;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageCaptureHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.ImageHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.File;
import java.io.IOException;

/**
 * Previews a photo the user took or picked for a place, lets them add a caption and queues it
 * for upload: a picture row (upload-sized copy in the media folder) with a pending share of
 * entity type 8, which ContentSyncHelper uploads to the place on the next sync.
 * POIDetailFragment opens it with the camera or picker result it got: the request code
 * (ImageCaptureHelper's capture or pick code), the picked image's Uri as the data and the file the
 * image goes to.
 */
public class AddPOIPhotoActivity extends CGActivity {

    public static final String INTENT_POI_IMAGE_PATH = "POI_IMAGE_PATH";
    public static final String INTENT_POI_ADD_IMAGE_REQUEST_CODE = "POI_ADD_IMAGE_REQUEST_CODE";
    public static final String INTENT_POI_ID = "INTENT_POI_ID";

    private int mPoiId;
    private File mImageFile;
    private String mLargeImageName;
    private String mThumbnailName;

    private ImageView mPhoto;
    private EditText mCaption;
    private View mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_poi_photo);

        // 0 when the extra is absent.
        mPoiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        // The path extra is required, because File throws NullPointerException on a null path.
        mImageFile = new File(getIntent().getStringExtra(INTENT_POI_IMAGE_PATH));

        mPhoto = (ImageView) findViewById(R.id.photo);
        mCaption = (EditText) findViewById(R.id.caption);
        mLoading = findViewById(R.id.loading);

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.add_photo));
        header.showRightButton();
        Button doneButton = header.getRightButton();
        doneButton.setText(getString(R.string.done));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to queue until the upload copy is written.
                if (mLargeImageName != null) {
                    queuePhotoForUpload();
                    finish();
                }
            }
        });

        // The caller's intent carries the picker's Uri, so it stands in for the picker result: a
        // picked image is copied to the file, a captured one is already there.
        mLoading.setVisibility(View.VISIBLE);
        ImageCaptureHelper.handleActivityResult(this, mImageFile, getIntent().getIntExtra(INTENT_POI_ADD_IMAGE_REQUEST_CODE, 0),
                RESULT_OK, getIntent(), new LoadPhotoAsyncTask());
    }

    /**
     * Stores the picture row and its pending share. An upload-only sync starts only when there is
     * a network and a logged-in user.
     */
    private void queuePhotoForUpload() {
        MPicture picture = new MPicture();
        picture.largePicture = mLargeImageName;
        picture.smallPicture = mThumbnailName;
        picture.description = mCaption.getText().toString();
        // The file's modification time stands as the capture time.
        picture.captureTime = DateUtil.longToSqlDateFormat(mImageFile.lastModified());
        // The upload sends it to this place; the entity type stays unset so that the photo does
        // not join the place's downloaded pictures before the site has it.
        picture.entityTypeId = mPoiId;
        // Saved before the share is built, because the share reads picture.mediaId right after
        // this save.
        picture.save();

        MShare share = new MShare();
        share.shareEntityId = picture.mediaId;
        share.shareEntityType = ShareEntityTypeConst.ADD_POI_PHOTO;
        share.shareType = ShareType.TRIPADVISOR.getValue();
        share.status = ShareStatusType.PENDING.getValue();
        share.save();

        // Otherwise the share stays pending for a later sync.
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(this) && UserLoginHelper.isUserLoggedIn()) {
            ContentSyncHelper.getInstance(this).uploadUserContentOnly();
        }
    }

    /**
     * Writes the upload copy (at most CheckInActivity.MAX_PIXELS_FOR_PREVIEW_IMAGE, turned upright)
     * and its thumbnail into the media folder, as the check-in photos are, then shows it.
     */
    private class LoadPhotoAsyncTask extends ImageCaptureHelper.LoadThumbnailAsyncTask {

        private Bitmap mPreview;

        /**
         * Runs off the UI thread. Only onPostExecute touches the views.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Read from the file itself, because the decoded bitmap carries no orientation.
                float rotation = ImageCaptureHelper.rotationForImage(AddPOIPhotoActivity.this, Uri.fromFile(mImageFile));
                mPreview = ImageHelper.createDownSampledBitmap(mImageFile.getAbsolutePath(), CheckInActivity.MAX_PIXELS_FOR_PREVIEW_IMAGE);
                if (rotation != 0) {
                    // Only a non-zero angle is applied. The cast drops any fraction of a degree.
                    mPreview = ImageHelper.rotate(mPreview, (int) rotation);
                }

                ExifInterface exifInterface = null;
                try {
                    // A failed read leaves this null, and the saves below still run.
                    exifInterface = new ExifInterface(mImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String largeImageName = ImageCaptureHelper.getNameForLargeImage(mImageFile);
                String largeImagePath = ImageCaptureHelper.saveResizedImageForUploadIfRequired(mPreview, exifInterface,
                        ImageManagerHelper.getImageFormatedName(largeImageName));
                String thumbnailName = ImageCaptureHelper.getNameForThumbnail(mImageFile);
                // Made from the saved upload copy, not from the original file.
                Bitmap thumbnail = ImageHelper.createDownSampledBitmap(largeImagePath, CheckInActivity.MAX_PIXELS_FOR_THUMBNAIL_IMAGE);
                ImageCaptureHelper.saveResizedImageForUploadIfRequired(thumbnail, exifInterface,
                        ImageManagerHelper.getImageFormatedName(thumbnailName));

                // Set last, so both stay null if any step throws. A non-null large name is what
                // lets Done queue the photo.
                mThumbnailName = thumbnailName;
                mLargeImageName = largeImageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mLoading.setVisibility(View.GONE);
            // Null when decoding failed. The loading view hides either way.
            if (mPreview != null) {
                mPhoto.setImageBitmap(mPreview);
            }
        }
    }
}
