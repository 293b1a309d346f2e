/*
 * Drives category searches from the home screen. Clicking a home row opens SearchFragmentActivity;
 * filters are set in its panel, some through separate selector activities; and the search button
 * runs a search whose place names are compared. The helpers find views by their displayed text,
 * run a selector's lifecycle while the search screen is paused and stopped, and poll the loading
 * view to know when results are in. Both categories share one home activity and the data from the
 * GuideStart rule.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    /**
     * Two categories from the home screen, each narrowed in the filter panel before the first search: restaurants by
     * price and by a cuisine picked in the cuisine selector, lodging by the type picked in the lodging selector.
     */
    @Test
    public void browseACategoryAndFilterIt() throws Exception {
        // One home screen serves both categories, and each row click records its own started
        // intent.
        HomeActivity home = mGuide.home();

        ActivityController<SearchFragmentActivity> restaurants = openCategory(home, "Food and drink");
        assertEquals("Food and drink", text(restaurants.get(), R.id.headerTitle));
        // The price is chosen by its visible label, so the test depends on that exact text.
        clickText((ViewGroup) restaurants.get().findViewById(R.id.priceSegmentControlLayout), "$$");
        pickInSelector(restaurants, R.id.cuisinesLayout, "Indian");
        assertEquals("Indian", text(restaurants.get(), R.id.cuisineTitle));
        restaurants.get().findViewById(R.id.searchButton).performClick();
        // Only Spice Lane matches both the $$ price and the Indian cuisine filter.
        assertEquals("[Spice Lane]", results(restaurants.get()).toString());

        ActivityController<SearchFragmentActivity> lodging = openCategory(home, "Hotels");
        // Before any selection, the lodging type label shows the category name.
        assertEquals("Hotels", text(lodging.get(), R.id.lodgingTypeText));
        pickInSelector(lodging, R.id.lodgingFilter, "Bed and breakfast");
        assertEquals("Bed and breakfast", text(lodging.get(), R.id.lodgingTypeText));
        lodging.get().findViewById(R.id.searchButton).performClick();
        assertEquals("[Lindenhof B&B]", results(lodging.get()).toString());
    }

    /** Clicks the home row of a category and starts the search screen it opens, with its filter panel over the first results. */
    private static ActivityController<SearchFragmentActivity> openCategory(HomeActivity home, String row) throws InterruptedException {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        clickText(rows, row);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // After setup, the screen also gets window focus, as an activity shown on screen would.
        ActivityController<SearchFragmentActivity> search = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().windowFocusChanged(true);
        // Waits for the first search to finish before the filter panel is used; the returned names
        // are ignored.
        results(search.get());
        return search;
    }

    /** Opens a selector from the filter panel, taps a row (and Apply where the selector has one), and comes back. */
    private static void pickInSelector(ActivityController<SearchFragmentActivity> search, int opener, String row) throws Exception {
        search.get().findViewById(opener).performClick();
        Intent intent = shadowOf(search.get()).getNextStartedActivity();
        // Pauses and stops the search screen as if the selector covered it, so the restart below
        // follows the same return path as on a device.
        search.pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends ListActivity> type = (Class<? extends ListActivity>) Class.forName(intent.getComponent().getClassName());
        ListActivity selector = Robolectric.buildActivity(type, intent).setup().get();
        ListView list = selector.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each adapter item's mTitle, and clicks every matching row, not only the
            // first.
            if (row.equals(((BasicListItemIO) list.getAdapter().getItem(i)).mTitle)) {
                shadowOf(list).performItemClick(i);
            }
        }
        // A selector that finished on the tap needs nothing more; otherwise its right button
        // confirms the choice.
        if (!selector.isFinishing()) {
            selector.findViewById(R.id.rightButton).performClick();
        }
        // Brings the search screen back through restart, start and resume so it shows the choice,
        // then runs the work it posted.
        search.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The places the list shows once the search has finished. */
    static List<String> results(SearchFragmentActivity search) throws InterruptedException {
        View loading = search.findViewById(R.id.loading);
        // At least two passes run even if the loading view is hidden, giving the search time to
        // show it. After that, up to 200 passes of 20 ms, about four seconds, run while it stays
        // visible.
        for (int i = 0; i < 200 && (i < 2 || loading.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = ((ListView) search.findViewById(android.R.id.list)).getAdapter();
        List<String> names = new ArrayList<String>();
        // A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Keeps only location items and skips other rows such as headers; the kept items are
            // cast to MPointOfInterest.
            if (adapter.getItem(i) instanceof ILocationObject) {
                names.add(((MPointOfInterest) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth-first: the first TextView with matching text wins, and a child
            // group is searched before its later siblings.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                View clickable = child;
                // Climbs to the nearest view with a click listener, so a row is clicked even when
                // its label is not clickable itself.
                while (!clickable.hasOnClickListeners()) {
                    clickable = (View) clickable.getParent();
                }
                return clickable.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        // Returns false when nothing in this group matches, so the caller's loop goes on to the
        // next sibling.
        return false;
    }
}
