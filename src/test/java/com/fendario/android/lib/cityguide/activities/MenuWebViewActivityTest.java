/*
 * Tests the restaurant menu screen against a local API server started for each test. The activity
 * fills its page template with the menu key and the API key and loads it as data. The report link
 * shows a second after the page finishes, and an outdated-menu report reaches the server. A second
 * test checks the page's service address and asks the server's menu path directly for a known key,
 * an unknown menu and a wrong key. The server's Thrift URL goes into the shared CGContext config
 * before each test, and the server is stopped after it.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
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
public class MenuWebViewActivityTest {

    private CityGuideApiServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        // This is set after start, since the URL carries the free port that port 0 chose.
        CGContext.getInstance().mConfig.setProperty("API_THRIFT_URL", mServer.getThriftUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The restaurant's menu page from the app's template with its menu key; an outdated menu is reported to the web API. */
    @Test
    public void menuPageThenOutdatedMenuReport() throws Exception {
        // as the restaurant's details open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuWebViewActivity.class);
        intent.putExtra("header_title", "Zum Goldenen Fisch");
        intent.putExtra("menu_key", "riverton-1001");
        intent.putExtra("poi_id", 1001);
        MenuWebViewActivity menu = Robolectric.buildActivity(MenuWebViewActivity.class, intent).setup().get();

        assertEquals("Zum Goldenen Fisch", ((TextView) menu.findViewById(R.id.headerTitle)).getText().toString());
        WebView page = (WebView) menu.findViewById(R.id.webview);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The message argument prints the whole page when the check fails.
        assertTrue(html, html.contains("<p id=\"menu\" style=\"display:none;\">riverton-1001</p>"));
        assertTrue(html, html.contains(MenuWebViewActivity.MENU_API_KEY));

        // the report link shows a second after the page has loaded
        View wrongMenu = menu.findViewById(R.id.wrongMenuLayout);
        // onPageFinished is called by hand because the shadow web view loads nothing. The link
        // must still be hidden right after the call.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals(View.GONE, wrongMenu.getVisibility());
        // idleFor moves the looper clock on by one second, which runs the delayed task that shows
        // the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, wrongMenu.getVisibility());

        wrongMenu.performClick();
        Intent prompt = shadowOf(menu).getNextStartedActivity();
        assertEquals(menu.getString(R.string.report_menu_problem), prompt.getStringExtra("DIALOG_TITLE"));
        // the negative button: an outdated menu
        shadowOf(menu).receiveResult(prompt, Activity.RESULT_CANCELED, null);

        // Cancel is the answer that files the report, and the thank-you dialog follows it.
        assertEquals(menu.getString(R.string.thank_you), shadowOf(menu).getNextStartedActivity().getStringExtra("DIALOG_TITLE"));
        List<String> reports = mServer.getReports();
        // Polls every 20 ms for at most 250 rounds, about 5 seconds, since the report may land
        // after the thank-you appears.
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = mServer.getReports();
        }
        assertEquals("[menu 1001 OUT_OF_DATE]", reports.toString());
    }

    /** The page asks the menu service on this machine for its key; the service's replacement answers that key's menu and refuses others. */
    @Test
    public void menuPageAsksTheMenuService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuWebViewActivity.class);
        intent.putExtra("menu_key", "riverton-1001");
        MenuWebViewActivity menu = Robolectric.buildActivity(MenuWebViewActivity.class, intent).setup().get();
        String html = shadowOf((WebView) menu.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The page must name the menu service and carry both keys. The API key is checked as the
        // whole text of an element.
        assertTrue(html, html.contains("\"http://127.0.0.1:8765/menus/\"") && html.contains("<p id=\"menu\" style=\"display:none;\">riverton-1001</p>")
                && html.contains(">" + MenuWebViewActivity.MENU_API_KEY + "<"));

        // The local server also answers the menu path, so the page's request is made directly over
        // HTTP.
        String service = mServer.getBaseUrl() + "/menus/";
        HttpURLConnection answer = (HttpURLConnection) new URL(service + "riverton-1001?key=" + MenuWebViewActivity.MENU_API_KEY).openConnection();
        assertEquals(200, answer.getResponseCode());
        String json = new String(answer.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(json, json.contains("\"name\":\"Zum Goldenen Fisch\"") && json.contains("\"Mains\"") && json.contains("\"Lake perch fillets with fries\",\"price\":\"34.00\""));
        // An unknown menu gives 404 and a wrong API key 403, each checked by its status alone.
        assertEquals(404, ((HttpURLConnection) new URL(service + "riverton-1002?key=" + MenuWebViewActivity.MENU_API_KEY).openConnection()).getResponseCode());
        assertEquals(403, ((HttpURLConnection) new URL(service + "riverton-1001?key=OTHER_KEY").openConnection()).getResponseCode());
    }
}
