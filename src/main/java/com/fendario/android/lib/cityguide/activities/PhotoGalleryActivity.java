/*
 * Shows a swipeable full-size gallery of pictures chosen by media ids from the intent, with a "n
 * of total" header, a caption and, for the user's own media, a delete button. onCreate loads the
 * pictures in the given order and finishes when none come back; initHeader and initView then wire
 * the header, the adapter and the initial selection. A Timer hides header and caption after eight
 * seconds without touch: dispatchTouchEvent cancels it on press and restarts it on release, and a
 * single tap toggles the overlay through showFullScreenMode. Deleting removes the local image
 * files and the database row, and records a pending delete share when the picture has a server id.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.PhotoGalleryAdapter;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.views.PhotoGalleryView;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoGalleryActivity extends CGActivity {


    public static final String INTENT_SELECTED_MEDIA_ID = "selected_media_id";
    public static final String INTENT_MEDIA_IDS = "media_ids";
    public static final String INTENT_IS_USER_MEDIA = "INTENT_IS_USER_MEDIA";

    /**
     * Idle time in milliseconds before the header and caption fade out: 8000 ms is eight seconds.
     */
    private static final int FADE_OUT_TIMER = 8000;
    /**
     * Fade in and fade out duration in milliseconds.
     */
    private static final int ANIMATION_TIME = 400;

    private List<MMedia> mPictures;
    private boolean mIsUserMedia;

    /**
     * 0 when the extra is absent; initView seeks to a picture only when this is positive.
     */
    private int mSelectedPictureId;

    private LinearLayout mHeader;
    private TextView mHeaderTitle;
    private TextView mCaption;
    private PhotoGalleryView mPhotoView;
    private GestureDetector mGestureDetector;
    /**
     * True while header and caption are hidden. scheduleFullScreenLayoutTimer does nothing in this
     * state, and the tap handler reads it to choose which way to toggle.
     */
    private boolean mFullScreenMode = false;
    /**
     * The pending fade-out timer, cancelled and replaced on each reschedule and cancelled on every
     * touch down.
     */
    private Timer mFulScreenModeTimer;
    private PhotoGalleryAdapter mPhotoGalleryAdapter;
    
    /**
     * Incremented on every onItemSelected call, the initial selection included, and reported when
     * the screen is destroyed.
     */
    private int mSwipeCount = 0;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.photo_gallery);

        List<Integer> mediaIds = getIntent().getIntegerArrayListExtra(INTENT_MEDIA_IDS);
        mSelectedPictureId = getIntent().getIntExtra(INTENT_SELECTED_MEDIA_ID, 0);
        mIsUserMedia = getIntent().getBooleanExtra(INTENT_IS_USER_MEDIA, false);
        mPictures = MPicture.getPicturesByOrder(mediaIds);
		
        if (mPictures != null && mPictures.size() != 0) {
		
        	// Created before any touch can arrive, because dispatchTouchEvent passes every event
        	// to it.
        	mGestureDetector = new GestureDetector(new MyGestureDetector());

        	initHeader();
            initView();
        } else {
			// no photos to show
            finish();
        }
    }
    
    @Override
    protected void onDestroy ()
    {
		// The count is sent as a string label.
		AnalyticsHelper.trackEvent(this, "photoSwipeCount", mSwipeCount + "");
		super.onDestroy();
    }

    private void initHeader () {
        mHeader =(LinearLayout)findViewById(R.id.header);
        // Title
        mHeaderTitle = (TextView) mHeader.findViewById(R.id.headerTitle);
        mHeaderTitle.setText(getString(R.string.photo));

        // Close Button
        Button headerRightButton = (Button) mHeader.findViewById(R.id.headerRightButton);
        headerRightButton.setText(getString(R.string.close));
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                setResult(RESULT_OK);
            }
        });

        // initialize caption
        mCaption = (TextView) findViewById(R.id.caption);

        // initialize delete
        if (mIsUserMedia) {
            Button headerLeftButton = (Button) mHeader.findViewById(R.id.headerLeftButton);
            headerLeftButton.setText(getString(R.string.delete));
            headerLeftButton.setVisibility(View.VISIBLE);
            headerLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhotoPrompt();
                }
            });


            // For user media each picture's description is overwritten with the comment of the
            // check-in looked up by its entityTypeId, so the caption shows the check-in's comment.
            for (MMedia pic : mPictures) {
                // refresh the comment from the checkin
                MCheckIn checkin = MCheckIn.getById(pic.entityTypeId);
                pic.description = checkin.comment;
            }
        }
    }

    private void initView () {
        mPhotoView = (PhotoGalleryView)findViewById(R.id.gallery);
        
        mPhotoGalleryAdapter = new PhotoGalleryAdapter(this, R.id.gallery, mPictures, mPhotoView);
        mPhotoGalleryAdapter.setCaption(mCaption);
        mPhotoView.setAdapter(mPhotoGalleryAdapter);
        // set to default selected


        if (mSelectedPictureId > 0) {
            // Counts positions until the media id matches; e.g. ids [5, 9, 12] with selected id 9
            // give position 1.
            int selectedPicPosition = 0;
            for (MMedia pic : mPictures) {
                if (pic.mediaId == mSelectedPictureId) {
                    break;
                }
                selectedPicPosition++;
            }

            mPhotoView.setSelection(selectedPicPosition);
        }

        // add listener for each selection
        mPhotoView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Positions are zero-based, so position 2 of 5 pictures shows "3 of 5", with the
            // localized word for "of".
            public void onItemSelected (AdapterView<?> arg0, View view, int position, long id) {
            	mSwipeCount++;
                // update photo index
                mHeaderTitle.setText(new StringBuilder()
                .append(position+1).append(" ")
                .append(getString(R.string.of)).append(" ")
                .append(mPictures.size()).toString());

            }

            public void onNothingSelected (AdapterView<?> arg0) {
                // do nothing
            }
        });

        // setup the fade out timer for full screen
        scheduleFullScreenLayoutTimer();
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // on touch event, whole screen come up the first time
        // AND reset the fadeout time on the 2nd (passthrough) time

        switch (ev.getAction()) {

            // A press cancels the countdown so the overlay cannot vanish while the finger is down.
            case MotionEvent.ACTION_DOWN:
                // disable current fadeout timer
                if (mFulScreenModeTimer != null) {
                    mFulScreenModeTimer.cancel();
                }
                break;
            // Releasing restarts the full eight-second countdown.
            case MotionEvent.ACTION_UP:
                // schedule a new fast full screen mode task
                scheduleFullScreenLayoutTimer();
                break;
            default:

                break;
        }

        // handle other touch events
        mGestureDetector.onTouchEvent(ev);

        // send down the line
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both branches check the header's current visibility first, so repeated calls in the same
     * direction do nothing.
     */
    private void showFullScreenMode (boolean enableFullScreen) {
        if (enableFullScreen) {
            // animate out
            if (mHeader.getVisibility() == View.VISIBLE) {
                TAAnimationUtil.fadeout(mHeader, ANIMATION_TIME);
                TAAnimationUtil.fadeout(mCaption, ANIMATION_TIME);
                mHeader.setVisibility(View.GONE);
                mCaption.setVisibility(View.GONE);
                // Set only after the views are hidden, which stops further timers from being
                // scheduled.
                mFullScreenMode = true;
            }
        } else {
            // animate in
            if (mHeader.getVisibility() == View.GONE) {
                TAAnimationUtil.fadein(mHeader, ANIMATION_TIME);
                TAAnimationUtil.fadein(mCaption, ANIMATION_TIME);
                mHeader.setVisibility(View.VISIBLE);
                mCaption.setVisibility(View.VISIBLE);
                // Cleared before rescheduling, because scheduleFullScreenLayoutTimer is a no-op
                // while mFullScreenMode is true.
                mFullScreenMode = false;

                // schedule to full screen the screen after some times
                scheduleFullScreenLayoutTimer();
            }
        }
    }

    /**
     * setCancelable(false) means only the Yes or No button closes the dialog.
     */
    private void deletePhotoPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.check_in_photo_delete_msg)
        .setCancelable(false)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // delete media from storage
                MMedia picture = mPictures.get(mPhotoView.getSelectedItemPosition());
                // The small and large file paths both lie in the storage manager's media
                // directory, under names formatted by ImageManagerHelper.
                String smallPicture = mAppContext.mStorageManager.mMediaDir.getAbsolutePath() + File.separator
                        + ImageManagerHelper.getImageFormatedName(picture.smallPicture);
                String largePicture = mAppContext.mStorageManager.mMediaDir.getAbsolutePath() + File.separator
                        + ImageManagerHelper.getImageFormatedName(picture.largePicture);
                // remove pictures
                new File(smallPicture).delete();
                new File(largePicture).delete();

                // need to delete the picture on server
                if (picture.mediaServerId > 0) {
                    // Save in to database 
                    MShare deletePhotoShare = new MShare();
                    deletePhotoShare.shareEntityId = picture.mediaServerId;
                    deletePhotoShare.shareEntityType = ShareEntityTypeConst.DELETE_PHOTO;
                    deletePhotoShare.status = ShareStatusType.PENDING.getValue();
                    deletePhotoShare.save();
                }

                // remove from db
                picture.delete();

                // remove from the list
                if (mPictures.size() == 1) {
                    finish();
                } else {
                    mPictures.remove(mPhotoView.getSelectedItemPosition());
                    mPhotoGalleryAdapter.notifyDataSetChanged();
                }
                AnalyticsHelper.trackEvent(PhotoGalleryActivity.this, "UpdateCheckIn", "DeleteCheckInPhoto");
            }
        })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        AnalyticsHelper.trackEvent(this, "UpdateCheckIn", "AddCheckInPhoto");
    }

    /**
     * Does nothing while in full-screen mode. It cancels any earlier timer so only the newest
     * countdown fires, and posts the hiding to the UI thread because TimerTask runs on the Timer's
     * own thread.
     */
    private void scheduleFullScreenLayoutTimer () {
        if (!mFullScreenMode) {
            TimerTask myTimerTask = new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // hide header
                            showFullScreenMode(true);
                            // Nulled after firing, so the next touch down has no timer to cancel.
                            mFulScreenModeTimer = null;
                        }
                    });
                }};

                if (mFulScreenModeTimer != null) {
                    mFulScreenModeTimer.cancel();
                }

                mFulScreenModeTimer = new Timer();
                mFulScreenModeTimer.schedule(myTimerTask, FADE_OUT_TIMER);
        }
    }

    /**
     * A confirmed single tap, one not followed by a second tap, shows or hides the overlay
     * depending on mFullScreenMode.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed (MotionEvent e) {
            // make the menu appear or disappear
            if (!mFullScreenMode) {
                showFullScreenMode(true);
            } else {
                showFullScreenMode(false);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

}
