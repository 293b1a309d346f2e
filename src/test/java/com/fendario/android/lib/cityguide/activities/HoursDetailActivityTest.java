/*
 * Drives the opening-hours screen of one place against a local API server that is started for each
 * test. The page loads, the report link shows once the page has finished, and the confirm prompt
 * is first cancelled and then accepted. The report the server received is checked at the end.
 * Before each test the server's Thrift URL is written into the config of the shared CGContext,
 * which is where the activity's report call finds it; after each test the server is stopped.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CityGuideApiServer;

@RunWith(RobolectricTestRunner.class)
public class HoursDetailActivityTest {

    private CityGuideApiServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        // This must run after start, because the URL carries the port the server chose when given
        // port 0.
        CGContext.getInstance().mConfig.setProperty("API_THRIFT_URL", mServer.getThriftUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Wrong opening hours, reported to the web API once the user confirms; only then is the user thanked. */
    @Test
    public void wrongHoursAreReportedOnceConfirmed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoursDetailActivity.class);
        intent.putExtra("poi_id", 1001);
        HoursDetailActivity hours = Robolectric.buildActivity(HoursDetailActivity.class, intent).setup().get();
        WebView page = (WebView) hours.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/hours.html", shadowOf(page).getLastLoadedUrl());

        // the hours are put in the page once it has loaded; the report link shows then
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html/hours.html");
        assertEquals(View.VISIBLE, hours.findViewById(R.id.wrongHoursLayout).getVisibility());

        hours.findViewById(R.id.wrongHoursLayout).performClick();
        Intent prompt = shadowOf(hours).getNextStartedActivity();
        assertEquals(hours.getString(R.string.incorrect_hours), prompt.getStringExtra("DIALOG_TITLE"));
        // cancelled: nothing is sent
        shadowOf(hours).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        // A cancelled prompt must start nothing more, so no thank-you dialog follows it.
        assertEquals(null, shadowOf(hours).getNextStartedActivity());

        hours.findViewById(R.id.wrongHoursLayout).performClick();
        shadowOf(hours).receiveResult(shadowOf(hours).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The thank-you check runs before any wait, while the report itself is polled for below,
        // because it may arrive after the click has returned.
        assertEquals(hours.getString(R.string.thank_you), shadowOf(hours).getNextStartedActivity().getStringExtra("DIALOG_TITLE"));
        List<String> reports = mServer.getReports();
        // Polls every 20 ms for at most 250 rounds, about 5 seconds. A report that never arrives
        // fails on the assertion, not here.
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = mServer.getReports();
        }
        // Exactly one report is expected: place 1001 with a null last part.
        assertEquals("[hours 1001 null]", reports.toString());
    }
}
