package com.fendario.android.lib.cityguide;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.common.location.TALocationClient;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.CityGuideApiServer;

/**
 * What the tests of the user's own trip (saves, check-ins, trip journal, custom places, sync)
 * share: the guide's web API replacement on a free loopback port with the app's settings pointing
 * at it, a member signed in the way UserLoginHelper stores it (with the token registered on the
 * server), no trip data left from other tests, and a way to let the app's background work finish.
 */
public final class TripTestFixture {

    /**
     * The member id, token and user name are registered on the server and passed to login
     * together; change them in both places or the server will not recognise Jane.
     */
    public static final int MEMBER_ID = 4711;
    public static final String TOKEN = "token-jane-4711";
    public static final String FACEBOOK_TOKEN = "fb-token-jane";

    private CityGuideApiServer mServer;
    /**
     * Holds the two API URLs that signedIn replaced, so stop can put the app's own settings back.
     */
    private final Properties mSaved = new Properties();

    private TripTestFixture(CityGuideApiServer server) {
        mServer = server;
    }

    /** Starts the server, points the app at it, clears the trip data and signs Jane in (with Facebook when asked). */
    public static TripTestFixture signedIn(boolean withFacebook) throws Exception {
        // the framework's clock (Time.setToNow, which dates a check-in) shows the wall time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Port 0 lets the server take any free port. serverUp later reuses that port through
        // getPort.
        TripTestFixture fixture = new TripTestFixture(CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0));
        Properties config = CGContext.getInstance().mConfig;
        for (String key : new String[] {"API_THRIFT_URL", "BETA_API_THRIFT_URL"}) {
            // Both keys must already have a value here, since Properties.setProperty does not
            // accept null.
            fixture.mSaved.setProperty(key, config.getProperty(key));
            config.setProperty(key, fixture.mServer.getThriftUrl());
        }
        // This comes before the sign-in so that a sync left running by an earlier test is
        // cancelled. The next getInstance then reads the URLs set above.
        resetSyncHelper();
        clearTrip();
        CGContext.getInstance().mLocationListener.setSpoofedLocation(null, null); // the fixes given by at() count
        fixture.mServer.registerToken(TOKEN, MEMBER_ID, "jane.rivers");
        JSONObject member = new JSONObject().put("id", MEMBER_ID).put("username", "jane.rivers")
                .put("firstname", "Jane").put("lastname", "Rivers");
        if (withFacebook) {
            member.put("facebookAccessToken", FACEBOOK_TOKEN).put("facebookExpiresIn", "0");
        }
        // The token was registered just before, so calls the app makes straight after login are
        // accepted.
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), TOKEN, 0, member);
        return fixture;
    }

    public void stop() {
        // Sign-out comes before the settings are restored and the data cleared, so nothing signed
        // in runs against the old URLs. The server is stopped last.
        UserLoginHelper.logout();
        CGContext.getInstance().mConfig.putAll(mSaved);
        forgetLocation();
        resetSyncHelper();
        clearTrip();
        mServer.stop();
    }

    /** The server goes away (its port stays unanswered). */
    public void serverDown() {
        // mServer is kept, so serverUp can still read its port.
        mServer.stop();
    }

    /** The server is back on the same port, knowing Jane's token, with nothing else kept. */
    public void serverUp() throws Exception {
        // The same port keeps the URL in the app's settings valid. A new server knows nothing, so
        // the token is registered again.
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), mServer.getPort());
        mServer.registerToken(TOKEN, MEMBER_ID, "jane.rivers");
    }

    public CityGuideApiServer server() {
        return mServer;
    }

    /** A client of the server, to see what it holds. */
    public CityGuideService.Client client() {
        return new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class, mServer.getThriftUrl()));
    }

    /** A location fix, as the location client delivers it. */
    public static void at(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        CGContext.getInstance().mLocationListener.onLocationChanged(fix);
    }

    /** No fix known any more, as before the first one. */
    private static void forgetLocation() {
        // Reflection on a private field: renaming mLastLocation in TALocationClient breaks this
        // silently.
        ReflectionHelpers.setField(TALocationClient.class, CGContext.getInstance().mLocationListener, "mLastLocation", null);
    }

    /** Runs the main looper (and so the results of background tasks) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows 60 s in all. The condition is checked after each idle, and the 20 ms sleep gives
        // background threads time to post their results.
        long end = System.currentTimeMillis() + 60000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a button of the dialog shown last (its listener runs through the main looper). */
    public static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the last sync that ContentSyncHelper started, and the content update it chains to, have ended. */
    public static void awaitSync() throws InterruptedException {
        final ContentSyncHelper sync = ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication());
        // The field names are read by reflection and must match ContentSyncHelper's.
        idleUntil(() -> finished(ReflectionHelpers.getField(sync, "mSyncUserAndContentTask"))
                && finished(ReflectionHelpers.getField(sync, "mDownloadContentUpdateTask")));
    }

    private static boolean finished(AsyncTask<?, ?, ?> task) {
        // A null task was never started, so it counts as ended.
        return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
    }

    /** ContentSyncHelper is one per process; the next getInstance makes a new one with the current settings. */
    private static void resetSyncHelper() {
        // Reflection on the singleton field: a rename breaks the reset.
        ContentSyncHelper running = ReflectionHelpers.getStaticField(ContentSyncHelper.class, "mContentSyncService");
        if (running != null) running.cancelContentSync();
        ReflectionHelpers.setStaticField(ContentSyncHelper.class, "mContentSyncService", null);
    }

    private static void clearTrip() {
        MBookmark.deleteAll();
        MCheckIn.deleteAll();
        MShare.deleteAll();
        MUserPointOfInterest.deleteAll();
    }
}
