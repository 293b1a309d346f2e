package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CheckInInstantSearchListItemAdapter;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderView;
import com.fendario.android.lib.common.helpers.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for picking a place to check in: typing wakes a background thread that queries
 * points of interest and user points of interest, and the results replace the list contents on the
 * UI thread.
 */
public class CheckInInstantSearchActivity extends CGListActivity {
	private static final int RESULT_CHECK_IN = 2;
	public static final String INTENT_QUERY = "intent_query";
	public static final String INTENT_QUERY_TEXT_HINT = "intent_query_hint";
	public static final String INTENT_RESULT_TEXT_QUERY = "intent_result_text_query";
	public static final String INTENT_RESULT_POI_IDS = "intent_result_poi_ids";
	/**
	 * Applied separately to each of the two searches, so one query can list up to 40 results.
	 */
	private static final int LIMIT_SEARCH = 20;

	private AutoCompleteTextView mEditText;
	private CheckInInstantSearchListItemAdapter mAdapter;
	private ViewGroup mListFooterView;
	private SearchThread mSearchThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_in_instant_search_list);

		// Thread that handle the search
		mSearchThread = new SearchThread();
		// Started before the adapter and the text listener exist; the thread only waits until the
		// first notify, so nothing touches them early.
		mSearchThread.start();

		initHeader();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initSearchEditText();
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mSearchThread != null) {
			// Interrupting ends the wait loop in SearchThread.run; without it the thread would
			// keep waiting after the activity is gone.
			mSearchThread.interrupt();
		}
		super.onDestroy();
	}

	private void initHeader() {

		HeaderView header = (HeaderView) findViewById(R.id.headerLayout_ref);
		mEditText = header.getEditText();
		mEditText.setVisibility(View.VISIBLE);
		mEditText.setFocusable(true);
		mEditText.setSelectAllOnFocus(true);
		mEditText.setHint(R.string.search);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Give the focus to the edit text and show the keyboard once the view is ready
		mEditText.post(new Runnable() {
			@Override
			public void run() {
				mEditText.requestFocus();
				KeyboardHelper.show(CheckInInstantSearchActivity.this);
			}
		});

		Button buttonCancel = header.getLeftButton();
		buttonCancel.setText(getString(R.string.cancel));
		buttonCancel.setVisibility(View.VISIBLE);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {
			// If the footer is clicked, is has a different behaviour
			boolean handled = false;
			if (mListFooterView != null) {
				// The footer is taken to be the adapter's last item, so the last position opens
				// the custom POI map instead of a search result.
				if (position == mAdapter.getCount() - 1) {
					handled = true;
					// Allow to check in on a custom POI placed on the map
					Intent intent = new Intent(this, AddCustomPOIMapActivity.class);
					intent.putExtra("INTENT_POI_NAME", mEditText.getText().toString());
					intent.putExtra("INTENT_MARKER_RESOURCE_ID", R.drawable.icon_map_marker_with_shadow);
					intent.putExtra("INTENT_SHOW_CHECK_IN_BUTTON", true);
					intent.putExtra("INTENT_SHOW_TAP_AND_HOLD_MESSAGE", true);
					// The activity finishes right after this, so the result for RESULT_CHECK_IN is
					// never handled here.
					startActivityForResult(intent, RESULT_CHECK_IN);
				}
			}

			if (!handled) {
				// Open the check in screen for the selected POI
				ILocationObject item = mAdapter.getItem(position);
				Intent intent = new Intent(this, CheckInActivity.class);
				intent.putExtra("INTENT_GO_HOME", true);

				// Items of this entity type pass their key as a POI id; all others pass it as a
				// custom POI id.
				if (item.getSearchEntityType() == 1585167L) {
					intent.putExtra("INTENT_POI_ID", item.getPrimaryKeyValue());
				}
				else {
					intent.putExtra("INTENT_CUSTOM_POI_ID", item.getPrimaryKeyValue());
				}

				startActivity(intent);
			}

			// Runs on both branches, so any item click leaves the search screen.
			finish();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called from onStart, so each restart builds a new empty adapter and footer, and any query in
	 * the intent is searched again.
	 */
	private void initView() {

		mAdapter = new CheckInInstantSearchListItemAdapter(this.getApplicationContext(), 0, new ArrayList<ILocationObject>(), mEditText);
		mAdapter.setItemsBackgroundResourceId(R.drawable.instant_search_clickable_layout);
		mAdapter.setListView(getListView());
		setListAdapter(mAdapter);

		// Set the footer of the list
		mListFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.check_in_list_footer, null);
		mAdapter.setFooterView(mListFooterView);

		// Set and launch the search if there is a query in the parameters
		String query = this.getIntent().getStringExtra(INTENT_QUERY);
		// An empty or missing query leaves the list empty and starts no search.
		if (query != null && query.length() > 0) {
			mEditText.setText(query);
			// notify needs the monitor of mSearchThread held; without the synchronized block it
			// throws IllegalMonitorStateException.
			synchronized (mSearchThread) {
				mSearchThread.mPending = true;
				mSearchThread.notify();
			}
		}
	}

	private void initSearchEditText() {

		// The action associated with the button in the keyboard has been pressed
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// event is null for plain IME actions, so the key code is only read when there is
				// an event.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Return result
					setResult(RESULT_OK);
					finish();
					handled = true;
				}
				return handled;
			}
		});

		// The text of the document has been changed
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					synchronized (mSearchThread) {
						mSearchThread.mPending = true;
						mSearchThread.notify();
					}

					// Update intent
					getIntent().putExtra(INTENT_QUERY, mEditText.getText().toString().trim());

					// Show the list
					ListView list = getListView();
					if (!list.isShown()) {
						list.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i2, int i3) {

			}
		});
	}

	/**
	 * True only when there are no results and the trimmed text is not empty, so an empty field
	 * never counts as an empty search.
	 */
	private boolean doesSearchResultIsEmpty(int resultCount) {
		boolean result = false;
		try {
			String searchEntered = mEditText.getText().toString().trim();
			if (resultCount == 0 && searchEntered != null && searchEntered.length() > 0) {
				result = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void updateList(final List<ILocationObject> pois) {

		// Update UI thread with the result of the search
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mAdapter.update(pois);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Class that represent the thread that runs in background doing search based on the content of the text view.
	 */
	private class SearchThread extends Thread {
		private boolean mPending;

		@Override
		public void run() {
			try {
				// Each notify wakes one search of the current text. A notify sent while a search
				// is running leaves the pending flag set, so another search of the newer text runs
				// right after the current one.
				while (true) {
					synchronized (this) {
						while (!mPending) {
							this.wait();
						}
						mPending = false;
					}
					doSearch();
				}
			}
			catch (InterruptedException e) {
				// The thread has been stopped
			}
		}

		private void doSearch() {
			try {
				String query = mEditText.getText().toString().trim();
				if (query == null || query.length() == 0) {
					// Empty the current list
					updateList(new ArrayList<ILocationObject>());

				}
				else {
					List<ILocationObject> locations = new ArrayList<ILocationObject>();
					// Location details are fetched before the POIs are added, and POIs come before
					// user POIs in the merged list.
					List<MPointOfInterest> pois = MPointOfInterest.search(query, LIMIT_SEARCH, true, false);
					MPointOfInterest.fetchLocationDetailForPOIs(pois);
					for (MPointOfInterest location : pois) {
						locations.add(location);
					}
					List<MUserPointOfInterest> userPois = MUserPointOfInterest.search(query, LIMIT_SEARCH);
					for (MUserPointOfInterest location : userPois) {
						locations.add(location);
					}
					updateList(locations);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
