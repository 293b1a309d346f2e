/*
 * Shows, and lets the user start, pause and fix a content sync covering map, review and photo
 * downloads plus upload of the user's own pending items. The activity reads its state from the
 * ContentSyncHelper status fields and does not hold its own. initUpdateView rebuilds the whole
 * screen from those fields on each resume, and the listener callbacks then refresh single sections
 * while a sync runs. Each section layout holds child views with the same ids (progress bar group,
 * "updates available" text, "updated" text), so one set of helpers can draw progress, success or
 * error into any of them. The listener is attached only between onResume and onPause.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.ErrorResolution;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.MathUtil;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContentSyncActivity extends CGActivity implements ContentSyncHelper.IContentSyncListener{

	/**
	 * Each of these section layouts has the same child ids (progressBarLayout, updatesAvailable,
	 * contentUpdated), except the my-trip one, which uses contentSynced. This lets showProgress,
	 * showUpdatedContent and showUpdatedContentError take any of them as a parameter.
	 */
	private LinearLayout mMapUpdateLayout ;
	private LinearLayout mPhotosUpdateLayout;
	private LinearLayout mReviewsUpdateLayout;
	private ProgressBar mLoadingSpinner;
	private ImageButton mUpdateButton;
	private TextView mUpdateButtonText;
	private TextView mLastUpdatedTextView;
	private LinearLayout mMyTripSyncLayout;
	/**
	 * Holds the status, progress, error and item-count fields that every render method reads; it
	 * is assigned in onCreate before any other method touches it.
	 */
	private ContentSyncHelper mContentSyncService = null;

	public static final int RESULT_SIGNIN_POPUP_REQUEST_CODE = 10001;
	/**
	 * onActivityResult matches this code so the sign-in area is redrawn after a successful login
	 * started from the my-trip section.
	 */
	public static final int RESULT_LOGIN_REQUEST_CODE = 10002;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_updates);
		// The application context is passed rather than the activity, so the helper is not given
		// this screen's context.
		mContentSyncService = ContentSyncHelper.getInstance(getApplicationContext());
		initHeaderView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered before the view is built so no callback fired during the
		// rebuild is lost. It is removed again in onPause, so callbacks only reach a visible
		// screen.
		mContentSyncService.setListener(this);
		initUpdateView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// While paused no callbacks arrive; the next onResume calls initUpdateView to catch up
		// from the helper's fields instead.
		mContentSyncService.removeListener();
	}

	private void initHeaderView() {
		HeaderActionBarView hav = (HeaderActionBarView) findViewById(R.id.header_layout);
		hav.showHomeButton(this);
		hav.setTitle(getString(R.string.sync));
	}

	private void initUpdateView()
	{
		// These two calls must run first, because everything below reads mDbStatus, mMapStatus,
		// mPhotoStatus, mSyncStatus and mItemsToSyncCount from the helper.
		mContentSyncService.setStatusForSync();
		mContentSyncService.setItemsToSyncCount();
		//Resolve all the views
		mLoadingSpinner = (ProgressBar) findViewById(R.id.loadingSpinner);
		mLoadingSpinner.setVisibility(View.GONE);
		
		mUpdateButton = (ImageButton) findViewById(R.id.updateButton);
		mUpdateButtonText = (TextView) findViewById(R.id.updateButtonTextView);
		
		//Map update layout
		mMapUpdateLayout = (LinearLayout) findViewById(R.id.mapUpdateLayout);
		
		//Reviews update layout
		mReviewsUpdateLayout = (LinearLayout) findViewById(R.id.reviewsUpdateLayout);
		
		//Photos update layout
		mPhotosUpdateLayout = (LinearLayout) findViewById(R.id.photosUpdateLayout);

		//Last update text view which updates if any one item is updated successfully
		mLastUpdatedTextView =  (TextView) findViewById(R.id.lastUpdatedTextView);

		//To sync offline changes
		mMyTripSyncLayout = (LinearLayout) findViewById(R.id.myTripLayout);

		//hide all the layouts which are not required
		hideLayouts();

		//Get the updates available text views to remove them if required
		TextView mapTextView = (TextView) mMapUpdateLayout.findViewById(R.id.updatesAvailable);
		TextView reviewTextView = (TextView) mReviewsUpdateLayout.findViewById(R.id.updatesAvailable);
		TextView photoTextView = (TextView) mPhotosUpdateLayout.findViewById(R.id.updatesAvailable);

		Long imagesUpdatedDate=null;
		Long dbUpdatedDate=null;
		Long mapDbUpdatedDate=null;

		// Timestamps are epoch milliseconds stored as Long preferences; any of them may be null
		// when that content has never been updated, hence the null checks below.
		mapDbUpdatedDate = (Long)PreferenceHelper.get(getApplicationContext(), "MAP_DB_LAST_UPDATED_TIME");
		imagesUpdatedDate = (Long)PreferenceHelper.get(getApplicationContext(),"PICTURES_LAST_UPDATED_TIME");
		dbUpdatedDate = (Long)PreferenceHelper.get(getApplicationContext(),"DB_LAST_UPDATED_TIME");

		// These are defaults; showUpdateText and the date checks below may overwrite both texts,
		// so this line must stay before them.
		mUpdateButtonText.setText(R.string.please_update_now);
		mLastUpdatedTextView.setText(R.string.update_msg);

		//show the update button and status text based on the sync state
		showUpdateText();



		// The map timestamp is the baseline for the overall "last update" line; a later reviews
		// date may replace it below.
		if(mapDbUpdatedDate!=null && mapDbUpdatedDate > 0){
			showLastUpdatedDateOnly(mapDbUpdatedDate, mLastUpdatedTextView);
		}


		//status 4: content is up to date
		if(ContentSyncHelper.STATUS_UP_TO_DATE == mContentSyncService.mDbStatus){
			// Up to date: the section shows a grey "Updated:" stamp with a check icon instead of
			// the "updates available" text.
			showUpdatedContent(mReviewsUpdateLayout,dbUpdatedDate);
		}else{
			reviewTextView.setVisibility(View.VISIBLE);
			if(dbUpdatedDate!=null && dbUpdatedDate > 0){
				// Shows the bold "updates available" text with the previous update date under it.
				showLastUpdated(dbUpdatedDate, reviewTextView);
				//show the lastupdate = reviews update if reviews updated time is later than map update time
				if( dbUpdatedDate!=null &&  mapDbUpdatedDate!=null && dbUpdatedDate>mapDbUpdatedDate ){
					showLastUpdatedDateOnly(dbUpdatedDate, mLastUpdatedTextView);
				}
			}
		}

		// The map section has no previous-date text when outdated; only the "updates available"
		// view is made visible.
		if(ContentSyncHelper.STATUS_UP_TO_DATE == mContentSyncService.mMapStatus){
			showUpdatedContent(mMapUpdateLayout,mapDbUpdatedDate);
		}else{
			mapTextView.setVisibility(View.VISIBLE);
		}

		if(ContentSyncHelper.STATUS_UP_TO_DATE == mContentSyncService.mPhotoStatus){
			showUpdatedContent(mPhotosUpdateLayout,imagesUpdatedDate);
		}else{
			photoTextView.setVisibility(View.VISIBLE);

			if(imagesUpdatedDate!=null && imagesUpdatedDate > 0){
				showLastUpdated(imagesUpdatedDate, photoTextView);
				//show the photos update time as the last update if the reviews updated time is later than it
				if( dbUpdatedDate!=null && imagesUpdatedDate!=null && dbUpdatedDate>imagesUpdatedDate ){
					showLastUpdatedDateOnly(imagesUpdatedDate, mLastUpdatedTextView);
				}
			}
		}
		
		//sync status 7: my trip sync running, status 2: download in progress
		if(ContentSyncHelper.STATUS_SYNCING == mContentSyncService.mSyncStatus){
			showProgress(mMyTripSyncLayout,mContentSyncService.mCurrentProgress,mContentSyncService.mTotalSize);
		}
		else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mMapStatus){
			showProgress(mMapUpdateLayout,mContentSyncService.mCurrentProgress,mContentSyncService.mTotalSize);
		}
		else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mDbStatus){
			showProgress(mReviewsUpdateLayout,mContentSyncService.mCurrentProgress,mContentSyncService.mTotalSize);
		}
		else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mPhotoStatus){
			showProgress(mPhotosUpdateLayout,mContentSyncService.mCurrentProgress,mContentSyncService.mTotalSize);
		}

		// Runs last so that error states overwrite any "updated" or "updates available" text drawn
		// above for a failed section.
		checkForErrors();
	}

	private void showUpdateText()
	{
		// Resets the button to its update state each time; the syncing branch below swaps it for
		// the pause button.
		mLoadingSpinner.setVisibility(View.GONE);
		mUpdateButton.setVisibility(View.VISIBLE);
		//Showing check for Update Button
		mUpdateButton.setImageResource(R.drawable.update_sync_button);
		// The listener is replaced on every call, so clicks always go through checkForUpdate,
		// which checks the network before syncing.
		mUpdateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkForUpdate();                
			}
		});
		// Branches are tried in order. When all downloads are current the label shows the pending
		// upload count: 0 gives "check for update", 1 the singular string, e.g. 3 gives "3 " plus
		// the plural string. Otherwise a running sync shows pause, then pending updates, then the
		// fallback label.
		if(mContentSyncService.isAllContentUpToDate())
		{
			if(mContentSyncService.mItemsToSyncCount == 0 )
				mUpdateButtonText.setText(R.string.check_for_update);
			else if(mContentSyncService.mItemsToSyncCount == 1 )
				mUpdateButtonText.setText(mContentSyncService.mItemsToSyncCount + " " + getString(R.string.item_to_sync));
			else
				mUpdateButtonText.setText(mContentSyncService.mItemsToSyncCount + " " + getString(R.string.items_to_sync));
		}
		else if(mContentSyncService.isSyncing())
		{
			//Showing Pause button option
			showPauseUpdateButton();
			mUpdateButtonText.setText(R.string.updating);
		}
		else if( mContentSyncService.isAtLeastOneContentNeedUpdate())
		{
			mUpdateButtonText.setText(R.string.new_updates_available);
		}
		else
		{
			mUpdateButtonText.setText(R.string.check_for_update);
			//Show the Button
			mUpdateButton.setImageResource(R.drawable.update_sync_button);
		}

		// The my-trip section switches between a sign-in prompt and a pending-items summary
		// depending on login state.
		TextView contentSynced = (TextView) mMyTripSyncLayout.findViewById(R.id.contentSynced);
		if(!UserLoginHelper.isUserLoggedIn())
		{

			TextView signRequiredTextView =  (TextView) mMyTripSyncLayout.findViewById(R.id.signRequiredMsg);
			signRequiredTextView.setVisibility(View.VISIBLE);

			TextView signIn =  (TextView) mMyTripSyncLayout.findViewById(R.id.signIn);
			signIn.setVisibility(View.VISIBLE);
			contentSynced.setVisibility(View.GONE);

			// The whole section is the tap target; a login started here returns through
			// onActivityResult with RESULT_LOGIN_REQUEST_CODE.
			mMyTripSyncLayout.setOnClickListener(new  OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{	
					// Without connectivity no login screen is opened; an offline alert is shown
					// instead.
					if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
						Intent loginIntent = new Intent (ContentSyncActivity.this, LoginFacebookActivity.class);
						loginIntent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(ContentSyncActivity.this) );
						startActivityForResult(loginIntent, RESULT_LOGIN_REQUEST_CODE);
					} else {
						OnlineAccessHelper.showAlertDialogNoInternetConnection(ContentSyncActivity.this);
					}
				}
			});
		}
		else
		{
			// Logged in: the sign-in views are hidden and the section click listener is cleared,
			// so tapping the area no longer opens login.
			TextView signRequiredTextView =  (TextView) mMyTripSyncLayout.findViewById(R.id.signRequiredMsg);
			signRequiredTextView.setVisibility(View.GONE);

			TextView signIn =  (TextView) mMyTripSyncLayout.findViewById(R.id.signIn);
			signIn.setVisibility(View.GONE);
			// Clearing the listener matters because this method runs again after login, and the
			// earlier sign-in listener would otherwise stay attached.
			mMyTripSyncLayout.setOnClickListener(null);
			contentSynced.setVisibility(View.VISIBLE);

			if(mContentSyncService.mItemsToSyncCount >0)
			{
				long savesCount = MBookmark.countPendingSaves();
				// The check-in figure sums new, updated and photo-deleted check-ins plus pending
				// check-in deletions held as share records.
				long checkinsCount = MCheckIn.countPendingCheckins() + MCheckIn.countDeletePhotosForCheckins() + 
						MCheckIn.countPendingUpdatedCheckins() +
						MShare.countPendingByShareEntityType(ShareEntityTypeConst.DELETE_CHECK_IN);
				long addPhotosCount = MShare.countPendingByShareEntityType(ShareEntityTypeConst.ADD_POI_PHOTO);
				long customLocationCount = MShare.countPendingByShareEntityType(ShareEntityTypeConst.CUSTOM_POI) 
						+ MShare.countPendingByShareEntityType(ShareEntityTypeConst.DELETE_CUSTOM_POI);
				// Reviews only count pending share records of the review-upload kind that also
				// carry the given ShareType value.
				long reviewsCount = MShare.countPendingByShareEntityType(ShareEntityTypeConst.UPLOAD_REVIEWS,ShareType.TRIPADVISOR.getValue());
				// Builds a comma-separated summary in a fixed order: places, check-ins, saves,
				// photos, reviews. For example, places 2, check-ins 1, saves 0, photos 3 gives "2
				// "+places, ", ", "1 "+check_in, ", ", "3 "+photos.
				StringBuffer contentPendingText = new StringBuffer();

				if(customLocationCount> 1)
					contentPendingText.append(customLocationCount+" "+getString(R.string.places));
				else if(customLocationCount == 1)
					contentPendingText.append(customLocationCount+" "+getString(R.string.place));

				// A separator is added only when text already exists and the next count is
				// positive, so the summary never starts with a comma or has two commas in a row.
				if(contentPendingText.length()>0 && checkinsCount > 0)
					contentPendingText.append(", ");

				if(checkinsCount > 1)
					contentPendingText.append(checkinsCount+" "+getString(R.string.check_ins));
				else if(checkinsCount == 1)
					contentPendingText.append(checkinsCount+" "+getString(R.string.check_in));

				if(contentPendingText.length()>0 && savesCount > 0)
					contentPendingText.append(", ");

				if(savesCount > 1)
					contentPendingText.append(savesCount+" "+getString(R.string.saves));
				else if(savesCount == 1)
					contentPendingText.append(savesCount+" "+getString(R.string.save));

				if(contentPendingText.length() > 0 && addPhotosCount > 0)
					contentPendingText.append(", ");
				if(addPhotosCount>1)
					contentPendingText.append(addPhotosCount+" "+getString(R.string.photos));
				else if(addPhotosCount==1)
					contentPendingText.append(addPhotosCount+" "+getString(R.string.photo));

				if(contentPendingText.length() > 0 && reviewsCount > 0)
					contentPendingText.append(", ");
				if(reviewsCount > 1)
					contentPendingText.append(reviewsCount +" "+getString(R.string.reviews));
				else if(reviewsCount ==1)
					contentPendingText.append(reviewsCount +" "+getString(R.string.review));
				// If mItemsToSyncCount is positive but every category count is zero, this sets
				// empty text.
				contentSynced.setText(contentPendingText);
			}
			//sync status 8: sync failed
			else if(ContentSyncHelper.STATUS_SYNC_FAILED != mContentSyncService.mSyncStatus)
			{
				// Runs when nothing is pending and the last sync did not fail; a failed sync keeps
				// its red error text from showUserContentSyncError.
				contentSynced.setText(R.string.sync_completed_msg);
				contentSynced.setTypeface(null,Typeface.BOLD);
				contentSynced.setTextColor(getResources().getColor(R.color.default_text_view));
				contentSynced.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				contentSynced.setOnClickListener(null);
			}

			//show the last sync time
			Long syncDate = (Long)PreferenceHelper.get(getApplicationContext(),"LAST_SYNC_TIME");
			// With no stored sync time the overall line is blanked; initUpdateView may still fill
			// it with a map date afterwards.
			if(syncDate != null && syncDate > 0)
				showLastUpdatedDateOnly(syncDate, mLastUpdatedTextView);
			else
				mLastUpdatedTextView.setText("");
		}
	}

	private void showPauseUpdateButton()
	{
		// Pressing this cancels the sync and rebuilds the screen, so the button returns to its
		// normal update state.
		mUpdateButton.setVisibility(View.VISIBLE);
		mUpdateButton.setImageResource(R.drawable.update_pause_button);
		mUpdateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentSyncService.cancelContentSync();
				initUpdateView();
			}
		});

	}


	/**
	 * The bold span covers only the "updates available" line and its newline; the date in brackets
	 * after it stays normal weight.
	 */
	private void showLastUpdated(long updateDate , TextView textView){
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
		String lastUpdateDateText = "(Last Update: " + sdf.format(updateDate) + ")";
		String lastUpdateText = getString(R.string.updates_available) + "\n"   ;

		StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
		SpannableStringBuilder sb = new SpannableStringBuilder(lastUpdateText + lastUpdateDateText );
		sb.setSpan(boldStyle, 0, lastUpdateText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		textView.setTypeface(null,Typeface.NORMAL);
		textView.setText(sb);
	}

	/**
	 * Uses the app's short date formatter, after converting the millis to the SQL date form
	 * through DateUtil, for the overall last-update line.
	 */
	private void showLastUpdatedDateOnly(long updateDate , TextView textView){

		String date = CGDateHelper.getFormatedDateShort(this,DateUtil.longToSqlDateFormat(updateDate));

		textView.setText(getString(R.string.last_update) + " " + date);

	}

	private void showUpdatedContentError(final LinearLayout layout, final int errorStatus) {
		// The work is posted to the UI thread because this can be reached from listener callbacks.
		// Any exception is only logged, so a section missing one of the expected views does not
		// crash the screen.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					ViewGroup progressLayout = (ViewGroup)layout.findViewById(R.id.progressBarLayout);
					progressLayout.setVisibility(View.GONE);

					TextView textViewUpdatesAvailable = (TextView)layout.findViewById(R.id.updatesAvailable);
					textViewUpdatesAvailable.setVisibility(View.GONE);

					TextView textView = (TextView)layout.findViewById(R.id.contentUpdated);
					textView.setTextColor(Color.RED);
					textView.setTypeface(null,Typeface.BOLD);
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warning_badge), null);
					String updateInterrupted="Update Interrupted \n";
					// The error code picks the second line of the message; codes not matched below
					// fall through to "Unknown Error".
					if(errorStatus== ContentSyncHelper.ERROR_STATUS_IO)
						textView.setText(updateInterrupted + "Can't write data");
					else if (errorStatus== ContentSyncHelper.ERROR_STATUS_NETWORK)
						textView.setText(updateInterrupted + "Network Error");		
					else if(errorStatus== ContentSyncHelper.ERROR_STATUS_FILE_CORRUPTED)
						textView.setText(updateInterrupted + "File Corrupted Error");	
					else if(errorStatus== ContentSyncHelper.ERROR_STATUS_STORAGE_FULL){
						textView.setTypeface(null,Typeface.NORMAL);

						String normalText = " more >";
						StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
						// Only the storage-full case becomes clickable. The "more >" tail stays
						// normal weight and opens a dialog explaining the space problem.
						SpannableStringBuilder sb = new SpannableStringBuilder(updateInterrupted + "No space left..." + normalText );
						sb.setSpan(boldStyle, 0, (updateInterrupted + "No space left...").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

						textView.setText(sb);
						enableDetailedErrorMsg(errorStatus, textView);
					}else
						textView.setText(updateInterrupted + "Unknown Error");


					textView.setVisibility(View.VISIBLE);			

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} );
	}

	private void showUserContentSyncError( final String serverErrorMessage, final int resolution)
	{
		// Same UI-thread posting as the download error; it draws into the my-trip section, which
		// has no contentUpdated view.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				try {
					ViewGroup progressLayout = (ViewGroup)mMyTripSyncLayout.findViewById(R.id.progressBarLayout);
					progressLayout.setVisibility(View.GONE);

					TextView contentSynced = (TextView) mMyTripSyncLayout.findViewById(R.id.contentSynced);
					contentSynced.setTextColor(Color.RED);
					contentSynced.setTypeface(null,Typeface.BOLD);
					contentSynced.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warning_badge), null);

					// The bold span below marks only the "Sync Error" line; the plain typeface set
					// here keeps " more >" normal.
					contentSynced.setTypeface(null,Typeface.NORMAL);
					String updateInterrupted="Sync Error \n";
					String normalText = " more >";
					StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
					SpannableStringBuilder sb = new SpannableStringBuilder(updateInterrupted + normalText );
					sb.setSpan(boldStyle, 0, updateInterrupted.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					contentSynced.setText(sb);	

					// Whether the text opens a dialog depends on the resolution flags from the
					// server.
					enableDetailedServerErrorMsg(serverErrorMessage, contentSynced,resolution);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}




	/**
	 * Either code attaches the same dialog about missing storage space; its OK button only closes
	 * the dialog.
	 */
	private void enableDetailedErrorMsg(int errorStatus, TextView errorTextView ){
		//error 4: no space left, error 1: can't write data
		if(errorStatus== ContentSyncHelper.ERROR_STATUS_STORAGE_FULL || errorStatus== ContentSyncHelper.ERROR_STATUS_IO)
		{
			OnClickListener  errorListener = new OnClickListener(){

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ContentSyncActivity.this);
					builder.setTitle("Error");
					builder.setMessage("Not enough space on the device to complete the update successfully.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}

			} ;
			errorTextView.setOnClickListener(errorListener);

		}
	}

	private void enableDetailedServerErrorMsg(final String serverMesg, TextView errorTextView, final int resolution)
	{
		// resolution is a bit mask. LOGIN is tested first, so when both LOGIN and SHOW_MESSAGE
		// bits are set the login dialog wins. When neither is set, no listener is attached here.
		if((ErrorResolution.LOGIN.getValue() & resolution) == ErrorResolution.LOGIN.getValue())
		{
			OnClickListener  errorListener = new OnClickListener(){
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ContentSyncActivity.this);
					builder.setTitle("Sync Error");
					// The login button opens the login screen with startActivity, not for a
					// result, so onActivityResult does not redraw the screen after this login.
					builder.setMessage(serverMesg).setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent loginIntent = new Intent(ContentSyncActivity.this, LoginFacebookActivity.class);
							loginIntent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(ContentSyncActivity.this));
							startActivity(loginIntent);
							
						}
					})
					.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}	
					});

					AlertDialog alert = builder.create();
					alert.show();
				}

			} ;
			errorTextView.setOnClickListener(errorListener);
		}
		else if((ErrorResolution.SHOW_MESSAGE.getValue() & resolution) == ErrorResolution.SHOW_MESSAGE.getValue())
		{
			// Message-only variant: shows the server text with an OK button that just closes the
			// dialog.
			OnClickListener  errorListener = new OnClickListener(){
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ContentSyncActivity.this);
					builder.setTitle("Sync Error");
					builder.setMessage(serverMesg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}

			} ;
			errorTextView.setOnClickListener(errorListener);
		}

	}

	/**
	 * date is epoch milliseconds. The method hides the progress group and, when the layout has a
	 * contentUpdated view, shows a grey italic stamp with a check icon.
	 */
	private void showUpdatedContent(LinearLayout layout, Long date){
		try {
			ViewGroup progressLayout = (ViewGroup)layout.findViewById(R.id.progressBarLayout);
			progressLayout.setVisibility(View.GONE);

			TextView textViewUpdatesAvailable = (TextView)layout.findViewById(R.id.updatesAvailable);
			// The null checks let the my-trip layout, which lacks these views, go through the same
			// path.
			if(textViewUpdatesAvailable != null)
				textViewUpdatesAvailable.setVisibility(View.GONE);

			TextView textView = (TextView)layout.findViewById(R.id.contentUpdated);
			if(textView != null)
			{
				textView.setTextColor(Color.GRAY);
				textView.setTypeface(null,Typeface.ITALIC);

				// The Calendar only serves the "is today" test; formatting below works on the raw
				// millis.
				Calendar dateCalendar = Calendar.getInstance();
				dateCalendar.setTimeInMillis(date);

				// Today shows only the time with the "h:mm aaa" pattern after "Today, "; any other
				// day shows the "MMM dd, yyyy" pattern.
				if(DateUtil.isToday(dateCalendar)){
					String dateformat = "h:mm aaa";
					SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
					textView.setText("Updated: Today, " + sdf.format(date) );
				}else{
					String dateformat = "MMM dd, yyyy";
					SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
					textView.setText("Updated: " + sdf.format(date) );	
				}


				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check), null);

				textView.setVisibility(View.VISIBLE);				
			}
			else
			{
				// Used for the my-trip layout: date is ignored and the summary text is shown
				// again, but only while a user is logged in.
				TextView contentSynced = (TextView) layout.findViewById(R.id.contentSynced);
				if(contentSynced != null && UserLoginHelper.isUserLoggedIn())
				{
					contentSynced.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void checkForUpdate()
	{
		// Syncing starts only with a network connection; otherwise the offline alert is shown and
		// nothing changes.
		if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
			startSyncingContent();
		} else {
			OnlineAccessHelper.showAlertDialogNoInternetConnection(this);
		}
	}
	private void startSyncingContent()
	{
		// The spinner replaces the button until a progress or complete callback calls
		// showUpdateText, which makes the button visible again.
		mContentSyncService.syncContent();
		mLoadingSpinner.setVisibility(View.VISIBLE);
		mUpdateButton.setVisibility(View.GONE);	
		mContentSyncService.showProgressOnHomeScreen();
	}
	
	private void showProgress(LinearLayout layout,int progress,int totalSize){
		// Hides every status text the layout has, so the progress group is the only thing shown in
		// that section.
		TextView updateAvailableTextView = (TextView) layout.findViewById(R.id.updatesAvailable);
		if(updateAvailableTextView != null)
			updateAvailableTextView.setVisibility(View.GONE);

		TextView updatedContentView = (TextView) layout.findViewById(R.id.contentUpdated);
		if(updatedContentView != null)
			updatedContentView.setVisibility(View.GONE);

		TextView contentSynced = (TextView) layout.findViewById(R.id.contentSynced);
		if(contentSynced != null)
			contentSynced.setVisibility(View.GONE);

		ViewGroup progressLayout = (ViewGroup)layout.findViewById(R.id.progressBarLayout);
		progressLayout.setVisibility(View.VISIBLE);
		ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		progressBar.setProgress(progress);
		TextView progressBarTextView = (TextView)layout.findViewById(R.id.progressBarText);
		// progress is a percentage, 0 to 100; totalSize means photos for the photo section and
		// kilobytes for the map and review downloads.
		String progressBarText = progress +"%, ";
		// Kilobytes to megabytes, e.g. 20480 gives 20.0.
		float totalSizeMb = totalSize/(float)1024;
		float downloadedSize ;
		// Photo count from the percentage: progress 25 with totalSize 200 gives 50, shown as "25%,
		// 50 of 200 photos".
		if(layout == mPhotosUpdateLayout){
			downloadedSize = ((totalSize*(progress/(float)100)));
			progressBarText += (int)downloadedSize + " of " + totalSize + " photos";
		}
		else if(layout == mMyTripSyncLayout){
			// The my-trip text drops the percentage and shows the helper's photo count string
			// after the label.
			if(null != mContentSyncService)
				progressBarText = getString(R.string.syncing_my_trip) + mContentSyncService.mCountPhotosString;
			else
				progressBarText = getString(R.string.syncing_my_trip);
		}
		else{
			// Example: progress 50 of 20480 KB gives 10240 KB, which is 10.0 MB, shown as "50%,
			// 10.0MB of 20.0MB" after rounding to one place with MathUtil.round.
			downloadedSize = (((totalSize*(progress/(float)100)))/1024);
			progressBarText+= (MathUtil.round(downloadedSize, 1) +"MB of " + MathUtil.round(totalSizeMb, 1) +"MB");
		}
		// A trailing space is added to every variant of the text.
		progressBarTextView.setText(progressBarText + " ");
	}
	

	//hides the progress and status views of all the content layouts
	private void hideLayouts(){
		//hides the progress bar layouts
		ViewGroup progressLayout = (ViewGroup)mMapUpdateLayout.findViewById(R.id.progressBarLayout);
		progressLayout.setVisibility(View.GONE);

		ViewGroup progressLayoutReview = (ViewGroup)mReviewsUpdateLayout.findViewById(R.id.progressBarLayout);
		progressLayoutReview.setVisibility(View.GONE);

		ViewGroup progressLayoutPhoto = (ViewGroup)mPhotosUpdateLayout.findViewById(R.id.progressBarLayout);
		progressLayoutPhoto.setVisibility(View.GONE);
		
		ViewGroup progressLayoutCheckin = (ViewGroup)mMyTripSyncLayout.findViewById(R.id.progressBarLayout);
		progressLayoutCheckin.setVisibility(View.GONE);

		//hides 'x" update available msg
		TextView textViewUpdatesAvailable = (TextView)mMapUpdateLayout.findViewById(R.id.updatesAvailable);
		textViewUpdatesAvailable.setVisibility(View.GONE);

		TextView textViewUpdatesAvailableReview = (TextView)mReviewsUpdateLayout.findViewById(R.id.updatesAvailable);
		textViewUpdatesAvailableReview.setVisibility(View.GONE);

		TextView textViewUpdatesAvailableMap = (TextView)mMapUpdateLayout.findViewById(R.id.updatesAvailable);
		textViewUpdatesAvailableMap.setVisibility(View.GONE);

		//hides "Updated Just Now" text view
		TextView updatedContentView = (TextView) mPhotosUpdateLayout.findViewById(R.id.contentUpdated);
		updatedContentView.setVisibility(View.GONE);

		updatedContentView = (TextView) mReviewsUpdateLayout.findViewById(R.id.contentUpdated);
		updatedContentView.setVisibility(View.GONE);

		updatedContentView = (TextView) mMapUpdateLayout.findViewById(R.id.contentUpdated);
		updatedContentView.setVisibility(View.GONE);

		// The my-trip layout uses contentSynced instead of contentUpdated, hence the null check.
		updatedContentView = (TextView) mMyTripSyncLayout.findViewById(R.id.contentSynced);
		if(updatedContentView != null)
			updatedContentView.setVisibility(View.GONE);
	}
	private void checkForErrors()
	{
		//sync status 8: sync failed, status 3: download error
		if(ContentSyncHelper.STATUS_SYNC_FAILED == mContentSyncService.mSyncStatus)
			showUserContentSyncError(mContentSyncService.mErrorMessage,mContentSyncService.mResolution);
		
		// Each failed download section gets its own error text, based on that section's error code
		// from the helper.
		if(ContentSyncHelper.STATUS_DOWNLOAD_FAILED == mContentSyncService.mMapStatus)
			showUpdatedContentError(mMapUpdateLayout,mContentSyncService.mMapErrorStatus);
		
		if(ContentSyncHelper.STATUS_DOWNLOAD_FAILED == mContentSyncService.mDbStatus)
			showUpdatedContentError(mReviewsUpdateLayout,mContentSyncService.mDbErrorStatus);
		
		if(ContentSyncHelper.STATUS_DOWNLOAD_FAILED == mContentSyncService.mPhotoStatus)
			showUpdatedContentError(mPhotosUpdateLayout,mContentSyncService.mPhotoErrorStatus);
	}

	/**
	 * Runs from the helper during a sync. The button and labels are redrawn first, then only one
	 * section's progress, chosen as map, reviews, photos and finally my-trip sync; this order
	 * differs from initUpdateView, which puts my-trip sync first.
	 */
	@Override
	public void contentUpdateProgress(int progress,int totalSize) 
	{
		//based on the status variables the latest states of the updates need to be shown
		showUpdateText();
		
		if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mMapStatus)
			showProgress(mMapUpdateLayout,progress,totalSize);
		else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mDbStatus)
			showProgress(mReviewsUpdateLayout,progress,totalSize);
		else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mPhotoStatus)
			showProgress(mPhotosUpdateLayout,progress,totalSize);
		else if(ContentSyncHelper.STATUS_SYNCING == mContentSyncService.mSyncStatus)
			showProgress(mMyTripSyncLayout,progress,totalSize);
	}

	@Override
	public void contentUpdateComplete() 
	{
		// Redraws the button and my-trip summary; the per-section stamps come from
		// onStepCompleteSuccessfully.
		showUpdateText();
	}

	@Override
	public void onStepCompleteSuccessfully(final int step) 
	{
		// Each finished step rereads its timestamp from preferences, which must already be stored
		// by then. The my-trip step ends in the contentSynced branch of showUpdatedContent.
		runOnUiThread(new Runnable() {
			public void run() {
				//step 1: map, 2: reviews, 3: photos, 0: my trip sync
				if(step == ContentSyncHelper.STEP_MAP){
					showUpdatedContent(mMapUpdateLayout,(Long)PreferenceHelper.get(getApplicationContext(),"MAP_DB_LAST_UPDATED_TIME"));
				}else if (step == ContentSyncHelper.STEP_DB){
					showUpdatedContent(mReviewsUpdateLayout,(Long)PreferenceHelper.get(getApplicationContext(),"DB_LAST_UPDATED_TIME"));	
				}else if(step == ContentSyncHelper.STEP_PHOTO){
					showUpdatedContent(mPhotosUpdateLayout,(Long)PreferenceHelper.get(getApplicationContext(),"PICTURES_LAST_UPDATED_TIME"));
				}else if(step == ContentSyncHelper.STEP_SYNC){
					showUpdatedContent(mMyTripSyncLayout,(Long)PreferenceHelper.get(getApplicationContext(),"LAST_SYNC_TIME"));
				}
			}
		} );

	}

	@Override
	public void onContentUpdateError() {
		
		// Redraws every section whose status is a failed download or sync; the helper's fields
		// must hold the error codes before this callback fires.
		checkForErrors();
	}
	/**
	 * The config download callback is not used on this screen.
	 */
	@Override
	public void onAppConfigDownloaded() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login from the my-trip section is handled: redrawing swaps the sign-in
		// prompt for the pending-items summary.
		if( requestCode == RESULT_LOGIN_REQUEST_CODE && resultCode == RESULT_OK ) 
		{
			showUpdateText();
		}
	};

	@Override
	public void onContentSyncError(String serverErrorMessage, int resolution) {
		// Called with the server message and the resolution bit mask; the mask decides which
		// dialog the error text opens.
		showUserContentSyncError(serverErrorMessage, resolution);
	}
}
