/*
 * Covers sign-in through the site's web page, opened from the welcome screen. The test posts the
 * page's form itself over HTTP, takes the redirect the local sign-in server returns, and hands it
 * to the web view client, which trades the code in it for the member. Results are awaited as an
 * alert dialog by pumping the main looper, and confirmed with its positive button. Both the web
 * and platform URLs in the shared CGContext config point at the one server started for each test.
 * The three tests cover a success, a refused code, and a screen recreated while the trade is held
 * open.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.login.PlatformLoginServer;

/** Sign-in with the site's account from the welcome screen: the web page's redirect is caught and its code traded for the member. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebViewActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    private PlatformLoginServer mServer;

    /** The sign-in service on a free port; the settings of this test's guide point at it. */
    @Before
    public void startSignInService() throws IOException {
        // Port 0 lets the server pick a free port. Both URLs are set afterwards because they carry
        // that port.
        mServer = PlatformLoginServer.start(0);
        CGContext.getInstance().mConfig.setProperty("TA_WEB_URL", mServer.getBaseUrl());
        CGContext.getInstance().mConfig.setProperty("TA_PLATFORM_API_URL", mServer.getBaseUrl());
    }

    @After
    public void stop() {
        // This runs even when a test fails, so a signed-in member never carries over into the next
        // test.
        UserLoginHelper.logout();
        mServer.stop();
    }

    /** The member signs in on the page; OK on the welcome message returns to the welcome screen, which opens home. */
    @Test
    public void signInOnTheSitePageStoresTheMembersProfileThenOpensHome() throws Exception {
        WelcomeActivity welcome = welcome();
        LoginWebViewActivity login = openSignIn(welcome);
        WebView page = (WebView) login.findViewById(R.id.webview);

        // The shadow web view runs no page, so the form is sent by hand to the URL the page
        // loaded, and the returned redirect stands for the browser's next load.
        String redirect = submit(shadowOf(page).getLastLoadedUrl(), "username=jane.rivers&password=riverton1");
        // True means the client handles the redirect itself rather than letting the web view load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        AlertDialog dialog = awaitDialog();

        assertEquals(login.getString(R.string.login_successful_prompt, "Jane R"), shadowOf(dialog).getMessage().toString());
        // The profile is stored as a JSON string in preferences under this key, and its token must
        // equal the one the helper reports.
        JSONObject stored = new JSONObject((String) PreferenceHelper.get(login.getApplicationContext(), "USER_LOGGED_IN_JSON_OBJECT_V2"));
        assertEquals(101, stored.getInt("id"));
        assertEquals("jane.rivers", stored.getString("username"));
        assertEquals(stored.getString("token"), UserLoginHelper.getUserToken());

        ok(dialog);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // peek leaves the login request queued. Its intent is used to hand the login's OK back to
        // the welcome screen by hand, after which the welcome screen starts home and finishes.
        shadowOf(welcome).receiveResult(shadowOf(welcome).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /** A code the service refuses leaves the user signed out, with the message that closes the screen. */
    @Test
    public void refusedCodeLeavesTheUserSignedOut() throws Exception {
        LoginWebViewActivity login = openSignIn(welcome());
        WebView page = (WebView) login.findViewById(R.id.webview);
        // The redirect is built by hand from the client id in config and carries a code the server
        // refuses.
        String clientId = CGContext.getInstance().mConfig.getProperty("TA_API_CLIENT_ID");

        page.getWebViewClient().shouldOverrideUrlLoading(page, "ta" + clientId + "://fendario.com?access_code=made-up");
        AlertDialog dialog = awaitDialog();

        // A refused code shows the network-unavailable message and leaves the result as cancelled.
        assertEquals(login.getString(R.string.network_unavailable_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(UserLoginHelper.isUserLoggedIn());
        ok(dialog);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    /** The phone is turned while the code is traded: the screen shown after the turn welcomes the member and returns OK. */
    @Test
    public void signInEndingAfterThePhoneTurnedIsReportedByTheTurnedScreen() throws Exception {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.tripSignIn).performClick();
        // The controller is kept, not just the activity, so the screen can be recreated while the
        // sign-in is under way.
        ActivityController<LoginWebViewActivity> screen = Robolectric.buildActivity(LoginWebViewActivity.class,
                shadowOf(welcome).peekNextStartedActivityForResult().intent).setup();
        WebView page = (WebView) screen.get().findViewById(R.id.webview);
        final CountDownLatch turned = new CountDownLatch(1);
        // Each token the server hands out first waits on the latch, so the trade stays unfinished
        // until the screen has been recreated.
        mServer.setTokenListener((token, userId, username) -> {
            try {
                turned.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread running the listener can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        });

        String redirect = submit(shadowOf(page).getLastLoadedUrl(), "username=jane.rivers&password=riverton1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
        // recreate destroys and rebuilds the activity, as turning the phone does. The new instance
        // is the one that must show the dialog and set the result.
        LoginWebViewActivity login = screen.recreate().get();
        // Only now is the trade let through, so its answer reaches the recreated screen.
        turned.countDown();
        ok(awaitDialog());

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    private static WelcomeActivity welcome() {
        // The welcome screen is marked as the app's first run.
        Intent intent = new Intent().putExtra(WelcomeActivity.INTENT_APP_LOADED_FIRST_TIME, true);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** The welcome screen's sign-in link opens the sign-in page in the web view. */
    private static LoginWebViewActivity openSignIn(WelcomeActivity welcome) {
        welcome.findViewById(R.id.tripSignIn).performClick();
        // peek, not get, so the request stays queued for later checks.
        ShadowActivity.IntentForResult started = shadowOf(welcome).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(LoginWebViewActivity.class, started.intent).setup().get();
    }

    /** What the browser does with the page's form: posts it, and gets the redirect back. */
    private static String submit(String pageUrl, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the URL carrying the
        // code, stay readable.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        // setDoOutput makes the request a POST, and the form is written as UTF-8 bytes.
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posts, such as finishing the screen and setting its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, and null is returned if no dialog
        // appears. The latest dialog is kept for the whole test, so one already shown counts at
        // once.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
