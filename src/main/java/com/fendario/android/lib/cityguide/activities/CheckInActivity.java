/*
 * Lets the user check in at a place, optionally with a comment, photos and a pending social share,
 * then saves everything locally and starts an upload. onCreate picks the place from the intent (a
 * new custom place, a stored user place or a server place), and initView wires the views. The
 * MCheckIn object is the shared state and is carried across rotation through
 * onRetainNonConfigurationInstance. Photos come back through onActivityResult, are resized on a
 * background task by loadThumbnail and appended by addPhotoToList to the check-in's picture list
 * shown in the gallery. Tapping the check-in button saves the place, check-in, media and shares in
 * that order; DelayAsyncTask then syncs, waits a second and finishes.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CheckInImageGalleryAdapter;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageCaptureHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.SwipeGalleryView;
import com.fendario.android.lib.common.helpers.ImageHelper;
import com.fendario.android.lib.common.helpers.KeyboardHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.IOException;

import org.apache.commons.lang.WordUtils;

/**
 * Activity that allows user to check in at a point of interest.
 */
public class CheckInActivity extends CGActivity {

    /**
     * Pixel budgets handed to ImageHelper.createDownSampledBitmap: thumbnails are kept to about
     * 65,536 pixels (256×256) and previews to about 1,000,000 (1000×1000), so a 12-megapixel photo
     * is over both budgets.
     */
    public static final int MAX_PIXELS_FOR_THUMBNAIL_IMAGE = 256*256;
    public static final int MAX_PIXELS_FOR_PREVIEW_IMAGE = 1000*1000;

    /**
     * Intent extra keys read in onCreate and at finish. A non-empty INTENT_CUSTOM_POI_NAME wins
     * over INTENT_CUSTOM_POI_ID, which wins over INTENT_POI_ID.
     */
    public static final String INTENT_POI_ID = "INTENT_POI_ID";
    public static final String INTENT_CUSTOM_POI_NAME = "INTENT_CUSTOM_POI_NAME";
    public static final String INTENT_CUSTOM_POI_ADDRESS = "INTENT_CUSTOM_POI_ADDRESS";
    public static final String INTENT_CUSTOM_POI_LAT = "INTENT_CUSTOM_POI_LAT";
    public static final String INTENT_CUSTOM_POI_LON = "INTENT_CUSTOM_POI_LON";
    public static final String INTENT_CUSTOM_POI_ID = "INTENT_CUSTOM_POI_ID";
    /**
     * The stored key string is "INTENT_GO_HOME", not the constant's name, so callers must pass
     * this constant rather than a literal spelled after it.
     */
    public static final String INTENT_GO_HOME_ON_FINISH = "INTENT_GO_HOME";
    /**
     * onActivityResult treats this request code as the login result and every other code as a
     * returned image.
     */
    public static final int REQUEST_CODE_FOR_FACEBOOK_LOGIN = 10009;

    //Checkin related member variable
    private MPointOfInterest mPoi                   = null;
    /**
     * Set when the check-in targets a user place, either built from intent extras or loaded by id;
     * when it is null, mPoi is the target.
     */
    private MUserPointOfInterest mUserPoi;
    /**
     * Holds everything gathered for the check-in (comment, current image file, preview bitmap,
     * picture list, shares) and is the object retained across configuration changes.
     */
    private MCheckIn mCheckIn                       = null;
    private ContentSyncHelper mContentSyncService   = null;

    /**
     * True only when the intent described a new custom place; it makes the submit path save that
     * place first and makes back ask before leaving.
     */
    private boolean mIsCustomPOIToBeCreatedForCheckIn = false;
    /**
     * Names produced by loadThumbnail on the background thread and read by addPhotoToList once the
     * task posts back, so they describe the photo processed last.
     */
    private String mPreviewImageFileName;
    private String mThumbnailFileName;
    /**
     * Gallery position picked by the last item click; deleteFromList removes this index.
     */
    private int mDeletePosition = 0;

    /*
        UI Components
     */
    private TextView    mComment;
    private ImageView   mAddPhoto;
    private ImageButton mAddPhotoButton;
    private ToggleButton mFBShareButton;
    private Button      mCheckInButton;
    /**
     * One listener shared by the placeholder image and the footer button, so both open the same
     * image source chooser.
     */
    private View.OnClickListener mCheckInAddPhotoClickListener;
    private CheckInImageGalleryAdapter mGalleryAdapter;     //Adapter for the gallery view
    private SwipeGalleryView mImagesGalleryView;


    /**
     * On activity creation
     * @param savedInstanceState    Bundle
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in);

        //Setup the point of interest
        int poiServerId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        // Both ids default to 0, which the branches below treat as absent.
        int userPoiId = getIntent().getIntExtra(INTENT_CUSTOM_POI_ID, 0);

        String customPOIName = getIntent().getStringExtra(INTENT_CUSTOM_POI_NAME);
        // Precedence: a non-empty custom name creates a new place even if a user place id is also
        // given; e.g. the name "harbor cafe" with id 5 builds a new place and ignores 5.
        if(customPOIName != null && customPOIName.length() > 0) {
            mUserPoi = new MUserPointOfInterest();
            mUserPoi.name = getIntent().getStringExtra(INTENT_CUSTOM_POI_NAME);
            if(mUserPoi.name != null) {
                mIsCustomPOIToBeCreatedForCheckIn = true;
                // A blank address is left unset rather than storing whitespace.
                String addressLine = getIntent().getStringExtra(INTENT_CUSTOM_POI_ADDRESS);
                if (addressLine != null && addressLine.trim().length() > 0) {
                    mUserPoi.address = addressLine;
                }

                // Missing coordinates default to 0.
                mUserPoi.latitude = getIntent().getDoubleExtra(INTENT_CUSTOM_POI_LAT, 0);
                mUserPoi.longitude = getIntent().getDoubleExtra(INTENT_CUSTOM_POI_LON, 0);
            }
        } else if (userPoiId != 0) {
            mUserPoi = MUserPointOfInterest.getById(userPoiId);
        } else {
            mPoi = MPointOfInterest.getByServerId(poiServerId);
        }

        //Setup the sync service
        mContentSyncService = ContentSyncHelper.getInstance(getApplicationContext());

        // initView reads mUserPoi or mPoi for the title, so the place must be resolved before it
        // runs.
        initView();

        AnalyticsHelper.trackEvent(this, "NewCheckIn", "");
    }

    /**
     * After a screen orientation change the checkin object should be reloaded
     * @return Object
     */
    @Override public Object onRetainNonConfigurationInstance() {
        // Pairs with getLastNonConfigurationInstance in initView: the same MCheckIn, with its
        // pictures, preview bitmap and pending image file, survives a rotation instead of being
        // rebuilt empty.
        return mCheckIn;
    }

    /*
        On pressing back on the device
     */
    @Override public void onBackPressed() {
        // Back asks for confirmation when the user has typed a comment or a photo preview exists,
        // otherwise when an unsaved custom place would be lost; only when neither holds does back
        // close at once.
        CharSequence userComment = mComment.getText();

        if((userComment != null && userComment.length() > 0) ||
            (mCheckIn != null && mCheckIn.mImagePreview != null)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.discard_check_in));
                builder.setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        CheckInActivity.this.finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
        }
        else if (mIsCustomPOIToBeCreatedForCheckIn) {
                // Reached with nothing typed or photographed; leaving here drops the custom place,
                // which is saved only on submit.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.custom_poi_exit_msg));
                builder.setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        CheckInActivity.this.finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
        }
        else {
                super.onBackPressed();
        }
    }


    /*
        Initialize the view
     */
    private void initView() {
        // Set the title
        HeaderActionBarView headerView = (HeaderActionBarView) findViewById(R.id.header);
        // onCreate is expected to set one of mUserPoi and mPoi; the title uses the user place when
        // present and falls back to the server place.
        if (mUserPoi != null) {
            headerView.setTitle(getString(R.string.check_in_at_poi, mUserPoi.name));
        } else {
            headerView.setTitle(getString(R.string.check_in_at_poi, mPoi.name));
        }

        // Comment and actions
        mComment        = (TextView)    findViewById(R.id.comment);
        mAddPhoto       = (ImageView)   findViewById(R.id.addPhoto);
        mAddPhotoButton = (ImageButton) findViewById(R.id.addPhotoButton);
        mFBShareButton  = (ToggleButton)findViewById(R.id.fbShare);
        mCheckInButton  = (Button)      findViewById(R.id.checkInButton);
        mImagesGalleryView = (SwipeGalleryView) findViewById(R.id.imageGalleryView);

        //Initialize some common variables
        final TextView commentHint = (TextView) findViewById(R.id.commentsText1);
        // Non-null only after a configuration change, when it returns the object handed out by
        // onRetainNonConfigurationInstance.
        mCheckIn = (MCheckIn) getLastNonConfigurationInstance();
        if(mCheckIn != null) {
            if(mCheckIn.mImagePreview != null) {
                mAddPhoto.setImageBitmap(mCheckIn.mImagePreview);
            }
            // The comment is taken from the text view as it stands now rather than from the
            // retained object, then written back, and the hint is hidden if any text is present.
            mCheckIn.comment = mComment.getText().toString();
            mComment.setText(mCheckIn.comment);
            if(mCheckIn.comment.length() > 0) {
                commentHint.setVisibility(View.GONE);
            }
        }
        else {
            mCheckIn = new MCheckIn();
        }

        //Watch for comment hint click and remove it
        commentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                mComment.requestFocus();
                KeyboardHelper.toggle(CheckInActivity.this);
                AnalyticsHelper.trackEvent(CheckInActivity.this, "AddCheckAddComment", "");
            }
        });

        // Remove comment hint when typing
        mComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so deleting text never brings
                // the hint back here; that is left to the focus listener.
                if (count > 0) {
                    commentHint.setVisibility(View.GONE);
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
        });

        //Check for editing focus
        mComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint returns only when the field loses focus while empty, and the keyboard
                // is hidden at the same time.
                if (!hasFocus && mComment.getText().toString().length() == 0) {
                    commentHint.setVisibility(View.VISIBLE);
                    KeyboardHelper.hide(CheckInActivity.this, v);
                }
            }
        });

        mCheckInAddPhotoClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                ImageCaptureHelper.showImageSourcesPopup(CheckInActivity.this, mCheckIn);
                AnalyticsHelper.trackEvent(CheckInActivity.this, "AddCheckInPhoto", "");
            }
        };

        // Default Photo
        mAddPhoto.setOnClickListener(mCheckInAddPhotoClickListener);
        //Footer add photo button
        mAddPhotoButton.setOnClickListener(mCheckInAddPhotoClickListener);

        //Initalize placeholder, or show the pictures kept across a configuration change
        if(mCheckIn.mPicturesList != null && mCheckIn.mPicturesList.size() > 0) {
            // After a rotation the retained picture list is shown again; otherwise the empty
            // placeholder appears.
            showPicturesGallery();
        } else {
            initAddPhotoPlaceHolder();
        }

        mCheckInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both flags are cleared before any saving, so a second tap cannot submit the
                    // check-in twice while the saves and the delayed finish run.
                    mCheckInButton.setClickable(false);           //Stop multiple click events
                    mCheckInButton.setEnabled(false);             //Mark the button as unclickable
                    KeyboardHelper.hide(CheckInActivity.this, mComment);
                    //Setup checkin for submission on save
                    if(mIsCustomPOIToBeCreatedForCheckIn) {
                        // The custom place is saved first, so its id is available when the
                        // check-in below points at it.
                        addCustomPointOfInterest();
                    }

                    // A server place is referenced by its server id and a user place (new or
                    // loaded) by its local id; the two entity type codes tell them apart.
                    if(mIsCustomPOIToBeCreatedForCheckIn == false && mUserPoi == null) {
                        mCheckIn.entityType = 1585167L;
                        mCheckIn.entityId = mPoi.pointOfInterestServerId;
                    } else {
                        mCheckIn.entityType = 131072L;
                        mCheckIn.entityId = mUserPoi.userPointOfInterestId;
                    }

                    mCheckIn.userId = UserLoginHelper.getUserId();
                    mCheckIn.comment = mComment.getText().toString();
                    //Setup the location
                    if(mAppContext.mLocationListener != null) {
                        // Location is optional: without a listener or a last known fix, latitude
                        // and longitude keep their current values.
                        Location checkInLocation = mAppContext.mLocationListener.getLastKnownLocation();
                        if(checkInLocation != null) {
                            mCheckIn.latitude = checkInLocation.getLatitude();
                            mCheckIn.longitude = checkInLocation.getLongitude();
                        }
                    }
                    //Setup the date
                    Time time = new Time();
                    // The current time in milliseconds is stored as a UTC-formatted string.
                    time.setToNow();
                    mCheckIn.date = DateUtil.longToUTCFormat(time.toMillis(false));
                    mCheckIn.mPointOfInterest = mPoi;
                    mCheckIn.mUserPointOfInterest = mUserPoi;        //Assign custom point of interest
                    // The check-in is saved before its pictures because each media row takes
                    // mCheckIn.checkInId.
                    mCheckIn.saveAll();
                    //Save all the pictures
                    if(mCheckIn.mPicturesList != null && mCheckIn.mPicturesList.size() > 0) {
                        // Each picture gets a pending share of type TRIPADVISOR keyed by its media
                        // id, and the share is also kept on the check-in's mShares list.
                        for(MMedia media : mCheckIn.mPicturesList) {
                            media.entityTypeId = mCheckIn.checkInId;
                            media.save();
                            MShare share = new MShare();
                            share.shareEntityId = media.mediaId;
                            share.status = ShareStatusType.PENDING.getValue();
                            share.shareType = ShareType.TRIPADVISOR.getValue();
                            share.shareEntityType = ShareEntityTypeConst.CHECK_IN_MEDIA;
                            share.saveOrUpdateCheckInIfExist();
                            mCheckIn.mShares.add(share);
                        }
                    }

                    //Create a facebook share if the fb share button is checked
                    if(mFBShareButton.isChecked()) {
                        MShare share = new MShare();
                        share.shareEntityId = mCheckIn.checkInId;
                        share.status = ShareStatusType.PENDING.getValue();
                        share.shareType = ShareType.FACEBOOK.getValue();
                        share.shareEntityType = ShareEntityTypeConst.CHECK_IN;
                        share.save();
                        //Save for future checkins
                        PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", true);
                    } else {
                        PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", false);
                    }
                    //Log for recents
                    if(mPoi != null) {
                        // Only server places are logged as recents; user places are skipped.
                        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_CHECK_IN_COUNT);
                    }

                    // The task shows the loading view and syncs on the UI thread, then finishes
                    // the activity after a one-second pause.
                    new DelayAsyncTask().execute();

                } catch (Exception ex) {
                    // Any failure is only printed; DelayAsyncTask is not started, so the activity
                    // does not finish.
                    ex.printStackTrace();
                }
            }
        });

        //Check for pre-select Facebook Share option
        Boolean fbShareSetting = (Boolean) PreferenceHelper.get(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE");
        // Three cases: with no stored choice and a FACEBOOK login, true is stored; without that
        // login, false is stored, the toggle is unchecked and taps offer the login screen;
        // otherwise the toggle shows the stored choice, which is non-null on that path.
        if(fbShareSetting == null && UserLoginHelper.isUserLoggedInWithFacebook()) {
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", true);
        } else if(!UserLoginHelper.isUserLoggedInWithFacebook()) {
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", false);
            mFBShareButton.setChecked(false);
            mFBShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs again on each tap, so after a successful login taps no longer
                    // show the dialog.
                    if(UserLoginHelper.isUserLoggedInWithFacebook() == false) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckInActivity.this);
                        builder.setMessage(R.string.facebook_sign_in_required)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The login activity opens without header, footer or
                                        // animation, and its result comes back to onActivityResult
                                        // under REQUEST_CODE_FOR_FACEBOOK_LOGIN.
                                        Intent intent = new Intent(CheckInActivity.this, LoginFacebookActivity.class);
                                        intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(CheckInActivity.this));
                                        intent.putExtra("hide_header", true);
                                        intent.putExtra("hide_footer", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivityForResult(intent, REQUEST_CODE_FOR_FACEBOOK_LOGIN);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }
            });
        } else {
            mFBShareButton.setChecked(fbShareSetting.booleanValue());
        }

    }

    /*
        Upload user content if network is available and track the submission.
     */
    private void sync() {
        // Fire the sync
        if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
            // The upload runs only with connectivity; offline, the check-in stays in local storage
            // and only the offline case is tracked.
            mContentSyncService.uploadUserContentOnly();
            AnalyticsHelper.trackEvent(this, "CheckInSubmitted", "SubmittedOnline");
        }
        else {
            AnalyticsHelper.trackEvent(this, "CheckInSubmitted", "SubmittedOffline");
        }

        try {
            // Reads the preference the submit handler just wrote, so it reflects the toggle at the
            // moment of submission.
            Boolean fbShareChecked = (Boolean) PreferenceHelper.get(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE");
            if(fbShareChecked != null && fbShareChecked.booleanValue()) {
                AnalyticsHelper.trackEvent(this, "CheckInSubmitted", "FBShareEnabled");
            }
            else {
                AnalyticsHelper.trackEvent(this, "CheckInSubmitted", "FBShareDisabled");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
        Show the toast based on the number of check-ins that the user has made.
     */
    private void showCheckInToast() {
        Context context = getApplicationContext();
        String[] smartCheckInMessages = getResources().getStringArray(R.array.check_in_success_array);
        // Index into the success messages: the stored check-in count minus the one just saved,
        // capped at 5, with 3 moved to 4 when sharing is off. E.g. 7 stored gives 6, capped to 5;
        // 4 stored with the toggle off gives 3, then 4. The array therefore needs at least six
        // entries.
        long checkInsDone = (new MCheckIn()).countOf() - 1;  //Exclude the check-in just saved
        if(checkInsDone >= 5) {
            checkInsDone = 5;
        } else if (checkInsDone == 3 && mFBShareButton.isChecked() == false) {
            checkInsDone = 4;
        }

        String poiName;
        if(mPoi != null) {
            poiName = mPoi.name;
        } else {
            poiName = mUserPoi.name;
        }

        // The words city_name and poi_name in the message are replaced with the app name and the
        // place name; replaceAll treats them as regular expressions, which these plain words match
        // literally.
        Toast checkInToast = Toast.makeText(
                context,
                smartCheckInMessages[(int)checkInsDone].replaceAll("city_name", getString(R.string.app_name)).replaceAll("poi_name", poiName),
                Toast.LENGTH_LONG
        );
        checkInToast.show();
    }




    /**
     * Do some extra thumbnail work if needed
     */
    private void loadThumbnail() {
        try {
            // Runs on the background thread. The preview is decoded within the 1,000,000-pixel
            // budget and turned by the rotation read for the file, so it is shown upright.
            float rotation = ImageCaptureHelper.rotationForImage(this, Uri.fromFile(mCheckIn.mImageFile));
            Bitmap downsampledImage = ImageHelper.createDownSampledBitmap(mCheckIn.mImageFile.getAbsolutePath(), MAX_PIXELS_FOR_PREVIEW_IMAGE);
            if (rotation != 0) {
                mCheckIn.mImagePreview = ImageHelper.rotate(downsampledImage, (int) rotation);
            } else {
                mCheckIn.mImagePreview = downsampledImage;
            }

            // A failed EXIF read is printed, and null is passed on to the save helper.
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(mCheckIn.mImageFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Create file name for resized preview image
            mPreviewImageFileName = ImageCaptureHelper.getNameForLargeImage(mCheckIn.mImageFile);

            // The thumbnail is decoded from the path returned for the large image rather than from
            // the original file, within the 65,536-pixel budget.
            String largeImagePath = ImageCaptureHelper.saveResizedImageForUploadIfRequired(mCheckIn.mImagePreview, exifInterface, ImageManagerHelper.getImageFormatedName(mPreviewImageFileName));
            // Create file name for thumbnail sized image
            Bitmap thumbnailBitmap = ImageHelper.createDownSampledBitmap(largeImagePath, MAX_PIXELS_FOR_THUMBNAIL_IMAGE);
            mThumbnailFileName = ImageCaptureHelper.getNameForThumbnail(mCheckIn.mImageFile);
            ImageCaptureHelper.saveResizedImageForUploadIfRequired(thumbnailBitmap, exifInterface, ImageManagerHelper.getImageFormatedName(mThumbnailFileName).toString());
        }
        catch(Exception ex) {
            // Any failure is printed and swallowed, so onPostExecute still runs and adds an entry
            // with whatever the file name fields hold.
            ex.printStackTrace();
        }
    }

    /**
     * On activity completion
     * @param requestCode   int
     * @param resultCode    int
     * @param data          Intent
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If facebook login failed, make the facebook share button unchecked.
        if(requestCode == REQUEST_CODE_FOR_FACEBOOK_LOGIN) {
            // For the login request the toggle and the stored preference both follow the result:
            // RESULT_OK checks them, and anything else, including a cancel, clears them.
            if(resultCode == Activity.RESULT_OK) {
                mFBShareButton.setChecked(true);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", true);
            } else {
                mFBShareButton.setChecked(false);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", false);
            }
        } else {
            // Every other request code is treated as a returned image. It is handled only if an
            // image file was prepared before the camera or chooser was launched, and the thumbnail
            // task then runs loadThumbnail.
            if (mCheckIn.mImageFile != null) {
                ImageCaptureHelper.handleActivityResult(this, mCheckIn.mImageFile, requestCode, resultCode, data, new CheckInLoadThumbnailAsyncTask());
            }
        }
    }

    //Open the home activity if the intent asks for it
    private void openHomeActivityIfNeeded() {
        // Defaults to false, so only callers that set the flag are sent home.
        boolean goHome = getIntent().getBooleanExtra(INTENT_GO_HOME_ON_FINISH, false);
        if(goHome) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP removes the activities above an existing HomeActivity instead of stacking
            // a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows the check-in's pictures in the gallery, with the add photo button under it.
     */
    private void showPicturesGallery() {
        // The adapter is created once over the check-in's own picture list, so later adds and
        // removes on that list only need notifyDataSetChanged.
        if(mGalleryAdapter == null) {
            mGalleryAdapter = new CheckInImageGalleryAdapter(CheckInActivity.this, R.layout.check_in_image_item,
                    mCheckIn.mPicturesList, mImagesGalleryView,(short) 1);
            mImagesGalleryView.setAdapter(mGalleryAdapter);
        } else {
            mGalleryAdapter.notifyDataSetChanged();
        }

        mImagesGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored for deleteFromList, which runs later from the
                // dialog.
                mDeletePosition = position;
                showImagePopup();
            }
        });

        // With pictures present, the gallery and footer button replace the placeholder image;
        // initAddPhotoPlaceHolder does the reverse.
        mImagesGalleryView.setVisibility(View.VISIBLE);
        mAddPhotoButton.setVisibility(View.VISIBLE);
        mAddPhoto.setVisibility(View.GONE);
    }

    /**
     * Subclass of the helper's thumbnail task: it does the resizing off the UI thread and updates
     * the list and gallery once back on it.
     */
    private class CheckInLoadThumbnailAsyncTask extends ImageCaptureHelper.LoadThumbnailAsyncTask {

        @Override
        protected Void doInBackground(Void... params) {
            loadThumbnail();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after loadThumbnail, so the file names it reads are already
            // set.
            addPhotoToList();

            if(mCheckIn.mPicturesList.size() > 0)
            {
                showPicturesGallery();
                // Selects the last item, which is the photo just added.
                mImagesGalleryView.setSelection(mCheckIn.mPicturesList.size() - 1, true);
            } else{
                initAddPhotoPlaceHolder();
            }

            AnalyticsHelper.trackEvent(CheckInActivity.this, "AddCheckInPhoto", String.valueOf(mCheckIn.mPicturesList.size()));

            super.onPostExecute(result);

        }
    }

    /**
     * Builds a media row for the photo last processed by loadThumbnail and appends it to the
     * check-in's list; the row is saved only on submit, when its entityTypeId is filled.
     */
    public void addPhotoToList(){
        MMedia media = new MMedia();

        media.largePicture = mPreviewImageFileName;
        media.smallPicture = mThumbnailFileName;
        media.entityType = 7;
        // Capture time is the image file's last-modified time, in SQL date format.
        media.captureTime = DateUtil.longToSqlDateFormat(mCheckIn.mImageFile.lastModified());
        media.mediaType = MediaType.PICTURE.getValue();

        mCheckIn.mPicturesList.add(media);
    }

    public void deleteFromList(){
        // Removes the entry at the position stored by the last gallery click; when the list
        // becomes empty, the placeholder returns.
        mCheckIn.mPicturesList.remove(mDeletePosition);
        mGalleryAdapter.notifyDataSetChanged();
        if(mCheckIn.mPicturesList.size() == 0){
            initAddPhotoPlaceHolder();
        }

        AnalyticsHelper.trackEvent(this, "DeleteCheckInPhoto", Integer.toString(mCheckIn.mPicturesList.size()));
    }

    public void showImagePopup(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] sources = getResources().getStringArray(R.array.select_sources);
        // Option 0 deletes, option 1 uses the first image source and option 2 the second, so
        // select_sources must hold at least two entries.
        String[] options = {getString(R.string.delete), sources[0], sources[1]};

        // Without a camera no dialog is shown: the chooser opens directly and the delete option is
        // not offered.
        if(ImageCaptureHelper.checkCameraHardware(this)) {
            builder.setTitle(R.string.image_picker)
                    .setItems(options, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //If they select the first option, delete it, otherwise, present options
                            if (which == 0) {
                                deleteFromList();
                            } else if (which == 1) {
                                // A fresh file is created before each launch, and onActivityResult
                                // handles the result only when this field is set.
                                mCheckIn.mImageFile = ImageCaptureHelper.createImageFile();
                                ImageCaptureHelper.startActivityForImageCapture(CheckInActivity.this, mCheckIn.mImageFile, ImageCaptureHelper.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                mCheckIn.mImageFile = ImageCaptureHelper.createImageFile();
                                ImageCaptureHelper.startActivityForImageChooser(CheckInActivity.this, ImageCaptureHelper.PICK_IMAGE_ACTIVITY_REQUEST_CODE);
                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            mCheckIn.mImageFile = ImageCaptureHelper.createImageFile();
            ImageCaptureHelper.startActivityForImageChooser(CheckInActivity.this, ImageCaptureHelper.PICK_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Init the add photo place holder view
     */
    private void initAddPhotoPlaceHolder() {
        // Default Photo
        mAddPhoto.setImageResource(R.drawable.btn_take_a_photo);
        mAddPhoto.setVisibility(View.VISIBLE);
        // Reattached so the placeholder works again after the gallery was shown.
        mAddPhoto.setOnClickListener(mCheckInAddPhotoClickListener);

        mAddPhotoButton.setVisibility(View.GONE);

        mImagesGalleryView.setVisibility(View.GONE);
    }

    /**
     * Add a custom point of interest
     */
    private void addCustomPointOfInterest() {
        //Capitalize each word of the location name
        mUserPoi.name = WordUtils.capitalize(mUserPoi.name);
        // Saved after WordUtils.capitalize has upper-cased the first letter of each
        // space-separated word, e.g. "old town bar" becomes "Old Town Bar"; the other letters stay
        // as typed.
        mUserPoi.save();

        // A pending share of type TRIPADVISOR is recorded for the new place, keyed by the id it
        // holds after the save.
        MShare shareWithTripAdvisor = new MShare();
        shareWithTripAdvisor.status = ShareStatusType.PENDING.getValue();
        shareWithTripAdvisor.shareEntityId = mUserPoi.userPointOfInterestId;
        shareWithTripAdvisor.shareEntityType = ShareEntityTypeConst.CUSTOM_POI;
        shareWithTripAdvisor.shareType = ShareType.TRIPADVISOR.getValue();
        shareWithTripAdvisor.saveOrUpdateCustomPOIIfExist();
    }

    /**
     * Ends a submission in three steps on the async task's threads: show the loading view and
     * sync, pause one second in the background, then finish.
     */
    private class DelayAsyncTask extends ImageCaptureHelper.LoadThumbnailAsyncTask  {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RelativeLayout) findViewById(R.id.loading)).setVisibility(View.VISIBLE);

            // Sync runs on the UI thread before the pause, right after the loading view is made
            // visible.
            sync();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);             //Keep the loading view visible for one second.
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The success toast is shown only when the activity was opened with the go-home flag.
            if(getIntent().getBooleanExtra(CheckInActivity.INTENT_GO_HOME_ON_FINISH, false)) {
                showCheckInToast();
            }
            openHomeActivityIfNeeded();
            // finish runs in both cases, after the home activity is started if requested.
            finish();
            super.onPostExecute(result);
        }
    }

}
