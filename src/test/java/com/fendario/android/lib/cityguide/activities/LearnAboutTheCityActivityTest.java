/*
 * Checks the city background section. The home screen's row titled "Background information" opens
 * a list screen, whose items are read as BasicListItemIO titles. One item opens an offline web
 * page, whose HTML is read back from the web view's shadow. Each screen is built from the intent
 * its predecessor started.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnAboutTheCityActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** The home's background row lists the city's information sections; a section opens its page. */
    @Test
    public void learnAboutTheCityListsTheSectionsAndOpensOne() throws Exception {
        HomeActivity home = mGuide.home();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        // Every row whose title matches is clicked, and rows with no title view are skipped. If
        // none matches, no activity starts and getNextStartedActivity returns null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Background information".equals(title.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        LearnAboutTheCityActivity learn = Robolectric.buildActivity(LearnAboutTheCityActivity.class, opened).setup().get();
        assertEquals("Learn about the city", ((TextView) learn.findViewById(R.id.headerTitle)).getText().toString());
        ListView list = learn.getListView();
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast expects every adapter item to be a BasicListItemIO; any other type throws
            // ClassCastException.
            sections.add(((BasicListItemIO) list.getAdapter().getItem(i)).mTitle);
        }
        assertEquals("[History, Getting around, Money and tipping, Weather]", sections.toString());

        // Position 1 is the second section in the order asserted above, "Getting around".
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(learn).getNextStartedActivity();
        OfflineWebViewActivity section = Robolectric.buildActivity(OfflineWebViewActivity.class, page).setup().get();
        assertEquals("Getting around", ((TextView) section.findViewById(R.id.headerTitle)).getText().toString());
        // The page is given as data with a base URL, not loaded from a URL, so its HTML comes from
        // the last loadDataWithBaseURL call.
        String shown = shadowOf((WebView) section.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertEquals("<h2>Getting around</h2><p>The Old Town is small and best seen on foot. Tram 1 runs from the station to the castle hill "
                + "and Bus 7 to the lake shore every ten minutes. A day pass costs CHF 8.</p>", shown);
    }
}
