package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.map.osm.models.OsmModel;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.NotificationHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.CityGuideApiServer;

/**
 * Downloading the offline content updates (ContentSyncHelper's DownloadContentUpdate) against the
 * guide's web API replacement on a free loopback port: the server publishes a newer content
 * database of Riverton, made here from the app's own one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncActivityTest {

    private static final int RIVERTON = 60001;
    private static final String LOCAL_URL = "http://127.0.0.1:8765";

    /** A context of its own: what the test downloads or adds stays out of the other tests. */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    private CityGuideApiServer mServer;
    private final Properties mSaved = new Properties();
    private final Boolean mDialogShowed = ReflectionHelpers.getStaticField(HomeActivity.class, "mContentUpdateDialogShowed");

    @Before
    public void startServer() throws Exception {
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        Properties config = CGContext.getInstance().mConfig;
        for (String key : new String[] {"API_THRIFT_URL", "BETA_API_THRIFT_URL"}) {
            mSaved.setProperty(key, config.getProperty(key));
            config.setProperty(key, mServer.getThriftUrl());
        }
        // one per process, made with the settings of its time
        ReflectionHelpers.setStaticField(ContentSyncHelper.class, "mContentSyncService", null);
    }

    @After
    public void stopServer() {
        CGContext.getInstance().mConfig.putAll(mSaved);
        ReflectionHelpers.setStaticField(ContentSyncHelper.class, "mContentSyncService", null);
        ReflectionHelpers.setStaticField(HomeActivity.class, "mContentUpdateDialogShowed", mDialogShowed);
        mServer.stop();
    }

    /**
     * Content last updated 40 days ago: the home banner offers the update; "update now" downloads
     * the map database, the newer content database (swapped in, the user's saved place
     * kept) and the pictures it names that are not on the device.
     */
    @Test
    public void updateFromTheHomeBannerInstallsTheNewerContentKeepingTheUsersData() throws Exception {
        MBookmark saved = new MBookmark(1001);
        saved.bookmarkEntityType = 1;
        saved.saveIfNotExist();
        String oldDbName = CGContext.getInstance().getCityGuideDbName();
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "DB_LAST_UPDATED_TIME",
                System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        mServer.publishContentDb(RIVERTON, "riverton_new.sqlite", newerContentDb(10, mServer.getBaseUrl()), now());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.updateAvailableMessageLayout).getVisibility());
        home.findViewById(R.id.updateNow).performClick();
        ContentSyncHelper sync = ContentSyncHelper.getInstance(home);
        awaitDownload(sync, null);

        // the newer content is the one in use, with the user's data
        MPointOfInterest restaurant = MPointOfInterest.getByServerId(1001);
        restaurant.fetchBookmark();
        assertEquals("Zum Goldenen Fisch am See", restaurant.name);
        assertTrue(restaurant.mIsBookmarked);
        String newDbName = CGContext.getInstance().getCityGuideDbName();
        assertTrue(newDbName.startsWith("city_guide_"));
        assertFalse(CGContext.getInstance().mStorageManager.getDatabasePath(RuntimeEnvironment.getApplication(), oldDbName).exists());
        // the full map database in use
        String mapDbName = (String) PreferenceHelper.get(RuntimeEnvironment.getApplication(), "MAP_DB_NAME");
        assertEquals(new File(CGContext.getInstance().mStorageManager.mOsmDbDir, mapDbName), OsmModel.mDbHelper.getDatabaseFile());
        // every picture of the new content is on the device
        for (String url : MMedia.getAllSmallPictureUrls()) {
            assertTrue(url, new File(new ImageManagerHelper().getLocalImagePath(url)).exists());
        }
        assertEquals(ContentSyncHelper.STATUS_UP_TO_DATE, sync.mMapStatus);
        assertEquals(ContentSyncHelper.STATUS_UP_TO_DATE, sync.mDbStatus);
        // the progress was shown on the home screen, and is gone
        ProgressBar progress = (ProgressBar) home.findViewById(R.id.updateProgressBar);
        assertTrue(progress.getProgress() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.updateContentLayout).getVisibility());
    }

    /**
     * On a start with no content ever downloaded, the home screen asks in a dialog; "download now"
     * runs the update.
     */
    @Test
    public void firstStartDialogDownloadsTheContent() throws Exception {
        // a new process, the content never updated
        ReflectionHelpers.setStaticField(HomeActivity.class, "mContentUpdateDialogShowed", null);
        for (String key : new String[] {"DB_LAST_UPDATED_TIME", "MAP_DB_LAST_UPDATED_TIME", "PICTURES_LAST_UPDATED_TIME"}) {
            PreferenceHelper.set(RuntimeEnvironment.getApplication(), key, null);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onWindowFocusChanged(true);

        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        CustomDialogActivity dialog = Robolectric.buildActivity(CustomDialogActivity.class, ask).setup().get();
        assertEquals(home.getString(R.string.content_update_available), text(dialog, R.id.customDialogTitle));
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.customDialogButtonLayout);
        assertEquals(home.getString(R.string.download_now), ((TextView) ((ViewGroup) buttons.getChildAt(0)).getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(home).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
        ContentSyncHelper sync = ContentSyncHelper.getInstance(home);
        awaitDownload(sync, null);

        assertEquals(ContentSyncHelper.STATUS_UP_TO_DATE, sync.mDbStatus);
        assertNotNull(PreferenceHelper.get(RuntimeEnvironment.getApplication(), "DB_LAST_UPDATED_TIME"));
    }

    /**
     * The update screen shows the picture download under way (with its notification); pause
     * cancels it: the notification goes, and the pictures are still to update.
     */
    @Test
    public void pauseCancelsThePictureDownload() throws Exception {
        // a picture server that takes the requests and never answers
        ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        mServer.publishContentDb(RIVERTON, "riverton_new.sqlite",
                newerContentDb(10, "http://127.0.0.1:" + stalled.getLocalPort()), now());
        ContentSyncActivity screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get();
        ContentSyncHelper sync = ContentSyncHelper.getInstance(screen);

        screen.findViewById(R.id.updateButton).performClick();
        View photos = screen.findViewById(R.id.photosUpdateLayout);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // the download posts its progress and changes the notification on its own thread
        idleUntil(() -> {
            Notification notification = shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_PROGRESS_ID);
            return photos.findViewById(R.id.progressBarLayout).getVisibility() == View.VISIBLE && notification != null
                    && screen.getString(R.string.third_step_update).equals(String.valueOf(notification.tickerText));
        });
        assertEquals(screen.getString(R.string.updating), text(screen, R.id.updateButtonTextView));
        assertTrue(text(photos, R.id.progressBarText).matches("\\d+%, \\d+ of \\d+ photos "));

        screen.findViewById(R.id.updateButton).performClick();
        stalled.close();
        AsyncTask<?, ?, ?> download = awaitDownload(sync, null);

        assertTrue(download.isCancelled());
        assertEquals(0, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(ContentSyncHelper.STATUS_NEED_TO_UPDATE, sync.mPhotoStatus);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.updatesAvailable).getVisibility());
        assertEquals(screen.getString(R.string.new_updates_available), text(screen, R.id.updateButtonTextView));
    }

    /**
     * A content database newer than the app (its DB_VERSION) is not downloaded: the app keeps its
     * own. With the server out of reach, the map and content rows tell of a network error.
     */
    @Test
    public void databaseNewerThanTheAppIsRefusedAndAnUnreachableServerReported() throws Exception {
        String dbName = CGContext.getInstance().getCityGuideDbName();
        String restaurant = MPointOfInterest.getByServerId(1001).name;
        mServer.publishContentDb(RIVERTON, "riverton_new.sqlite", newerContentDb(11, mServer.getBaseUrl()), now());
        ContentSyncActivity screen = Robolectric.buildActivity(ContentSyncActivity.class).setup().get();
        ContentSyncHelper sync = ContentSyncHelper.getInstance(screen);

        screen.findViewById(R.id.updateButton).performClick();
        awaitDownload(sync, null);
        assertEquals(ContentSyncHelper.STATUS_UP_TO_DATE, sync.mDbStatus);
        assertEquals(dbName, CGContext.getInstance().getCityGuideDbName());
        assertEquals(restaurant, MPointOfInterest.getByServerId(1001).name);

        AsyncTask<?, ?, ?> first = ReflectionHelpers.getField(sync, "mDownloadContentUpdateTask");
        mServer.stop();
        screen.findViewById(R.id.updateButton).performClick();
        awaitDownload(sync, first);
        String networkError = "Update Interrupted \nNetwork Error";
        assertEquals(networkError, text(screen.findViewById(R.id.mapUpdateLayout), R.id.contentUpdated));
        assertEquals(networkError, text(screen.findViewById(R.id.reviewsUpdateLayout), R.id.contentUpdated));
        assertEquals(ContentSyncHelper.ERROR_STATUS_NETWORK, sync.mDbErrorStatus);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /**
     * Riverton's database as the app ships it, with a renamed restaurant, its pictures served by
     * the server at picturesBase and the given user_version.
     */
    private static byte[] newerContentDb(int userVersion, String picturesBase) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "riverton_new.sqlite");
        FileUtils.extractFileToDestination(RuntimeEnvironment.getApplication().getAssets().open("databases/riverton.sqlite"),
                new FileOutputStream(file));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE PointOfInterests SET name = ? WHERE pointOfInterestServerId = 1001", new Object[] {"Zum Goldenen Fisch am See"});
        db.execSQL("UPDATE Medias SET smallPicture = replace(smallPicture, ?, ?), largePicture = replace(largePicture, ?, ?)",
                new Object[] {LOCAL_URL, picturesBase, LOCAL_URL, picturesBase});
        db.setVersion(userVersion);
        db.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileUtils.copyFile(new FileInputStream(file), bytes);
        file.delete();
        return bytes.toByteArray();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() - 60000));
    }

    /** Waits until a content download that the helper started after the previous one has ended, its end handled. */
    private static AsyncTask<?, ?, ?> awaitDownload(ContentSyncHelper sync, AsyncTask<?, ?, ?> previous) throws InterruptedException {
        idleUntil(() -> {
            AsyncTask<?, ?, ?> download = ReflectionHelpers.getField(sync, "mDownloadContentUpdateTask");
            return download != null && download != previous && download.getStatus() == AsyncTask.Status.FINISHED;
        });
        return ReflectionHelpers.getField(sync, "mDownloadContentUpdateTask");
    }

    /** Runs the main looper (and so what the background tasks post to it) until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
