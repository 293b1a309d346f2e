/*
 * Shows one stored check-in for editing. It loads the check-in with its place and shares, fills
 * the header, place row, comment box, date line and photo gallery, and writes changes back through
 * the model. Each edit sets mIsSyncRequired, and sync() uploads only when that flag is set and the
 * network is up, so every exit path (back, save, delete, post) sets or saves first and syncs
 * after. Photos come back through onActivityResult, which hands the captured file to a background
 * task that writes preview and thumbnail files, stores a media row and refreshes the gallery.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CheckInImageGalleryAdapter;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageCaptureHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.POIListItemView;
import com.fendario.android.lib.cityguide.views.SwipeGalleryView;
import com.fendario.android.lib.common.helpers.ImageHelper;
import com.fendario.android.lib.common.helpers.KeyboardHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.IOException;
import java.util.ArrayList;

public class CheckInDetailActivity extends CGActivity {

	/**
	 * Pixel budgets passed to ImageHelper.createDownSampledBitmap: 256 * 256 = 65,536 pixels for
	 * the saved thumbnail and one million for the preview kept on the check-in.
	 */
	public static final int MAX_PIXELS_FOR_THUMBNAIL_IMAGE = 256 * 256;
	public static final int MAX_PIXELS_FOR_PREVIEW_IMAGE = 1000000;
	private MCheckIn mCheckIn;
    private SwipeGalleryView mImagesGalleryView; 
    private RelativeLayout mGalleryLayout;
    private EditText mComment;
    private LinearLayout mPhotoButtonLayout;
    private Button mSaveButton;
	private String mPreviewImageFileName;
	private String mThumbnailFileName;
	/**
	 * Set in initView when any share of the check-in has the Facebook share type; postToFacebook
	 * uses it only to pick the analytics label.
	 */
	private boolean mCheckInAlreadySharedOnFB = false;
	/**
	 * Starts false. Saving a changed comment, deleting, adding a picture or posting sets it, and
	 * sync() does nothing while it stays false, so an untouched check-in causes no upload.
	 */
	private boolean mIsSyncRequired = false;
    private ImageView mIconMultiplePhotos;

    /**
     * Key for the caller's list position. Back and save put it back onto the launch intent, which
     * onCreate handed to setResult, with -1 when it was never given.
     */
    public static final String INTENT_CHECK_IN_LIST_POSITION = "check_in_postion";
    public static final String INTENT_CHECK_IN_ID = "check_in_id";
    
    /**
     * Request code for the login activity; onActivityResult starts posting again when that
     * activity returns RESULT_OK.
     */
    public static final int REQUEST_CODE_FOR_FACEBOOK_LOGIN = 10009;	

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.check_in_detail);

    	// After a configuration change the check-in kept by onRetainNonConfigurationInstance is
    	// reused, so the lookup and the fetches below run only on a fresh start.
    	mCheckIn =  (MCheckIn) getLastNonConfigurationInstance();    
    	if(mCheckIn == null) {
    		// A missing extra gives id 0; if the lookup finds nothing, mCheckIn stays null and the
    		// null check further down finishes the activity.
    		int checkInId = getIntent().getIntExtra(INTENT_CHECK_IN_ID, 0);
    		mCheckIn = MCheckIn.getById(checkInId);
    		if(mCheckIn != null) {
    		// custom point of interest entity type
        	if(mCheckIn.entityType == 131072L) {
        		// Which place field gets filled depends on this branch; initHeader and initPOIView
        		// later read whichever one it is.
        		mCheckIn.fetchCustomPointOfInterest();
        	} else {
        		mCheckIn.fetchPointOfInterest();
        		mCheckIn.mPointOfInterest.fetchLocationDetail();
        	}			
    		// initView needs the shares to tell whether the check-in was already posted.
    		mCheckIn.fetchShares();
    		}
    	}

    	//In case nothing changed
		setResult(RESULT_OK, getIntent());

		// initHeader and initView dereference mCheckIn, so they run only once it is known to be
		// non-null.
		if(mCheckIn==null)
			finish();
		else {
	    	initHeader();
	    	initView();
	    	AnalyticsHelper.trackEvent(this, "EditCheckIn", "");
		}
    }
    
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// Hands the loaded model, with its place, shares and pictures, to the next instance so
    	// nothing is refetched after a rotation.
    	return mCheckIn;
    }

    private void initHeader() {
    	HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
    	header.showHomeButton(this);
    	// point of interest entity type
    	if (mCheckIn.entityType == 1585167L) {
    		header.setTitle(mCheckIn.mPointOfInterest.name);
    	} else {
    		// Any other entity type takes its title from the user place.
    		header.setTitle(mCheckIn.mUserPointOfInterest.name);
    	}

    	Button button = header.getRightButton();
    	button.setText(R.string.delete);
    	header.showRightButton();
    	button.setOnClickListener(new View.OnClickListener() {			
    		@Override
    		public void onClick(View v) {
    			// Delete asks first. The confirm handler deletes, sets the sync flag, syncs and
    			// finishes; it does not call saveCheckIn, so a comment typed before deleting is
    			// not stored.
    			AlertDialog.Builder builder = new AlertDialog.Builder(CheckInDetailActivity.this);
    			builder.setMessage(getString(R.string.check_in_delete_msg));
    			builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
        		    		// really delete!
    		    			mCheckIn.delete();
    		    			AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "DeleteCheckIn", "");
    		    			mIsSyncRequired = true;
    		    			sync(); 
    		    			finish();
    		           }
    		       });
    			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		                dialog.cancel();
    		           }
    		       });
    			final AlertDialog alert = builder.create();
    			alert.show();
    		}
    	});	
	}

	@Override
    public void onBackPressed() {
		// Re-puts the list position, or -1 when absent, so the caller gets it back with the
		// result.
		getIntent().putExtra(INTENT_CHECK_IN_LIST_POSITION, getIntent().getIntExtra(INTENT_CHECK_IN_LIST_POSITION, -1));
		// Save must come before sync, because saveCheckIn is what sets mIsSyncRequired when the
		// comment changed.
		saveCheckIn();
		sync();
		super.onBackPressed();
    }

    @Override
    protected void onPause() {
		super.onPause();
    }	

	@Override
    protected void onStart() {
		// Pictures are reread on every start, before the gallery is rebuilt from them.
		mCheckIn.fetchPictures();		
		initCheckInImages();
		super.onStart();
    }

	private void initView() {
    	mGalleryLayout = (RelativeLayout) findViewById(R.id.imageGalleryLayout);
    	mComment = (EditText) findViewById(R.id.comment);
    	TextView checkinInfo = (TextView) findViewById(R.id.checkInInfo);
    	Button postToFacebook = (Button) findViewById(R.id.postToFacebookButton);
    	mPhotoButtonLayout = (LinearLayout) findViewById(R.id.photoButtonLayout);
    	mSaveButton = (Button) findViewById(R.id.saveButton);
    	mImagesGalleryView = (SwipeGalleryView) findViewById(R.id.imageGalleryView);
        mIconMultiplePhotos = (ImageView) findViewById(R.id.iconMultiplePhotos);
    	initPOIView();
    	    	
    	// Any share of the Facebook type adds a small icon to the info line, with 5 dip of
    	// padding, and records that the check-in was shared there before.
    	if(mCheckIn.mShares != null) {
	    	for (MShare share: mCheckIn.mShares) {
				if(share.shareType == ShareType.FACEBOOK.getValue()) {
			    	checkinInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_facebook_mini), null, null, null);
			    	checkinInfo.setCompoundDrawablePadding((int)DrawUtils.getDipFromPixels(5, getResources()));
			    	mCheckInAlreadySharedOnFB = true;
				}
			}
    	}
		String dateText = CGDateHelper.getFormatedUTCDateShort(getApplicationContext(), mCheckIn.date);
		// A formatted date equal to "Just Now" is replaced by a dedicated string; any other value
		// is appended after the check-in prefix and a space.
		if(dateText.equalsIgnoreCase("Just Now")) 
    		checkinInfo.setText(R.string.just_checked_in_here);
		else 
    		checkinInfo.setText(getString(R.string.you_check_in_here_at) + " " + dateText); 
    	
    	// photo
    	mPhotoButtonLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ImageCaptureHelper.showImageSourcesPopup(CheckInDetailActivity.this, mCheckIn);
	            AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "UpdateCheckIn", "AddCheckInPhoto");
			}
		});
		
		mComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "UpdateCheckIn", "UpdateComment");
				}
			}
		});
		
    	// comment
    	if(mCheckIn.comment != null && mCheckIn.comment.length()>0) {
    		mComment.setText(mCheckIn.comment);
    	} else { 
    		mComment.setHint(getString(R.string.add_your_thoughts_here));
    	}
    	postToFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a Facebook login, a dialog offers the login activity. Its result comes
				// back through onActivityResult, which calls postToFacebook on RESULT_OK.
				if(UserLoginHelper.isUserLoggedInWithFacebook()) {
					postToFacebook();
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CheckInDetailActivity.this);
					builder.setMessage(R.string.facebook_sign_in_required)
							.setCancelable(false)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {							 
						    			Intent intent = new Intent(CheckInDetailActivity.this, LoginFacebookActivity.class);
						    			intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(CheckInDetailActivity.this));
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
					final AlertDialog alert = builder.create();
					alert.show();
				}				
			}
		});
    	
    	// Save stores the comment, re-puts the list position, syncs and finishes. The analytics
    	// call still runs after finish(), which only schedules the close.
    	mSaveButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saveCheckIn();
				getIntent().putExtra(INTENT_CHECK_IN_LIST_POSITION, getIntent().getIntExtra(INTENT_CHECK_IN_LIST_POSITION, -1));
				sync(); 
				finish();
				AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "SaveCheckIn", "");
			}
		});
	}

	/**
	 * Writes the comment only when it changed. With no stored comment, any non-empty text counts;
	 * with one, the trimmed texts are compared ignoring case. For example, stored "Nice" and typed
	 * " nice " count as equal and nothing is saved, while typed "Nicer" is stored untrimmed
	 * through saveAndShare and sets the sync flag.
	 */
	private void saveCheckIn() {
		// save comment
		if(  // first entry
			(mCheckIn.comment == null && mComment.getText().toString().length()>0)
			||
			// comment got changed
			(mCheckIn.comment != null && !mComment.getText().toString().trim().equalsIgnoreCase(mCheckIn.comment.trim()))
			) 
		{ 			
			mCheckIn.comment = mComment.getText().toString();
			mCheckIn.saveAndShare(9);
			mIsSyncRequired = true;			
		} 
	}
	
    /**
     * The flag is set before the task so the sync run in its onPreExecute uploads. That
     * onPreExecute runs inside execute(), so the comment is saved and the share queued before the
     * analytics below are sent.
     */
    private void postToFacebook() {
		// save checkin before posting to Facebook
    	mIsSyncRequired = true;
    	new DelayAsyncTask().execute();
    	if(mCheckInAlreadySharedOnFB)
    		AnalyticsHelper.trackEvent(this, "ReshareToFB", "PreviouslyShared");
    	else
    		AnalyticsHelper.trackEvent(this, "ReshareToFB", "NotPreviouslyShared");
    }
	
	
    /**
     * Uploads only user content, and only when a connection exists and something changed; with no
     * network nothing is uploaded here.
     */
    private void sync() {
    	if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext()) && mIsSyncRequired) {
            ContentSyncHelper contentSyncService = ContentSyncHelper.getInstance(getApplicationContext());
            contentSyncService.uploadUserContentOnly(); 
        } 
    }
		
    /**
     * Opens the photo gallery with the ids of all current pictures, in list order, marked as user
     * media.
     */
    private void openGallery() {
    	Intent intent = new Intent(this, PhotoGalleryActivity.class);
    	ArrayList<Integer> mediaIds = new ArrayList<Integer>();
    	for(MMedia media : mCheckIn.mPicturesList) {
    		mediaIds.add(media.mediaId);
    	}
    	intent.putIntegerArrayListExtra("media_ids", mediaIds);
    	intent.putExtra("INTENT_IS_USER_MEDIA", true);
    	
    	startActivity(intent);
    }	

	private void initCheckInImages() {
		// With no pictures the gallery block is hidden. Otherwise the adapter is rebuilt from
		// mPicturesList each time this runs, both on start and after a new picture is added.
		if(mCheckIn.mPicturesList != null && mCheckIn.mPicturesList.size() > 0) {
			CheckInImageGalleryAdapter checkInImageAdapter = new CheckInImageGalleryAdapter(this,
                    R.layout.check_in_list_image_item, 
                    mCheckIn.mPicturesList, 
                    mImagesGalleryView,
                    (short) 2);
            final TextView imagesCountTextView = (TextView) findViewById(R.id.imageCount);
    		mImagesGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	                    long arg3) {
	            	openGallery();
	            }
	        });
    		mImagesGalleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long id) {
					// The counter shows a 1-based position, so the third of five pictures reads "3
					// of 5"; with a single picture it is hidden.
					if (mCheckIn.mPicturesList.size() > 1) {
						imagesCountTextView.setText((position + 1) + " of "
								+ mCheckIn.mPicturesList.size());
						imagesCountTextView.setVisibility(View.VISIBLE);
					} else
						imagesCountTextView.setVisibility(View.INVISIBLE);
				}
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
            mImagesGalleryView.setAdapter(checkInImageAdapter);
            mGalleryLayout.setVisibility(View.VISIBLE);  
            // The multiple-photos icon follows the same rule as the counter: shown only for more
            // than one picture.
            if(mCheckIn.mPicturesList.size() > 1)
            	mIconMultiplePhotos.setVisibility(View.VISIBLE);
            else
            	mIconMultiplePhotos.setVisibility(View.GONE);
		}
		else
            mGalleryLayout.setVisibility(View.GONE);	
	}
	
	/**
	 * Runs on the background thread of the task below. The captured file is downsampled to the
	 * preview budget, turned by the rotation ImageCaptureHelper reads for it, and kept as
	 * mImagePreview. The preview is saved under its large-image name, and the value that save
	 * returns is downsampled again to the thumbnail budget and saved under the thumbnail name.
	 */
	private void loadThumbnail() {
 		try {
			// rotate preview image
			float rotation = ImageCaptureHelper.rotationForImage(this, Uri.fromFile(mCheckIn.mImageFile));
			
			ExifInterface exif;
			Bitmap imageBitmap = ImageHelper.createDownSampledBitmap(mCheckIn.mImageFile.getAbsolutePath(), MAX_PIXELS_FOR_PREVIEW_IMAGE);
			if(rotation != 0)
				mCheckIn.mImagePreview = ImageHelper.rotate(imageBitmap, (int) rotation);		
			else
				mCheckIn.mImagePreview = imageBitmap;
			
            // If the file's EXIF cannot be read, the error is printed and the saves go on with
            // exif null.
            exif = null;
			try {
				exif = new ExifInterface(mCheckIn.mImageFile.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
            System.out.println("mCheckIn.mImageFile = " +mCheckIn.mImageFile.getAbsolutePath());
			mPreviewImageFileName = ImageCaptureHelper.getNameForLargeImage(mCheckIn.mImageFile);
			imageBitmap = ImageHelper.createDownSampledBitmap(
					ImageCaptureHelper.saveResizedImageForUploadIfRequired(mCheckIn.mImagePreview, exif, ImageManagerHelper.getImageFormatedName(mPreviewImageFileName)),
					MAX_PIXELS_FOR_THUMBNAIL_IMAGE);
			mThumbnailFileName = ImageCaptureHelper.getNameForThumbnail(mCheckIn.mImageFile);
			ImageCaptureHelper.saveResizedImageForUploadIfRequired(imageBitmap, exif, ImageManagerHelper.getImageFormatedName(mThumbnailFileName).toString());
	
			// save the picture as media and queue its upload share
			if(mCheckIn.mImageFile != null) {
				MMedia picture = new MMedia();
				picture.largePicture = mPreviewImageFileName;
				picture.smallPicture = mThumbnailFileName;
				picture.entityType = 7;
				picture.entityTypeId = mCheckIn.checkInId;
				picture.captureTime = DateUtil.longToSqlDateFormat(mCheckIn.mImageFile.lastModified());
				picture.mediaType = MediaType.PICTURE.getValue();
				picture.save();
				mCheckIn.mPicturesList.add(picture);
                MShare addPictureShare = new MShare();
                addPictureShare.shareEntityId = picture.mediaId;
                addPictureShare.status = ShareStatusType.PENDING.getValue();
                addPictureShare.shareType = ShareType.TRIPADVISOR.getValue();
                addPictureShare.shareEntityType = ShareEntityTypeConst.CHECK_IN_MEDIA;
                addPictureShare.saveOrUpdateCheckInIfExist();
                
				mIsSyncRequired = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
		
	/**
	 * Moves the image work off the main thread. onPostExecute then rebuilds the gallery on the
	 * main thread and passes the file path to ImageCaptureHelper.addPicToGallery.
	 */
	private class CheckInDetailLoadThumbnailAsyncTask extends ImageCaptureHelper.LoadThumbnailAsyncTask {
		@Override
		protected Void doInBackground(Void... params) {
			loadThumbnail();
			return null;
		}			
			
		@Override
		protected void onPostExecute(Void result) {
            initCheckInImages();
            // size()-1 is the picture loadThumbnail just appended; if that step failed, it is the
            // entry that was already last.
            mImagesGalleryView.setSelection(mCheckIn.mPicturesList.size()-1);
            ImageCaptureHelper.addPicToGallery(CheckInDetailActivity.this, mCheckIn.mImageFile.getAbsolutePath());
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Inflates a place row, fills it from the stored place when present and from the user place
	 * otherwise, and appends it to poiLayout. A tap opens SearchFragmentActivity for that entity
	 * and hides the keyboard.
	 */
	private void initPOIView() {
		POIListItemView poiView = (POIListItemView)getLayoutInflater().inflate(R.layout.poi_list_item, null);

		// initializes the view holder
		POIListItemView.ViewHolder poiHolder = poiView.initView();
		Location lastKnowLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
		
		if (mCheckIn.mPointOfInterest != null) {
			poiView.setViewForPOI(mCheckIn.mPointOfInterest, poiHolder, lastKnowLocation);
		} else {
			poiView.setViewForCustomPOI(mCheckIn.mUserPointOfInterest, poiHolder, lastKnowLocation);
		}
		poiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mCheckIn.mUserPointOfInterest != null) {
					Intent intent = new Intent(CheckInDetailActivity.this, SearchFragmentActivity.class);
	    			intent.putExtra("entity_type", mCheckIn.mUserPointOfInterest.getSearchEntityType());  
	    			intent.putExtra("entity_type_id", mCheckIn.mUserPointOfInterest.userPointOfInterestId);	   
	    			startActivity(intent);
	    			KeyboardHelper.hide(CheckInDetailActivity.this);
	    			// Analytics errors are caught so they cannot break a navigation that has
	    			// already started.
	    			try{
	    				AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "POIDetails", "");
	    			}
	    			catch(Exception e){
	    				e.printStackTrace();
	    			}
				} else {
					Intent intent = new Intent(CheckInDetailActivity.this, SearchFragmentActivity.class);
					intent.putExtra("entity_type_id", mCheckIn.mPointOfInterest.pointOfInterestServerId);  
	    			intent.putExtra("entity_type", mCheckIn.mPointOfInterest.getSearchEntityType());
	    			startActivity(intent);
	    			KeyboardHelper.hide(CheckInDetailActivity.this);
	    			try{
	    				AnalyticsHelper.trackEvent(CheckInDetailActivity.this, "Map", AnalyticsHelper.getEventLabel(mCheckIn.mPointOfInterest));
	    			}
	    			catch(Exception e){
	    				e.printStackTrace();
	    			}
				}
			}
		});
		   
		ViewGroup poiLayout = (ViewGroup) findViewById(R.id.poiLayout);
		poiLayout.addView(poiView);
	}	
    @Override
  	public void onActivityResult(int requestCode, int resultCode,
  			Intent data) {
    	
        // request code for facebook login from the checkin detail page 
    	if(requestCode == REQUEST_CODE_FOR_FACEBOOK_LOGIN && resultCode == RESULT_OK) {
    		postToFacebook();
    	}
    	
        // Every result, the login one included, is also passed to ImageCaptureHelper while the
        // check-in holds a capture file, together with a fresh thumbnail task for it to run.
        if(mCheckIn.mImageFile != null) {
	  	  	ImageCaptureHelper.handleActivityResult(this,
	  	  			mCheckIn.mImageFile,
	  	  			requestCode, 
	  	  			resultCode, 
	  	  			data, 
	  	  			new CheckInDetailLoadThumbnailAsyncTask());
        }
    }
    

    /**
     * Queues a pending Facebook share keyed by this check-in's id for the next upload.
     */
    private void saveFacebookShare() {
        // add fb share to db
        MShare facebook = new MShare();	        
        facebook.shareEntityId = mCheckIn.checkInId;
        facebook.status = ShareStatusType.PENDING.getValue();
        facebook.shareType = ShareType.FACEBOOK.getValue();
        facebook.shareEntityType = ShareEntityTypeConst.CHECK_IN;
        facebook.saveOrUpdateCheckInIfExist();
    }

    
    /**
     * Wraps the posting steps around a one-second background wait. onPreExecute, on the main
     * thread, shows the loading overlay, saves the comment, queues the share and syncs;
     * onPostExecute shows a toast, hides the keyboard and finishes.
     */
    private class DelayAsyncTask extends ImageCaptureHelper.LoadThumbnailAsyncTask {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
    		loadingLayout.setVisibility(View.VISIBLE);
    		
    		saveCheckIn();
    		saveFacebookShare();
    		sync();
    	}
    	
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// The pause keeps the loading overlay on screen before the toast and finish; an
				// interrupt only ends the wait early.
				Thread.sleep(1000);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}			
			
		@Override
		protected void onPostExecute(Void result) {
			Toast toast = Toast.makeText(CheckInDetailActivity.this, R.string.sharing_to_facebook, Toast.LENGTH_LONG);
			toast.show();			
	    	KeyboardHelper.hide(CheckInDetailActivity.this);			
			finish();
			super.onPostExecute(result);
		}
	}	
}
