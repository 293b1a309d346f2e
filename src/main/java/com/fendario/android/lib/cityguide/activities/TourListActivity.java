/*
 * Builds a sectioned list of the tours that match the shared search filter, followed by all trip
 * ideas, adding each section only when it has items. Tours get their picture and bookmark data
 * fetched and are ordered by ranking before they reach their adapter. Tapping a tour opens its map
 * for a result, and the returned position and bookmark flag update that row. Tapping a trip idea
 * just opens its screen.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.SearchListItemAdapter;
import com.fendario.android.lib.cityguide.adapters.TripIdeaItemAdapter;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTripIdea;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.adapters.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TourListActivity extends CGListActivity {
    private static final String INTENT_POI_LIST_POSITION = "POI_LIST_POSITION";
    /**
     * Request code for the tour map screen, matched again in onActivityResult.
     */
    private static int RESULT_SHOW_TOUR_DETAILS = 1;
    
    private SeparatedListAdapter mSeparatedListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        initHeader();
        initView();
    }

    private void initHeader() {
        HeaderActionBarView header = (HeaderActionBarView)findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(getString(R.string.suggested_itineraries));
    }

    private void initView() {

        mSeparatedListAdapter = new SeparatedListAdapter(this, R.layout.list_separator);
    	
        // tours 
        List<ILocationObject> tourSortableList = new ArrayList<ILocationObject>();
        List<MTour> tourList = MTour.search(SearchContextHelper.getInstance().mSearchFilter);

        // PictureOverviewVO and bookmark status
        if (tourList != null && tourList.size()>0) {
        	// Both fetches run on the whole list before rows are built, so each tour row has its
        	// picture and bookmark state.
        	MTour.fetchPictureOverview(tourList);
        	MTour.fetchBookmarks(tourList);
        
	        for(MTour tour : tourList)
	        	tourSortableList.add(tour);
	        
	        SearchContextHelper.sortSortableModelObjectByRanking(tourSortableList);
	        
	        if (tourList!= null && tourList.size()>0){
		        // The tour section is added first, so it appears above trip ideas.
		        SearchListItemAdapter tourAdapter = new SearchListItemAdapter(this, R.layout.tour_list_item, tourSortableList, getListView());
		        mSeparatedListAdapter.addSection(getString(R.string.free_self_guided_tours), tourAdapter);
	        }
        }
                        
        
        // trip ideas
        List<MTripIdea> tripIdeaList = new MTripIdea().fetchAll();
        // pictures
        MTripIdea.fetchPictureOverview(tripIdeaList);
        
        if(tripIdeaList != null && tripIdeaList.size() > 0) {
	        TripIdeaItemAdapter tripIdeaAdapter = new TripIdeaItemAdapter(this, R.layout.trip_idea_list_item, tripIdeaList);
	        mSeparatedListAdapter.addSection(getString(R.string.trip_ideas), tripIdeaAdapter);
        }
        
        setListAdapter(mSeparatedListAdapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // This same position is sent with the map intent, so the row can be found again when the
        // result arrives.
        Object itemClicked = mSeparatedListAdapter.getItem(position);
        if (itemClicked instanceof MTour){
        	MTour tour = (MTour)itemClicked;
            // start tour map
        	Intent intent = new Intent(this, TourMapActivity.class);
            intent.putExtra("tour_id", tour.tourId);
            intent.putExtra(INTENT_POI_LIST_POSITION, position);
            startActivityForResult(intent, RESULT_SHOW_TOUR_DETAILS);
        }
        else if (itemClicked instanceof MTripIdea){
        	MTripIdea tripIdea = (MTripIdea)itemClicked;
        	// start tripIdeaActivity
        	Intent intent = new Intent(this, TripIdeaActivity.class);
            intent.putExtra("intent_trip_idea_id", tripIdea.tripIdeaId);
            startActivity(intent);
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled for any result code. The bookmark flag defaults to false when absent. A missing
        // data intent or extras, or a position that is not a tour, throws inside the try and
        // leaves the list unchanged.
        if (requestCode == RESULT_SHOW_TOUR_DETAILS) {
            try {
                int position = data.getExtras().getInt(INTENT_POI_LIST_POSITION);
                MTour tour = (MTour)mSeparatedListAdapter.getItem(position);
                tour.mIsBookmarked = data.getExtras().getBoolean("bookmark_flag", false);
                // Redraws the rows so the changed bookmark flag shows.
                mSeparatedListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    

}
