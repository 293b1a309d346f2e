/*
 * Robolectric tests of the list of places the user has been to, each run on a fresh city database
 * from the GuideStart rule. The viewed helper saves detail-view counts as MRecent rows before the
 * activity is built. The list can fill after setup returns, so idleUntil polls the adapter's count
 * while running the main looper. The first test follows the footer to TextActivity and the
 * header's search to HaveBeenThereInstantSearchActivity, then hands the search result back with
 * receiveResult. The second test sends a location fix to the shared location listener and waits
 * until its grid recorder has counted it.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.UserGridLocationHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaveBeenThereActivityTest {

    /**
     * The two places the first test records as viewed; with the list's header and footer they make
     * the four rows it waits for.
     */
    private static final int[] VISITED = { 1003, 3002 };

    /** A fresh city database: the places the user has been to are recorded there. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    /** The places to review: the footer explains the list, and a search of the city's places narrows it to what was found. */
    @Test
    public void footerExplainsTheListAndSearchNarrowsIt() throws Exception {
        // Recorded before the activity is built, so its first load of the list already sees these
        // views.
        viewed(4, VISITED);
        HaveBeenThereActivity visited = Robolectric.buildActivity(HaveBeenThereActivity.class).setup().get();
        ListView list = visited.getListView();
        // idleUntil only waits for at least four rows, so the assert below is what checks for
        // exactly four.
        idleUntil(list, 4);
        // the list's header, the two places, the footer
        assertEquals(4, list.getAdapter().getCount());

        visited.findViewById(R.id.footerText).performClick();
        // The footer's click only starts an activity; building TextActivity from that intent shows
        // the learn-more title and text the intent carries.
        TextActivity learnMore = Robolectric.buildActivity(TextActivity.class, shadowOf(visited).getNextStartedActivity())
                .setup().get();
        assertEquals(visited.getString(R.string.learn_more), text(learnMore, R.id.headerTitle));
        assertEquals(visited.getString(R.string.learn_more_about_this_list_title), text(learnMore, R.id.title));
        assertEquals(visited.getString(R.string.learn_more_about_this_list_text), text(learnMore, R.id.text));

        ((HeaderActionBarView) visited.findViewById(R.id.header)).getEditText().performClick();
        Intent searchIntent = shadowOf(visited).getNextStartedActivity();
        // The search runs in its own activity, built here from the started intent so the test can
        // type into it and read its result.
        HaveBeenThereInstantSearchActivity search = Robolectric.buildActivity(HaveBeenThereInstantSearchActivity.class,
                searchIntent).setup().get();
        EditText query = (EditText) search.findViewById(R.id.searchEditText);
        query.setText("Chocolate");
        // Waits for the instant search to list a match before Done is pressed, since Done puts the
        // matched place ids into the result intent.
        idleUntil(search.getListView(), 1);
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent found = shadowOf(search).getResultIntent();
        ArrayList<Integer> ids = found.getIntegerArrayListExtra(HaveBeenThereInstantSearchActivity.INTENT_RESULT_POI_IDS);
        assertEquals("[5002]", ids.toString());

        // Returning the search result as RESULT_OK makes the list keep only the places found and
        // copies the query into the header's field.
        shadowOf(visited).receiveResult(searchIntent, Activity.RESULT_OK, found);
        assertEquals("Chocolate", ((HeaderActionBarView) visited.findViewById(R.id.header)).getEditText().getText().toString());
        assertEquals("Riverton Chocolate Atelier", ((MPointOfInterest) list.getAdapter().getItem(0)).name);
    }

    /** The user's time in a grid cell counts for every place there: two places seen once each in the same cell are both listed. */
    @Test
    public void placesInACellTheUserSpentTimeInAreAllListed() throws Exception {
        MPointOfInterest riva = MPointOfInterest.getByServerId(1003);
        // A second place at exactly the coordinates of 1003, so both fall in the same grid cell.
        MPointOfInterest neighbour = new MPointOfInterest();
        neighbour.pointOfInterestServerId = 9001;
        neighbour.name = "Riva Gelato";
        neighbour.pointOfInterestType = 2L;
        neighbour.latitude = riva.latitude;
        neighbour.longitude = riva.longitude;
        neighbour.save();
        // Each place gets only one detail view here, so the grid cell is what puts both on the
        // list.
        viewed(1, 1003, 9001);
        Location there = new Location("gps");
        there.setLatitude(riva.latitude);
        there.setLongitude(riva.longitude);
        // The recorder counts time per grid cell from the fixes this app-wide listener receives.
        CGContext.getInstance().mLocationListener.onLocationChanged(there);
        UserGridLocationHelper grid = CGContext.getInstance().mLocationListener.getUserLocationRecorder();
        // The cell count can change after onLocationChanged returns; this polls 250 times 20 ms
        // apart (about 5 s) and goes on without failing if the count stays zero.
        for (int i = 0; i < 250 && grid.getGridCountForLocation(riva.latitude, riva.longitude) == 0; i++) {
            Thread.sleep(20);
        }

        HaveBeenThereActivity visited = Robolectric.buildActivity(HaveBeenThereActivity.class).setup().get();
        idleUntil(visited.getListView(), 4);
        // the list's header, the two places, the footer
        assertEquals(4, visited.getListView().getAdapter().getCount());
    }

    /** Records that the user opened each place's details this many times. */
    private static void viewed(int times, int... poiIds) throws Exception {
        for (int poiId : poiIds) {
            MRecent recent = new MRecent(poiId);
            recent.recentEntityType = 1;
            recent.poiDetailViewCount = times;
            recent.save();
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), running the main looper each time so that
     * posted results reach the list. On timeout it returns without failing and leaves the count
     * asserts to report it.
     */
    private static void idleUntil(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
