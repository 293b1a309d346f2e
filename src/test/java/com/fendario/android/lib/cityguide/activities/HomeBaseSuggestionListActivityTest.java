/*
 * Exercises three ways of setting a home base and what follows from them: picking a saved hotel
 * from the suggestion list the settings screen opens, picking a place found by name in the instant
 * search, and making a new place from a name that matches none. The home base is held both in
 * state read through HomeBaseHelper and in the SearchContextHelper singleton. For that reason the
 * @After method clears both, using whichever activity the test recorded in mActivity. The await
 * helper runs the main looper until a list holds enough rows, since every test reads list rows
 * only after that.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home base, chosen from the settings: a saved hotel, a place found by name, or a new place of the user's. */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseSuggestionListActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    private Activity mActivity;

    @After
    public void clearHomeBase() {
        HomeBaseHelper.clearHomeBase(mActivity.getApplicationContext());
        // The singleton lives on past a single test, so its selected home base and search settings
        // are reset here too.
        SearchContextHelper.getInstance().mUserSelectedHomeBase = null;
        SearchContextHelper.getInstance().setSearchToDefaultValues();
    }

    /** The saved hotel becomes the home base; a restaurant search near it lists the nearest first. */
    @Test
    public void savedHotelAsHomeBaseOrdersRestaurantsByDistanceFromIt() throws Exception {
        MBookmark save = new MBookmark(2001);
        save.bookmarkEntityType = 1;
        save.saveIfNotExist();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        mActivity = settings;
        settings.findViewById(R.id.homebaseLayout).performClick();
        // The settings screen starts the suggestion list for a result, and that intent is reused
        // to build the list screen.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        HomeBaseSuggestionListActivity suggestions = Robolectric.buildActivity(HomeBaseSuggestionListActivity.class, pick.intent).setup().get();
        ListView list = suggestions.getListView();
        await(list, 1);

        assertEquals("Hotel Riverton Palace", ((MPointOfInterest) list.getAdapter().getItem(0)).name);
        shadowOf(list).performItemClick(0);
        assertTrue(suggestions.isFinishing());
        // A cancelled result with no data is delivered, yet the label shows the hotel, so the
        // label must come from the stored home base rather than from the result.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Hotel Riverton Palace", ((TextView) settings.findViewById(R.id.selectedHomeBase)).getText().toString());

        // the location filter of a restaurant search offers "near" the home base
        SearchContextHelper search = SearchContextHelper.getInstance();
        search.setSearchToDefaultValues();
        search.mSearchFilter.setSearchEntityType(2L);
        // Cleared so the filter screen below has to take the home base from storage; its near row
        // still shows the hotel.
        search.mUserSelectedHomeBase = null;
        LocationFilterSelectorActivity filter = Robolectric.buildActivity(LocationFilterSelectorActivity.class).setup().get();
        ListAdapter rows = filter.getListView().getAdapter();
        int near = 0;
        // Scans for the row titled with the near_ string; the index found is then used to read and
        // click that row.
        while (!filter.getString(R.string.near_).equals(((BasicListItemIO) rows.getItem(near)).mTitle)) {
            near++;
        }
        assertEquals("Hotel Riverton Palace", ((BasicListItemIO) rows.getItem(near)).mTextRight);
        shadowOf(filter.getListView()).performItemClick(near);

        List<String> names = new ArrayList<String>();
        // Runs the search with the filter as the near row left it; the four names are expected in
        // this order, nearest the hotel first.
        for (MPointOfInterest poi : MPointOfInterest.search(search.mSearchFilter)) {
            names.add(poi.name);
        }
        assertEquals("[Trattoria Riva, Cafe Brueckenblick, Zum Goldenen Fisch, Spice Lane]", names.toString());
    }

    /** A place found by name becomes the home base and the screen that asked comes back. */
    @Test
    public void placeFoundByNameBecomesTheHomeBase() throws Exception {
        HomeBaseInstantSearchActivity search = instantSearch();
        searchField(search).setText("Altstadt");
        ListView list = search.getListView();
        await(list, 2);

        shadowOf(list).performItemClick(0);

        // Clicking the first match stores it as home base at once.
        assertEquals("Altstadt Inn", ((MPointOfInterest) HomeBaseHelper.getHomeBase(search)).name);
        Intent parent = shadowOf(search).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), parent.getComponent().getClassName());
        // The parent screen named in the intent extra is started again with
        // FLAG_ACTIVITY_CLEAR_TOP set, checked by masking the flags.
        assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A name that matches no place is offered as a new place, which becomes the home base. */
    @Test
    public void newPlaceMadeFromTheSearchBecomesTheHomeBase() throws Exception {
        HomeBaseInstantSearchActivity search = instantSearch();
        searchField(search).setText("Our flat");
        ListView list = search.getListView();
        await(list, 1);

        // The offer to make a new place is the list's last row.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        Intent intent = shadowOf(search).getNextStartedActivity();
        AddCustomPOIMapActivity map = Robolectric.buildActivity(AddCustomPOIMapActivity.class, intent).setup().get();
        // Saving from the map screen makes the new place the home base in storage and in the
        // search context, then starts the settings screen.
        map.findViewById(R.id.rightButton).performClick();

        MUserPointOfInterest home = (MUserPointOfInterest) HomeBaseHelper.getHomeBase(map);
        assertEquals("Our flat", home.name);
        assertEquals("Our flat", ((MUserPointOfInterest) SearchContextHelper.getInstance().mUserSelectedHomeBase).name);
        assertEquals(SettingActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    private HomeBaseInstantSearchActivity instantSearch() {
        // Names the screen to return to once a home base is picked.
        Intent intent = new Intent().putExtra(HomeBaseInstantSearchActivity.INTENT_PARENT, SettingActivity.class.getName());
        HomeBaseInstantSearchActivity search = Robolectric.buildActivity(HomeBaseInstantSearchActivity.class, intent).setup().get();
        mActivity = search;
        return search;
    }

    private static EditText searchField(HomeBaseInstantSearchActivity search) {
        return ((HeaderView) search.findViewById(R.id.headerLayout_ref)).getEditText();
    }

    /** Runs the main looper until the list holds at least the given number of rows. */
    private static void await(ListView list, int rows) throws InterruptedException {
        // Gives up after 250 rounds of 20 ms (about five seconds of sleep) without failing, and a
        // null adapter counts as not loaded yet; await(list, 2), for example, keeps going while
        // the adapter has 0 or 1 rows.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
