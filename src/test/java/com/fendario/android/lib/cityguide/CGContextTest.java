/*
 * Checks that reports saved while offline are sent when CGContext's report step runs online. The
 * GuideStart rule wraps the @Before and @After methods, so startServer gets a freshly built
 * CGContext. startServer then points its API_THRIFT_URL at a stub server that records what it
 * receives. The three report helpers save to files; the private step, called by reflection, sends
 * nothing offline, and when online the test polls until the server holds all three reports and the
 * files are deleted.
 */
package com.fendario.android.lib.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fendario.android.lib.cityguide.helpers.ReportClosedAtmHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectWikipediaArticleHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.api.CityGuideApiServer;

@RunWith(RobolectricTestRunner.class)
public class CGContextTest {

    /**
     * File names the three helpers write under getFilesDir(); the polling loop checks them by
     * index.
     */
    private static final String[] FILES = { "report_wrong_locations", "report_wrong_wikipedia_articles", "report_closed_atms" };

    /** The guide and its report helpers started for this test, as in a new process. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    private CityGuideApiServer mServer;
    private CGContext mAppContext;

    @Before
    public void startServer() throws Exception {
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        mAppContext = CGContext.getInstance();
        // Overrides the configured endpoint so the step sends to this test's stub server.
        mAppContext.mConfig.setProperty("API_THRIFT_URL", mServer.getThriftUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Reports made offline wait in their files; the next start, online, sends them all and drops the files. */
    @Test
    public void reportsQueuedOfflineAreSentAtTheNextStart() throws Exception {
        long time = System.currentTimeMillis();
        // what the screens do with a report while offline
        ReportIncorrectLocationHelper.getInstance().save(3002, 47.0526, 8.3031, time);
        ReportIncorrectWikipediaArticleHelper.getInstance().save(3001, time);
        ReportClosedAtmHelper.getInstance().save(7002, time);
        for (String name : FILES) {
            assertTrue(name, file(name).exists());
        }

        // No active network; the step runs, and the 200 ms wait gives any send time to reach the
        // server before checking it got none.
        setOnline(false);
        startStep();
        Thread.sleep(200);
        assertTrue(mServer.getReports().isEmpty());

        setOnline(true);
        startStep();
        List<String> reports = mServer.getReports();
        // Polls up to 250 x 20 ms, about 5 s, until three reports have arrived and all three files
        // are gone.
        for (int i = 0; i < 250 && (reports.size() < 3 || file(FILES[0]).exists() || file(FILES[1]).exists()
                || file(FILES[2]).exists()); i++) {
            Thread.sleep(20);
            reports = mServer.getReports();
        }
        List<String> kinds = new ArrayList<String>();
        for (String report : reports) {
            // Keeps the text up to the second space, e.g. "closed 7002 ..." becomes "closed 7002";
            // the kinds are sorted so arrival order does not matter.
            kinds.add(report.substring(0, report.indexOf(' ', report.indexOf(' ') + 1)));
        }
        Collections.sort(kinds);
        assertEquals("[closed 7002, position 3002, wikipedia 3001]", kinds.toString());
        for (String name : FILES) {
            assertFalse(name, file(name).exists());
        }
    }

    /** The step of CGContext's start that sends the stored reports. */
    private void startStep() throws Exception {
        // setAccessible lets the test call the declared method whatever its access.
        Method step = CGContext.class.getDeclaredMethod("reportWrongLocationsAndWikiArticles");
        step.setAccessible(true);
        step.invoke(mAppContext);
    }

    private File file(String name) {
        return new File(mAppContext.mContext.getFilesDir(), name);
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) mAppContext.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network info; offline means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
