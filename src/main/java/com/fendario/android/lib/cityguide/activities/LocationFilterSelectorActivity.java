/*
 * Builds a single-choice list of location scopes for the shared search filter and writes the
 * chosen scope back into the SearchContextHelper singleton. On each start, showFilterList rebuilds
 * the rows in a fixed order: nearby, the whole city, the home base when one exists, the current
 * map view when it is already active, then a heading and one row per neighbourhood. A check
 * drawable marks the row that matches the filter's current location type or neighbourhood. A tap
 * is matched back to its row by list position, then by the row's object or title text. The chosen
 * handler then resets the sort type, neighbourhood and home-base fields before the activity
 * finishes.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.LocationFilterSelectorListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.SearchFilterLocationHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationFilterSelectorActivity extends CGListActivity {

    public static final String INTENT_SELECT_FILTER = "intent_select_filter_filter";

    private SearchContextHelper mSearchContext;
    /**
     * Rows in display order. onListItemClick indexes this list by the tapped position, so it must
     * stay the same list that is handed to the adapter.
     */
    private List<BasicListItemIO> mBasicListItems;
    private LocationFilterSelectorListItemAdapter mLocationFilterSelectorListItemAdapter;
    private Drawable mCheckItemDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);

        mSearchContext = SearchContextHelper.getInstance();

        // Loaded once and shared by every row that is marked as the current selection.
        mCheckItemDrawable = getResources().getDrawable(R.drawable.icon_check);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The list is rebuilt on each start rather than once in onCreate, so coming back from the
        // home-base search shows the new home-base row and its checkmark.
        showFilterList();
    }

    private void initView() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.select_a_location));
    }

    private void showFilterList() {
        List<MNeighbourhood> neighborgoods = MNeighbourhood.getAll();

        mBasicListItems = new ArrayList<BasicListItemIO>();

        // Numeric code for the active location scope. Below, 1 checks the nearby row, 2 checks the
        // city row, 5 checks the home-base row, and 3 adds the map-view row.
        int locationType = SearchFilterLocationHelper.getSearchFilterLocationType(mSearchContext);

        BasicListItemIO basicListItemIO = null;

        // Best Nearby

        basicListItemIO = new BasicListItemIO(null, getString(R.string.best_nearby), null);

        if (locationType == 1) {
            basicListItemIO.mImageRight = mCheckItemDrawable;
        }

        mBasicListItems.add(basicListItemIO);

        // Best in city
        basicListItemIO = new BasicListItemIO(null, getString(R.string.best_in) + " " + mAppContext.mCityName, null);
        if (locationType == 2) {
            basicListItemIO.mImageRight = mCheckItemDrawable;
        }
        mBasicListItems.add(basicListItemIO);

        // Near <Home base>
        ILocationObject poiSortableObject = HomeBaseHelper.getHomeBase(this);
        // The home-base row appears only when a home base is stored. Its title stays the plain
        // near_ string so the click handler can match it, and the place name goes into mTextRight.
        if (poiSortableObject != null) {
            basicListItemIO = new BasicListItemIO(null, getString(R.string.near_), null);

            if (locationType == 5) {
                basicListItemIO.mImageRight = mCheckItemDrawable;
            }
            // The stored home base is treated as a point of interest when its entity type equals
            // 1585167, and as a user point of interest otherwise. Both casts expose a name for the
            // right-hand text.
            if (poiSortableObject.getSearchEntityType() == 1585167L) {
                MPointOfInterest poi = (MPointOfInterest) poiSortableObject;
                basicListItemIO.mTextRight = poi.name;
            }
            else {
                MUserPointOfInterest poi = (MUserPointOfInterest) poiSortableObject;
                basicListItemIO.mTextRight = poi.name;
            }

            mBasicListItems.add(basicListItemIO);
        }

        // Current map view
        if (locationType == 3) {
            // This row is added only while the filter already uses the map view, so it always
            // appears checked and lets the user keep that choice.
            basicListItemIO = new BasicListItemIO(null, getString(R.string.current_mapview), null);
            basicListItemIO.mImageRight = mCheckItemDrawable;
            mBasicListItems.add(basicListItemIO);
        }

        // Neighborhood
        if (neighborgoods.size() > 0) {
            // A heading row with no object. It is added before the neighbourhoods only when at
            // least one neighbourhood exists.
            basicListItemIO = new BasicListItemIO(null, getString(R.string.neighborhoods), null);
            mBasicListItems.add(basicListItemIO);
        }

        for (MNeighbourhood neighborhood : neighborgoods) {
            basicListItemIO = new BasicListItemIO(neighborhood, neighborhood.name, null);
            // The null check covers the case where no neighbourhood is selected. Otherwise ids are
            // compared, so a different instance of the same neighbourhood still gets the check.
            if (mSearchContext.mSearchFilter.mNeighbourhood != null) {
                if (mSearchContext.mSearchFilter.mNeighbourhood.neighbourhoodId == neighborhood.neighbourhoodId) {
                    basicListItemIO.mImageRight = mCheckItemDrawable;
                }
            }
            mBasicListItems.add(basicListItemIO);
        }

        // The adapter and the click handler share mBasicListItems, which keeps list positions
        // aligned with rows.
        mLocationFilterSelectorListItemAdapter = new LocationFilterSelectorListItemAdapter(this, 0, mBasicListItems);

        setListAdapter(mLocationFilterSelectorListItemAdapter);
    }



    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BasicListItemIO basicListItemIO = mBasicListItems.get(position);

        // Any choice other than the map view drops the filter's bounds first. This also happens
        // when the handler below returns early without finishing.
        if (basicListItemIO.mTitle.equals(getString(R.string.current_mapview)) == false) {
            // Clear bounds
            mSearchContext.mSearchFilter.clearBounds();
        }
        
        // Fixed rows carry no object, so they are told apart by comparing titles with the strings
        // used to build them. The city row must be compared with the same city-name suffix. A tap
        // on the neighbourhoods heading matches none of these titles, so it only clears the bounds
        // and finishes.
        if (basicListItemIO.mObject == null) {
            if (basicListItemIO.mTitle.equals(getString(R.string.best_nearby))) {
                // When the user is outside the city, the tap is ignored and the screen stays open.
                if (CityLocationHelper.isUserLocationInCity() == false) {
                    return;
                }
                bestNearbyLayoutClicked();
            }
            else if (basicListItemIO.mTitle.equals(getString(R.string.near_))) {
                Integer homeBasePoiId = (Integer) PreferenceHelper.get(this, "HOME_BASE_PREFERENCE");
                // With no saved home-base id, the user is sent to pick one and this screen stays
                // open. On return, onStart rebuilds the list.
                if (homeBasePoiId == null) {
                    openHomeBaseInstantSearch();
                    return;
                }
                nearMyHomeBaseClicked();
            }
            else if (basicListItemIO.mTitle.equals(getString(R.string.current_mapview))) {
                currentMapViewClicked();
            }
            else if (basicListItemIO.mTitle.equals(getString(R.string.best_in) + " " + mAppContext.mCityName)) {
                bestInCityLayoutClicked();
            }
        }
        else {
            // Neighbourhood rows hold their model in mObject. Picking one stores it both on the
            // filter and as the user's selection, switches to ranking sort and clears any
            // home-base selection.
            MNeighbourhood neighbourhood = (MNeighbourhood) basicListItemIO.mObject;
            mSearchContext.mSearchFilter.mNeighbourhood = neighbourhood;
            // Save the selected location
            mSearchContext.mUserSelectedNeighbourhood = neighbourhood;
            mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
            mSearchContext.mUserSelectedHomeBase = null;
        }

        // No result intent is set, so the choice exists only in the shared search context.
        finish();
    }

    private void bestNearbyLayoutClicked() {
        // Best-fit sort with no neighbourhood or home base. The sort type is also recorded as the
        // user's location sort choice.
        mSearchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
        mSearchContext.mUserSelectedSortTypeLocation = SortType.BEST_FIT;
        mSearchContext.mSearchFilter.mNeighbourhood = null;
        mSearchContext.mUserSelectedNeighbourhood = null;
        mSearchContext.mUserSelectedHomeBase = null;
    }

    private void currentMapViewClicked() {
        // Unlike the other fixed choices, this one leaves mUserSelectedSortTypeLocation unchanged.
        // The bounds survive because the click handler skips clearing them for this title.
        mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
        mSearchContext.mSearchFilter.mNeighbourhood = null;
        mSearchContext.mUserSelectedNeighbourhood = null;
        mSearchContext.mUserSelectedHomeBase = null;
    }

    private void nearMyHomeBaseClicked() {
        mSearchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
        mSearchContext.mUserSelectedSortTypeLocation = SortType.BEST_FIT;
        mSearchContext.mSearchFilter.mNeighbourhood = null;
        mSearchContext.mUserSelectedNeighbourhood = null;
        // The home base is read again here rather than taken from the list row. If it comes back
        // null, mUserSelectedHomeBase keeps its previous value.
        ILocationObject poiSortableObject = HomeBaseHelper.getHomeBase(this);
        if (poiSortableObject != null) {
            mSearchContext.mUserSelectedHomeBase = poiSortableObject;
        }
    }

    private void bestInCityLayoutClicked() {
        mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
        mSearchContext.mUserSelectedSortTypeLocation = SortType.RANKING;
        mSearchContext.mSearchFilter.mNeighbourhood = null;
        mSearchContext.mUserSelectedNeighbourhood = null;
        mSearchContext.mUserSelectedHomeBase = null;
    }

    public void openHomeBaseInstantSearch() {
        Intent intent = new Intent(this, HomeBaseSuggestionListActivity.class);
        // Tags the launch with this activity's class name under the intent_parent extra.
        intent.putExtra("intent_parent", getClass().getName());
        startActivity(intent);
    }

}
