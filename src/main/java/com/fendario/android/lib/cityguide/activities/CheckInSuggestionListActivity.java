/*
 * Shows places the user could check in to, and picks the source by whether the user is in the
 * city: recent places they have visited but not checked in to, or nearby search results sorted by
 * distance. onCreate binds the header views and then starts a background task. The task's result
 * fills one shared adapter and adds a header row and a footer row, or shows the no-result layout.
 * Tapping a row opens the check-in screen, tapping the footer opens a map for adding a custom
 * place, and tapping the header text opens instant search.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.POIAddressListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

public class CheckInSuggestionListActivity extends CGListActivity {

    /**
     * Minimum score passed to MRecent.getHaveBeenThere when the user is outside the city; MAX_ROWS
     * caps how many rows that query returns.
     */
    public static final int                 HAVE_BEEN_THERE_MIN_SCORE = 3;
    public static final int                 MAX_ROWS                  = 20;
    /**
     * Result cap for the nearby search used when the user is inside the city.
     */
    private static final int                LIMIT_SEARCH              = 40;
    /**
     * Request codes for started activities; onActivityResult ignores both of them.
     */
    private static final int                RESULT_INSTANT_SEARCH     = 1;
    private static final int                RESULT_CHECK_IN           = 2;

    private LinearLayout                    mListHeaderView;
    private LinearLayout                    mListFooterView;
    private POIAddressListItemAdapter       mAdapter;
    private HeaderActionBarView             mHeader;
    private EditText                        mEditText;
    private ViewGroup                       mNoResultLayout;
    private ViewGroup                       mLoadingLayout;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.check_in_search_list);

        // initHeaderView must run before the task finishes, because onPostExecute and noResult use
        // mEditText and mNoResultLayout, which it assigns.
        initHeaderView();
        initView();
    }

    public void initHeaderView() {

        mHeader = (HeaderActionBarView)findViewById(R.id.header);
        mHeader.showHomeButton(CheckInSuggestionListActivity.this);

        mNoResultLayout = (ViewGroup)findViewById(R.id.noResultLayout);
        mEditText = mHeader.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setFocusable(false); // We don't want to edit the text. With
                                       // this set, when you navigation back to
                                       // this activity, the keyboard will not
                                       // come up.
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckInSuggestionListActivity.this, CheckInInstantSearchActivity.class);
                startActivityForResult(intent, RESULT_INSTANT_SEARCH);

                AnalyticsHelper.trackEvent(CheckInSuggestionListActivity.this, "CheckInSearch", "");
            }
        });
    }

    private void initView() {

        mLoadingLayout = (ViewGroup)findViewById(R.id.loading);
        // The task runs once for each onCreate, so a recreated activity loads the suggestions
        // again.
        new ShowCheckInSuggestions().execute();

    }

    private class ShowCheckInSuggestions extends AsyncTask<Void, Void, List<MPointOfInterest>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MPointOfInterest> doInBackground(Void... arg0) {
            List<MPointOfInterest> pois;
            // Outside the city the list comes from places the user has visited; inside it, from a
            // nearby search.
            if (!CityLocationHelper.isUserLocationInCity()) {
                // Not in this city - get POIs user has been in before
                pois = MRecent.getHaveBeenThere(HAVE_BEEN_THERE_MIN_SCORE, MAX_ROWS);
                // POI types and location details are fetched for the whole list before places the
                // user has already checked in to are filtered out.
                MPointOfInterest.fetchPOIType(pois);
                MPointOfInterest.fetchLocationDetailForPOIs(pois);
                // Filter to have POIs that the current user has not
                // checked in
                List<MPointOfInterest> poiWithoutCheckins = new ArrayList<MPointOfInterest>();
                for (MPointOfInterest poi : pois) {
                    // fetchRecentCheckIn fills mRecentCheckIn, and only POIs where it stays null
                    // are kept; for example, 20 visited places with 5 check-ins leave 15.
                    poi.fetchRecentCheckIn();
                    if (poi.mRecentCheckIn == null) {
                        poiWithoutCheckins.add(poi);
                    }
                }
                pois = poiWithoutCheckins;

                AnalyticsHelper.trackEvent(CheckInSuggestionListActivity.this, "IveBeenThereList", "");

            } else {
                // In the current city: get nearby POIs and sort them by
                // distance

                pois = MPointOfInterest.search(null, LIMIT_SEARCH, true, false);
                // The search may return null or an empty list, so location details are fetched
                // only when there are rows. A null result is still returned and is handled in
                // onPostExecute.
                if (pois != null && pois.size() > 0) {
                    MPointOfInterest.fetchLocationDetailForPOIs(pois);
                }

                Location location = mAppContext.mLocationListener.getLastKnownLocation();
                // Without a last known location, the list keeps the order the search returned.
                if (location != null) {
                    SearchContextHelper.sortPOIsByDistance(pois, location.getLatitude(), location.getLongitude());
                }

                AnalyticsHelper.trackEvent(CheckInSuggestionListActivity.this, "NearbyList", "");
            }

            return pois;
        }

        @Override
        protected void onPostExecute(List<MPointOfInterest> result) {
            super.onPostExecute(result);

            // The adapter is created with an empty list on the first result and then filled
            // through update.
            if (mAdapter == null) {
                mAdapter = new POIAddressListItemAdapter(getApplicationContext(), 0, new ArrayList<MPointOfInterest>());
                setListAdapter(mAdapter);
            }

            if (result != null && result.size() > 0) {
                mEditText.setHint(getString(R.string.search_to_check_in));
                mAdapter.update(result);

                mListHeaderView = (LinearLayout)getLayoutInflater().inflate(R.layout.check_in_list_header, null);
                TextView tv = (TextView)mListHeaderView.findViewById(R.id.checkInHeaderMsg);
                // Whether the user is in the city is checked again here; the nearby message is set
                // only in that case, and otherwise the layout's own text stays.
                if (CityLocationHelper.isUserLocationInCity()) {
                    tv.setText(R.string.check_in_near_by_place_msg);
                }
                mAdapter.setHeaderView(mListHeaderView);

                // Handle button footer
                mListFooterView = (LinearLayout)getLayoutInflater().inflate(R.layout.check_in_list_footer, null);
                mAdapter.setFooterView(mListFooterView);

            } else {
                // A null result and an empty result both lead to the no-result state.
                noResult();
            }

            // The loading view is hidden on both paths.
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the screen in its empty state: the no-result layout is shown and the search hint
     * changes.
     */
    private void noResult() {
        mAdapter.setHeaderView(null); // No header view if empty list is shown
        mNoResultLayout.setVisibility(View.VISIBLE);
        mEditText.setHint(getString(R.string.have_been_there_no_result_hint));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // When a footer was set, the last adapter position is treated as the footer row; for
            // example, with getCount() of 12, a tap at position 11 opens the custom-place map.
            if (mListFooterView != null && position == mAdapter.getCount() - 1) {
                Intent intent = new Intent(CheckInSuggestionListActivity.this, AddCustomPOIMapActivity.class);
                intent.putExtra("INTENT_SHOW_CHECK_IN_BUTTON", true);
                intent.putExtra("INTENT_SHOW_TAP_AND_HOLD_MESSAGE", true);
                intent.putExtra("INTENT_MARKER_RESOURCE_ID", R.drawable.icon_map_marker_with_shadow);
                startActivityForResult(intent, RESULT_CHECK_IN);

                AnalyticsHelper.trackEvent(this, "CreateCustom", "");
            } else {
                // Any other position is read as a POI, and its server id is passed to the check-in
                // screen.
                MPointOfInterest poiSelected = mAdapter.getItem(position);

                // Show checking confirmation screen
                Intent intent = new Intent(CheckInSuggestionListActivity.this, CheckInActivity.class);
                intent.putExtra("INTENT_POI_ID", poiSelected.pointOfInterestServerId);
                intent.putExtra("INTENT_GO_HOME", true);
                startActivityForResult(intent, RESULT_CHECK_IN);
            }
        } catch (Exception e) {
            // Any exception from a tap is printed and swallowed, so the tap does nothing and the
            // activity keeps running.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code falls to the default branch, so results from the started activities
        // are not used.
        switch (requestCode) {
        default:
            return;
        }
    }
}
