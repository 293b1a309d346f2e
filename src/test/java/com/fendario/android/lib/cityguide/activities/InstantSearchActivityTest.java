/*
 * Tests the keyword search screen opened from the home screen. A typed word is answered by a
 * search thread, and that answer is pumped onto the main looper before the listed keyword matches
 * are read back by name. Screens are chained by taking the next started intent from each
 * activity's shadow and building it with Robolectric. A place opened from one search is then
 * expected to be missing from the results of a later category search.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MKeywordContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantSearchActivityTest {

    /**
     * Its home() gives the HomeActivity that each search starts from.
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** From the home search button: a word with matches lists them and a match opens its place, which a later category search leaves out; a word without offers to add it. */
    @Test
    public void keywordSearchListsMatchesAndOpensThePlace() throws Exception {
        HomeActivity home = mGuide.home();
        home.findViewById(R.id.searchButton).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        InstantSearchActivity search = Robolectric.buildActivity(InstantSearchActivity.class, opened).setup().get();
        TextView input = (TextView) search.findViewById(R.id.searchEditText);

        // Each new text is expected to start a new search, so the list is read only after
        // waitForMatches.
        input.setText("lake");
        List<String> shown = waitForMatches(search);
        assertEquals("[Riva Lake Boat Tour, Lake Shore, Lakeside Savings]", shown.toString());

        input.setText("zzq");
        assertEquals("[]", waitForMatches(search).toString());
        // With no match, the list is empty and the title switches to the no-result text.
        assertEquals(search.getString(R.string.no_result_found), ((TextView) search.findViewById(R.id.title)).getText().toString());

        input.setText("fisch");
        assertEquals("[Zum Goldenen Fisch]", waitForMatches(search).toString());
        ListView list = search.getListView();
        shadowOf(list).performItemClick(0);
        Intent place = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(2L, place.getLongExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, 0));
        assertEquals(1001, place.getIntExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 0));

        // the place opened stays out of a later category search
        Robolectric.buildActivity(SearchFragmentActivity.class, place).setup();
        // The place screen is built before this second search, so the place counts as opened by
        // the time the category is chosen.
        home.findViewById(R.id.searchButton).performClick();
        search = Robolectric.buildActivity(InstantSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.searchEditText)).setText("italian");
        // The category row is found by its name rather than by a fixed position, since the order
        // of these matches is not checked.
        shadowOf(search.getListView()).performItemClick(waitForMatches(search).indexOf("Italian"));
        // The window is given focus by hand after setup. The results are read through the helper
        // of SearchFragmentActivityTest.
        SearchFragmentActivity italian = Robolectric.buildActivity(SearchFragmentActivity.class, shadowOf(search).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        assertEquals("[Trattoria Riva]", SearchFragmentActivityTest.results(italian).toString());
    }

    /** Runs the looper until the search thread has answered, then returns the names of the listed matches. */
    private static List<String> waitForMatches(InstantSearchActivity search) throws InterruptedException {
        ListView list = search.getListView();
        // The query is read back from the field so the wait can match the footer text against it.
        String query = ((TextView) search.findViewById(R.id.searchEditText)).getText().toString();
        List<String> names = new ArrayList<String>();
        // Up to 100 rounds of 20 ms, about 2 seconds. Each round runs the pending main-looper
        // tasks and stops once the footer names the current query, which marks this query's answer
        // as shown. On a timeout the list is read anyway, so a slow search fails as a wrong list
        // rather than as an exception.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            TextView footerDescription = (TextView) search.findViewById(R.id.description);
            if (footerDescription.getText().toString().contains(query)) {
                break;
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only keyword rows are named; any other kind of adapter item is skipped.
            if (item instanceof MKeywordContext) {
                names.add(((MKeywordContext) item).fulltext);
            }
        }
        return names;
    }
}
