/*
 * Checks that SearchFilterView, inflated from search_filter into a plain Robolectric activity,
 * shows the filter group for the current entity type. It also checks that clicks are written into
 * the SearchFilterIO held by the SearchContextHelper singleton, and that the view starts the
 * selector screens. The last test covers the text of SearchFilterCalloutView, the filter bar.
 * setUp resets the shared search to defaults before each test, so choices made in one test do not
 * reach the next. Each test sets the entity type and preferences before init(), which builds the
 * panel for them.
 */
package com.fendario.android.lib.cityguide.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.LocationFilterSelectorActivity;
import com.fendario.android.lib.cityguide.activities.SearchFilterListSelectorActivity;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The filter panel writes the user's choices into the shared search filter; the filter bar tells them. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterViewTest {

    private Activity mActivity;
    private SearchFilterIO mFilter;
    private SearchFilterView mView;
    /**
     * Counts calls to the listener that init() installs.
     */
    private int mSearchPresses;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The search filter is shared application state; resetting it keeps each test starting
        // from defaults.
        SearchContextHelper.getInstance().setSearchToDefaultValues();
        // Holds the same object the view writes into, so assertions read the view's effect
        // directly.
        mFilter = SearchContextHelper.getInstance().mSearchFilter;
        mView = (SearchFilterView) mActivity.getLayoutInflater().inflate(R.layout.search_filter, null);
    }

    @Test
    public void restaurantPanelSetsOpenNowAndHandsTheSearchOver() {
        // Type 2 selects the restaurant panel; the other two panels are expected to be hidden.
        mFilter.setSearchEntityType(2L);
        // A string preference, read when the panel is initialised, so it must be set before
        // init().
        PreferenceHelper.set(mActivity, "SHOW_HOURS_FILTER", "1");
        // true makes the button read "search"; false, at the second init(), makes it read "apply".
        init(true);

        assertEquals(View.VISIBLE, mView.findViewById(R.id.restaurantFilters).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.hotelFilters).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.thingsToDoFilters).getVisibility());
        // Restaurants get four price segments.
        assertEquals(4, ((ViewGroup) mView.findViewById(R.id.priceSegmentControlLayout)).getChildCount());

        // The open-now button writes straight into the shared filter.
        mView.findViewById(R.id.openNowBtn).performClick();
        assertTrue(mFilter.mIsOpenNow);

        Button search = (Button) mView.findViewById(R.id.searchButton);
        assertEquals(mActivity.getString(R.string.search), search.getText().toString());
        // One press reaches the listener once.
        search.performClick();
        assertEquals(1, mSearchPresses);

        // Shown again (after a selector screen) with the hours filter switched off.
        PreferenceHelper.set(mActivity, "SHOW_HOURS_FILTER", "0");
        // Initialises the same view again. The button fetched above is relabelled in place, so the
        // old reference still shows the new text.
        init(false);
        assertEquals(View.GONE, mView.findViewById(R.id.openNowMainLayout).getVisibility());
        assertEquals(mActivity.getString(R.string.apply), search.getText().toString());
    }

    @Test
    public void hotelPanelStoresAMaximumPricePerNightAndOpensTheSelectors() {
        // Type 1 selects the hotel panel with its per-night price buttons.
        mFilter.setSearchEntityType(1L);
        init(false);

        ViewGroup prices = (ViewGroup) mView.findViewById(R.id.hotelPriceRangeSelector);
        // "Any price", then under 100, 200 and 300 dollars.
        assertEquals(4, prices.getChildCount());
        // A maximum of 100 is stored with minPrice -1, while "Any price" stores 0 for both bounds.
        // The chosen toggle stays checked.
        prices.getChildAt(1).performClick();
        assertEquals(-1.0, mFilter.locationFilter.minPrice, 0);
        assertEquals(100.0, mFilter.locationFilter.maxPrice, 0);
        assertTrue(((android.widget.ToggleButton) prices.getChildAt(1)).isChecked());

        // Going back to "Any price" clears both bounds to 0.0.
        prices.getChildAt(0).performClick();
        assertEquals(0.0, mFilter.locationFilter.minPrice, 0);
        assertEquals(0.0, mFilter.locationFilter.maxPrice, 0);

        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees
        // only the location selector's intent.
        mView.findViewById(R.id.amenitiesSelector).performClick();
        Intent amenities = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SearchFilterListSelectorActivity.class.getName(), amenities.getComponent().getClassName());
        assertTrue(amenities.getBooleanExtra(SearchFilterListSelectorActivity.INTENT_SHOW_AMENTIES, false));

        mView.findViewById(R.id.locationFilterLayout).performClick();
        assertEquals(LocationFilterSelectorActivity.class.getName(),
                Shadows.shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterBarTellsTheAreaOnTheMapAndTheChosenFilters() {
        // Built directly on the activity, with no inflation or init.
        SearchFilterCalloutView bar = new SearchFilterCalloutView(mActivity);
        mFilter.setSearchEntityType(2L);

        // true means the bar sits over the map. With no bounds set, it names the whole city and
        // shows the hint for more search tools.
        bar.updateFilterBarContent(true);
        assertEquals(mActivity.getString(R.string.entire_city), text(bar, R.id.filterTextLocation));
        assertEquals(mActivity.getString(R.string.tap_here_for_more_search_tools), text(bar, R.id.filterDetail));

        // All four bounds describe a box inside Riverton. Once they are set, the bar says the
        // search is within the map view.
        mFilter.setMinLat(47.04);
        mFilter.setMaxLat(47.05);
        mFilter.setMinLon(8.30);
        mFilter.setMaxLon(8.31);
        // A chosen filter replaces the hint in the detail line.
        mFilter.mIsOpenNow = true;
        bar.updateFilterBarContent(true);
        assertEquals(mActivity.getString(R.string.within_map_view), text(bar, R.id.filterTextLocation));
        assertEquals(mActivity.getString(R.string.open_now), text(bar, R.id.filterDetail));

        // Over the list the location choice that orders the results is told.
        bar.updateFilterBarContent(false);
        assertEquals(mActivity.getString(R.string.current_mapview), text(bar, R.id.filterTextLocation));
    }

    /**
     * Each call installs a new listener, but all of them increment the same counter.
     */
    private void init(boolean interstitial) {
        mView.initView(mActivity, interstitial, new SearchFilterView.SearchFilterViewListener() {
            @Override
            public void onSearchButtonPressed() {
                mSearchPresses++;
            }
        });
    }

    /**
     * Works for the callout bar as well as the panel, since it looks up ids under any parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
