/*
 * Checks the report-location map for a place with no map position. The user's spoofed position
 * becomes the pin, Done finishes the screen with RESULT_OK, and the report reaches a local
 * CityGuideApiServer. The server is started on port 0 before the test and the config's
 * API_THRIFT_URL points at it. Afterwards the spoof is cleared and the server is stopped.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CityGuideApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReportIncorrectLocationMapActivityTest {

    /** The guide and its report helper started for this test, as in a new process. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    private CityGuideApiServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getThriftUrl returns the address actually
        // bound.
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        // Runs after the GuideStart rule has set up CGContext, because JUnit rules wrap @Before,
        // and before any activity reads the URL.
        CGContext.getInstance().mConfig.setProperty("API_THRIFT_URL", mServer.getThriftUrl());
    }

    @After
    public void stopServer() {
        CGContext.getInstance().mLocationListener.setSpoofedLocation(null, null);
        mServer.stop();
    }

    /** A place with no map position, reported from where the user stands in the city: Done sends the pin's position. */
    @Test
    public void doneSendsThePinPosition() throws Exception {
        // The place has no map position, so the pin starts at this spoofed position, and the
        // report must carry exactly these coordinates.
        CGContext.getInstance().mLocationListener.setSpoofedLocation(47.0531, 8.3001);
        // as the place's details open it for a place without a map position
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIncorrectLocationMapActivity.class);
        intent.putExtra("poi_id", 3004);
        // isReportNonGeo opens the map in the mode for a place without coordinates.
        intent.putExtra("isReportNonGeo", true);
        ReportIncorrectLocationMapActivity map = Robolectric.buildActivity(ReportIncorrectLocationMapActivity.class, intent)
                .setup().get();

        map.findViewById(R.id.rightButton).performClick();

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        List<String> reports = mServer.getReports();
        // The report is sent asynchronously, so the loop polls up to 250 times with 20 ms sleeps,
        // about five seconds.
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = mServer.getReports();
        }
        assertEquals(1, reports.size());
        // The report text starts with "position" and the place id and ends with
        // latitude,longitude; the part in between is not checked.
        assertTrue(reports.get(0), reports.get(0).startsWith("position 3004 "));
        assertTrue(reports.get(0), reports.get(0).endsWith(" 47.0531,8.3001"));
    }
}
