/*
 * Tests the transit path from the home screen: the "Metro stations" row opens a list of stops, a
 * stop opens a detail fragment with its names and lines, and the static map button starts
 * TransitStaticMapActivity, which loads a tiled viewer page. openHomeRow is a static helper that
 * clicks a home row by title and waits for the search screen's loading view to hide.
 */
package com.fendario.android.lib.cityguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.activities.TransitStaticMapActivity;
import com.fendario.android.lib.cityguide.models.MTransitStop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitDetailFragmentTest {

    /**
     * The test takes its home activity from this rule's home().
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** The home's metro row lists the stations; a station shows its lines, and its map button the transit map at its size. */
    @Test
    public void metroStationShowsItsLinesAndTheTransitMap() throws Exception {
        SearchFragmentActivity search = openHomeRow(mGuide.home(), "Metro stations");
        ListView list = (ListView) search.findViewById(android.R.id.list);
        List<String> stations = new ArrayList<String>();
        // Adapter position of the stop with stopId 1. Positions count every row, not only stops.
        int station = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows that are not MTransitStop are skipped, so only the stops are counted and named.
            if (list.getAdapter().getItem(i) instanceof MTransitStop) {
                stations.add(((MTransitStop) list.getAdapter().getItem(i)).name);
                if (((MTransitStop) list.getAdapter().getItem(i)).stopId == 1) {
                    station = i;
                }
            }
        }
        assertEquals(5, stations.size());
        // containsAll with a size of five checks the names regardless of list order.
        assertTrue(stations.containsAll(java.util.Arrays.asList("Riverton Station", "Market Square", "Covered Bridge", "Lake Shore", "Castle Hill")));

        shadowOf(list).performItemClick(station);
        // The item click queues a fragment transaction, and idle runs it before the top of the
        // stack is read.
        shadowOf(Looper.getMainLooper()).idle();
        View detail = search.getSearchFragmentManager().getFragmentAtTopOfStack().getView();
        assertEquals("Riverton Station", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Bahnhof Riverton", ((TextView) detail.findViewById(R.id.localName)).getText().toString());
        ViewGroup lines = (ViewGroup) detail.findViewById(R.id.subwayLines);
        // Two line rows: the first is read through its icon layout and the second through its text
        // layout.
        assertEquals(2, lines.getChildCount());
        // Tram 1 has an icon, Bus 7 a badge in its colour
        assertEquals("Tram 1", ((TextView) lines.getChildAt(0).findViewById(R.id.transitLineIconLayout).findViewById(R.id.title)).getText().toString());
        // The second row's title joins the line name and its description with a newline.
        assertEquals("Bus 7\nBus 7 Bahnhof - Seeufer",
                ((TextView) lines.getChildAt(1).findViewById(R.id.transitLineTextLayout).findViewById(R.id.title)).getText().toString());

        detail.findViewById(R.id.staticMapLayout).performClick();
        Intent mapIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(TransitStaticMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        TransitStaticMapActivity map = Robolectric.buildActivity(TransitStaticMapActivity.class, mapIntent).setup().get();
        WebView page = (WebView) map.findViewById(R.id.webview);
        // The page is loaded as data with a base URL in the asset panojs folder, so the page's
        // relative references resolve there.
        assertEquals("file:///android_asset/html/panojs/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // The exact viewer call string, arguments included, must appear in the page data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("createViewer('viewer', 'tiles', 'tile_', 512, 256);"));
    }

    /** Clicks a row of the home screen and starts the search screen it opens, once its first search is done. */
    static SearchFragmentActivity openHomeRow(HomeActivity home, String title) throws InterruptedException {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView rowTitle = (TextView) rows.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are skipped. Every row whose title matches is clicked.
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().windowFocusChanged(true).get();
        View loading = search.findViewById(R.id.loading);
        // At least two passes run even if the loading view is not yet visible. After that, the
        // loop waits while it is visible, for at most 200 rounds of 20 ms.
        for (int i = 0; i < 200 && (i < 2 || loading.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return search;
    }
}
