/*
 * Two Robolectric tests cover web pages. The first opens a place's overview, follows "Read more"
 * and checks that WebViewActivity shows the place's name and loads the article's URL. The second
 * starts a CityGuideApiServer and fetches three paths over HTTP, checking each answers 200 with
 * the expected HTML. That server is stopped in finally.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CityGuideApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** "Read more" on a place's overview shows its Wikipedia article under the place's name. */
    @Test
    public void readMoreShowsTheArticleUnderThePlaceName() {
        // Place 3001 is the covered bridge, whose article is expected below.
        Intent overviewIntent = new Intent(RuntimeEnvironment.getApplication(), OverviewActivity.class);
        overviewIntent.putExtra(OverviewActivity.INTENT_POI_ID, 3001);
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, overviewIntent).setup().get();
        overview.findViewById(R.id.readMoreButton).performClick();
        // The Read more click starts the web view; its intent is replayed to build
        // WebViewActivity.
        Intent intent = shadowOf(overview).getNextStartedActivity();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Riverton Covered Bridge", ((TextView) web.findViewById(R.id.headerTitle)).getText().toString());
        // The article is expected from the files path of the local server.
        assertEquals("http://127.0.0.1:8765/files/wiki/covered_bridge.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The booking page, a place's website and the Wikipedia article that the sample data names answer with a page about them. */
    @Test
    public void linkedPagesAnswerFromTheSampleData() throws Exception {
        // Started just for this test and stopped in finally, so no server outlives it.
        CityGuideApiServer server = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        try {
            // Each pair is a path and a fragment of HTML its body must contain.
            String[][] pages = { { "/book/8001", "<h1>Riva Lake sunset cruise</h1><p>Riva Lake Boat Tour: One-hour cruise" },
                    { "/site/1001", "<h1>Zum Goldenen Fisch</h1><p>Lake fish and Swiss classics" },
                    { "/files/wiki/covered_bridge.html", "<h1>Riverton Covered Bridge</h1><p>The Riverton Covered Bridge is a wooden footbridge" } };
            for (String[] page : pages) {
                HttpURLConnection answer = (HttpURLConnection) new URL(server.getBaseUrl() + page[0]).openConnection();
                // The path is the failure message, so a failing assertion names the page.
                assertEquals(page[0], 200, answer.getResponseCode());
                // The whole body is read and decoded as UTF-8 before searching it.
                String html = new String(answer.getInputStream().readAllBytes(), "UTF-8");
                // On failure the message is the full HTML received.
                assertTrue(html, html.contains(page[1]));
            }
        } finally {
            server.stop();
        }
    }
}
