/*
 * Shows up to MAX_ROWS recent places and tours in a list. onCreate sets up the header and an
 * adapter on an empty list. Each onResume starts LoadRecents, which reads the recent entries in
 * the background, fetches the type and location details of the places among them and hands the
 * list to the adapter on the UI thread. A tap on a place opens SearchFragmentActivity with its
 * search entity type and server id. A tap on a tour opens TourMapActivity with its tour id. Any
 * other entry does nothing.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.SearchListItemAdapter;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The places and tours the user looked at lately (MRecent), newest first; a tap opens the place's
 * details or the tour's map. Opened from the options menu (CGMenu).
 */
public class RecentListActivity extends CGListActivity {

    /**
     * Number of recent entries shown.
     */
    public static final int MAX_ROWS = 20;

    private SearchListItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recents_list);

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(getString(R.string.my_recent));

        // Starts empty; the rows arrive from LoadRecents, which onResume starts after this.
        mAdapter = new SearchListItemAdapter(this, R.layout.poi_list_item, new ArrayList<ILocationObject>(), getListView());
        mAdapter.setParentActivity(this);
        setListAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so a place viewed in between moves to the top.
        new LoadRecents().execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ILocationObject item = mAdapter.getItem(position);
        if (item instanceof MPointOfInterest) {
            MPointOfInterest poi = (MPointOfInterest) item;
            Intent intent = new Intent(this, SearchFragmentActivity.class);
            intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, poi.getSearchEntityType());
            // The place goes to the search screen by its server id.
            intent.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, poi.pointOfInterestServerId);
            startActivity(intent);
        } else if (item instanceof MTour) {
            Intent intent = new Intent(this, TourMapActivity.class);
            intent.putExtra(TourMapActivity.INTENT_TOUR_ID, ((MTour) item).tourId);
            startActivity(intent);
        }
    }

    private class LoadRecents extends AsyncTask<Void, Void, List<ILocationObject>> {

        @Override
        protected List<ILocationObject> doInBackground(Void... params) {
            // MAX_ROWS caps the query, and the list can mix places and tours.
            List<ILocationObject> recents = MRecent.getRecentList(MAX_ROWS);

            // The rows show the type and neighbourhood of each place.
            List<MPointOfInterest> pois = new ArrayList<MPointOfInterest>();
            for (ILocationObject recent : recents) {
                if (recent instanceof MPointOfInterest) {
                    pois.add((MPointOfInterest) recent);
                }
            }
            // Both lookups run on the background thread, before the list goes back to the UI
            // thread.
            MPointOfInterest.fetchPOIType(pois);
            MPointOfInterest.fetchLocationDetailForPOIs(pois);

            return recents;
        }

        @Override
        protected void onPostExecute(List<ILocationObject> recents) {
            // Runs on the UI thread; the adapter gets the whole new list on each resume.
            mAdapter.update(recents);
        }
    }
}
