/*
 * Shows the user's saved check-ins as a list that reloads from storage each time the screen
 * starts, with a share footer, a header photo button and a header map button built from the loaded
 * items. onStart calls initList, which runs ShowCheckInsAsync to load check-ins off the UI thread
 * and, on completion, fills the adapter and sets the header buttons and empty-state panels. If
 * nothing is stored yet while a content sync is running, a sync listener keeps the loading view up
 * and calls initList again when the sync finishes or fails. Tapping a row opens its detail screen,
 * and the position it returns restores the scroll.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CheckInListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.TripJournalHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckInListActivity extends CGListActivity {
	/**
	 * Request code that onActivityResult matches, so only results from the detail screen move the
	 * list selection.
	 */
	private static final int REQUEST_CODE_FOR_CHECK_IN_ACTIVITY = 10001;
	public static final String INTENT_SELECTED_CHECK_IN_ID = "INTENT_SELECTED_CHECK_IN_ID";

	private CheckInListItemAdapter mCheckInAdapter;
	private HeaderActionBarView mHeader;
	private ViewGroup mLoadingLayout;
	private ViewGroup mNoResultLayout;
	private ViewGroup mFooterTripJournalShare;

	private ContentSyncHelper mContentSyncHelper;
	/**
	 * Id of the check-in to scroll to after loading; 0 comes from the intent default when no id
	 * was passed.
	 */
	private int mSelectionCheckInId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_in_list);
		mSelectionCheckInId = getIntent().getIntExtra(INTENT_SELECTED_CHECK_IN_ID, 0);
		initHeader();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initList();
	}

	private void initHeader() {
		mHeader = (HeaderActionBarView) findViewById(R.id.header);
		mHeader.setTitle(getString(R.string.my_trip_journal));
		mHeader.showHomeButton(this);
	}


	private void initView() {
		mLoadingLayout = (ViewGroup) findViewById(R.id.loading);
		mNoResultLayout = (ViewGroup) findViewById(R.id.noCheckInLayout);
	}


	/**
	 * Load the list of check ins acquired by the user.
	 */
	private void initList() {

		// Add a share footer
		if (mFooterTripJournalShare == null) {
			mFooterTripJournalShare = (ViewGroup) getLayoutInflater().inflate(R.layout.share_my_tripjournal_footer, null);

			// Share trip journal button in bottom of the list View
			ViewGroup button = (ViewGroup) mFooterTripJournalShare.findViewById(R.id.shareButtonLayout);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing needs the network, so without a connection only an alert is shown
					// and no share dialog opens.
					boolean internetAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(CheckInListActivity.this);
					if (!internetAvailable) {
						// If no internet connection, show an alert
						OnlineAccessHelper.showAlertDialogNoInternetConnection(CheckInListActivity.this);
						return;
					}
					// Create the dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(CheckInListActivity.this);
					builder.setTitle(R.string.share_via);
					builder.setItems(R.array.trip_journal_share_options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// The tapped option's index in the trip_journal_share_options array
							// tells the helper which way to share.
							new TripJournalHelper().shareTripJournal(CheckInListActivity.this, item);
						}
					});

					builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

					// Display the dialog
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});

			// Added here, during the first initList and before the adapter is set a few lines
			// below.
			getListView().addFooterView(mFooterTripJournalShare);
		}

		if (mCheckInAdapter == null) {
			mCheckInAdapter = new CheckInListItemAdapter(this, R.layout.check_in_list_item, new ArrayList<MCheckIn>(), getListView());
			setListAdapter(mCheckInAdapter);
		}


		new ShowCheckInsAsync().execute();
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {
			MCheckIn checkIn = mCheckInAdapter.getItem(position);
			if (checkIn != null) {
				Intent intent = new Intent(this, CheckInDetailActivity.class);
				intent.putExtra("check_in_id", checkIn.checkInId);
				// The position goes to the detail screen so it can come back in the result under
				// the same "check_in_postion" key.
				intent.putExtra("check_in_postion", position);
				startActivityForResult(intent, REQUEST_CODE_FOR_CHECK_IN_ACTIVITY);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Position the list to the last check in edited
		if (requestCode == REQUEST_CODE_FOR_CHECK_IN_ACTIVITY) {
			if (data != null) {
				// A result without the key gives -1, which leaves the current scroll untouched.
				int position = data.getIntExtra("check_in_postion", -1);
				if (position > -1) {
					getListView().setSelection(position);
				}
			}
		}
	}

	private class ShowCheckInsAsync extends AsyncTask<Void, Void, List<MCheckIn>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingLayout();
		}

		@Override
		protected List<MCheckIn> doInBackground(Void... arg0) {
			// Load check ins saved
			List<MCheckIn> checkIns = MCheckIn.getListCheckIns();
			checkIns = MCheckIn.fetchPictures(checkIns);
			checkIns = MCheckIn.fetchPointOfInterests(checkIns);
			return checkIns;
		}

		@Override
		protected void onPostExecute(List<MCheckIn> result) {
			super.onPostExecute(result);

			// Get medias for header button
			ArrayList<Integer> mediaIds = new ArrayList<Integer>();
			// Counts the check-ins before the one whose id matches mSelectionCheckInId; it grows
			// only on non-matching items, so a match at the third item gives index 2 for
			// setSelection.
			int indexCheckInScroll = 0;
			for (MCheckIn checkIn : result) {
				if (checkIn.mPicturesList != null && checkIn.mPicturesList.size() > 0) {
					for (MMedia media : checkIn.mPicturesList) {
						mediaIds.add(media.mediaId);
					}
				}
				// scroll to selected checkIn
				if (mSelectionCheckInId == checkIn.checkInId) {
					getListView().setSelection(indexCheckInScroll);
				}
				else {
					indexCheckInScroll++;
				}
			}

			// Update list
			if (mCheckInAdapter != null) {
				mCheckInAdapter.clear();
			}

			mCheckInAdapter.update(result);

			// Content Sync helper is downloading data
			mContentSyncHelper = ContentSyncHelper.getInstance(CheckInListActivity.this);
			// An empty result while the content sync is still syncing means data may not be
			// downloaded yet, so the loading view stays and the listener reloads when the sync
			// reports back instead of showing the empty state.
			if (result != null && result.size() == 0 && mContentSyncHelper.mSyncStatus == ContentSyncHelper.STATUS_SYNCING) {
				mContentSyncHelper.setListener(new MyContentSyncListener());
				showLoadingLayout();
			}
			// Managed result & init header button
			else {
				showNoResultLayoutIfNeeded(result);
				hideLoadingLayout();
				updateHeaderPhotoButton();
				updateHeaderMapButton();
			}
		}
	}

	private class MyContentSyncListener implements ContentSyncHelper.IContentSyncListener {

		@Override
		public void onStepCompleteSuccessfully(int step) {
			// Only completion of the STEP_SYNC step triggers a reload; other completed steps are
			// ignored.
			if (step == ContentSyncHelper.STEP_SYNC) {
				try {
					initList();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void contentUpdateProgress(int progress, int maxProgress) {

		}

		@Override
		public void onContentSyncError(String serverErrorMessage, int step) {

			try {
				Log.w("", "onContentSyncError() serverErrorMessage = " + serverErrorMessage);
				// Reload for next step
				initList();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void contentUpdateComplete() {

		}

		@Override
		public void onContentUpdateError() {
			Log.w("", "MyContentSyncListener onContentUpdateError()");

		}

		@Override
		public void onAppConfigDownloaded() {
		}

	}


	/**
	 * Reads the media ids from the adapter's current items rather than the async result, so it
	 * must run after the adapter has been updated.
	 */
	private void updateHeaderPhotoButton() {
		try {

			// Add a button to view all photos of trip journal
			final ArrayList<Integer> mediaIds = new ArrayList<Integer>();
			for (int index = 0; index < mCheckInAdapter.getCount(); index++) {
				MCheckIn checkIn = mCheckInAdapter.getItem(index);
				if (checkIn == null) continue;
				if (checkIn.mPicturesList != null && checkIn.mPicturesList.size() > 0) {
					for (MMedia media : checkIn.mPicturesList) {
						mediaIds.add(media.mediaId);
					}
				}
			}

			// If there is no media, do not show the button
			if (mediaIds.size() <= 0) {
				mHeader.hideLeftButton();
			}
			else {
				mHeader.showLeftButton();
				Button button = mHeader.getLeftButton();
				button.setText(getString(R.string.photos));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With more than one photo the grid opens; with exactly one the gallery
						// opens directly. The two screens receive the user-media flag under
						// different extra keys.
						if (mediaIds.size() > 1) {
							Intent i = new Intent(CheckInListActivity.this, PhotoGridActivity.class);
							i.putIntegerArrayListExtra("media_ids", mediaIds);
							i.putExtra("is_user_media", true);
							CheckInListActivity.this.startActivity(i);
							overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
						}
						else {
							Intent intent = new Intent(CheckInListActivity.this, PhotoGalleryActivity.class);
							intent.putExtra("media_ids", mediaIds);
							intent.putExtra("INTENT_IS_USER_MEDIA", true);
							CheckInListActivity.this.startActivity(intent);
							overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
						}

						AnalyticsHelper.trackEvent(CheckInListActivity.this, "PhotoClick", "");
					}
				});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateHeaderMapButton() {
		try {
			// The map button is shown only when there is at least one check-in to place on the
			// map.
			if (mCheckInAdapter.getCount() == 0) {
				mHeader.hideRightButton();
			}
			else {
				// Add a button to view the check ins of the trip journal on the map
				mHeader.showRightButton();
				Button button = mHeader.getRightButton();
				button.setText(getString(R.string.map));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(CheckInListActivity.this, SearchFragmentActivity.class);
						i.putExtra("show_map", true);

						// Set up the search context values
						SearchContextHelper searchContext = SearchContextHelper.getInstance();
						searchContext.setSearchToDefaultValues();
						SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood = null;
						searchContext.mSearchFilter.setSearchEntityType(searchContext.mSearchFilter.getSearchEntityType() | 0x10000L);
						searchContext.mSearchFilter.prioritySearchEntityType = 0x10000L;

						CheckInListActivity.this.startActivity(i);

						AnalyticsHelper.trackEvent(CheckInListActivity.this, "Map", "");
					}
				});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The list must not be null; callers pass the loaded result after iterating it.
	 */
	private void showNoResultLayoutIfNeeded(List<MCheckIn> checkIns) {
		if (checkIns.size() == 0) {

			mNoResultLayout.setVisibility(View.VISIBLE);
			ViewGroup checkInTextNoResultSignIn = (ViewGroup) findViewById(R.id.checkInTextNoResultSignIn);
			ViewGroup checkInTextNoResult = (ViewGroup) findViewById(R.id.checkInTextNoResult);

			// Logged-out users see a tappable sign-in prompt instead of the plain no-result text,
			// since the two views are toggled against each other.
			if (!UserLoginHelper.isUserLoggedIn()) {
				checkInTextNoResultSignIn.setVisibility(View.VISIBLE);
				checkInTextNoResult.setVisibility(View.GONE);

				checkInTextNoResultSignIn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CheckInListActivity.this, LoginFacebookActivity.class);
						// Passes this activity's analytics name so the login screen knows which
						// screen launched it.
						intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(CheckInListActivity.this));
						startActivity(intent);
						AnalyticsHelper.trackEvent(CheckInListActivity.this, "Login", "");
					}
				});
			}
			else {
				checkInTextNoResultSignIn.setVisibility(View.GONE);
				checkInTextNoResult.setVisibility(View.VISIBLE);
			}

		}
		else {
			mNoResultLayout.setVisibility(View.GONE);
		}
	}

	private void showLoadingLayout() {
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingLayout() {
		if (mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * ScrollView that only intercepts touch events when the scroll is more vertical than horizontal.
	 */
	public static class MyScrollView extends ScrollView {

		public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public MyScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public MyScrollView(Context context) {
			super(context);
			init(context);
		}

		private GestureDetector mGestureDetector;

		private void init(Context context) {
			mGestureDetector = new GestureDetector(context, new YScrollDetector());
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Because of &&, the gesture detector is only fed events for which the ScrollView
			// itself wants to intercept, and interception happens only when both agree.
			return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
		}

		// Return false if we're scrolling in the x direction
		private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A scroll step of distanceX 10 and distanceY 4 returns false, so the ScrollView
				// leaves a mostly horizontal drag to its child; 4 vertical against 2 horizontal
				// returns true.
				return (Math.abs(distanceY) > Math.abs(distanceX));
			}
		}
	}
}
