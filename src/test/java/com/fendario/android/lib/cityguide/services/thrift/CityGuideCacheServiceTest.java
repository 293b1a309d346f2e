package com.fendario.android.lib.cityguide.services.thrift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckInPicture;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigGroup;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigOption;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.ErrorResolution;
import com.fendario.android.lib.cityguide.services.thrift.gen.Options;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournal;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalOptions;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.api.CityGuideApiServer;

/**
 * The app's Thrift client path (TProtocolService, CityGuideCacheService) against the stand-in guide
 * API on a free loopback port, answering from the sample city Riverton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityGuideCacheServiceTest {

    private static final int RIVERTON = 60001;

    private CityGuideApiServer mServer;
    private File mCacheDir;

    @Before
    public void startServer() throws Exception {
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        mCacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thrift-cache");
        mCacheDir.mkdirs();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Pages follow Options' offset and limit; a page once fetched is read from the cache, with the server gone. */
    @Test
    public void restaurantsComePagedFromTheServerThenFromTheCache() throws Exception {
        CityGuideCacheService service = new CityGuideCacheService(mCacheDir.getPath(), mServer.getThriftUrl());

        List<TALocation> first = service.getRestaurants(RIVERTON, page(0, 2));
        List<TALocation> second = service.getRestaurants(RIVERTON, page(2, 2));
        mServer.stop();
        List<TALocation> again = new CityGuideCacheService(mCacheDir.getPath(), mServer.getThriftUrl())
                .getRestaurants(RIVERTON, page(0, 2));

        assertEquals(Arrays.asList(1001, 1002), ids(first));
        assertEquals(Arrays.asList(1003, 1004), ids(second));
        assertEquals("Zum Goldenen Fisch", first.get(0).name);
        assertEquals(first, again);
    }

    /** The configuration names the content database; it downloads over loopback and gunzips to the city's tables. */
    @Test
    public void configurationNamesTheContentDatabaseToDownload() throws Exception {
        AppConfig config = new CityGuideCacheService(mCacheDir.getPath(), mServer.getThriftUrl())
                .getConfiguration(RIVERTON, null, "en");
        File db = new File(mCacheDir, "update.sqlite");

        InputStream download = new URL(option(config, "ANDROID_CONTENT_DB_FULL")).openStream();
        FileUtils.extractFileToDestination(download, new FileOutputStream(db));

        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor restaurants = database.rawQuery("SELECT name FROM PointOfInterests WHERE pointOfInterestServerId = 1001", null);
        restaurants.moveToFirst();
        assertEquals("Zum Goldenen Fisch", restaurants.getString(0));
        restaurants.close();
        database.close();
        assertEquals("10", option(config, "ANDROID_CONTENT_DB_VERSION"));
    }

    /**
     * A signed-in user's check-in and its picture come back in the trip journal, the picture from
     * its URL; a token the server does not know is refused with a TaApiException asking to log in.
     */
    @Test
    public void checkInComesBackInTheTripJournal() throws Exception {
        mServer.registerToken("token-77", 77);
        CityGuideService.Client client = new CityGuideService.Client(
                TProtocolService.getHttpProtocol(CityGuideService.class, mServer.getThriftUrl()));
        TripJournalOptions opts = new TripJournalOptions();
        opts.platform = Platform.ANDROID;
        byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3 };

        CheckIn checkIn = client.checkIn("token-77", 3001, "2024-05-01 10:00:00+0000", true, "Lovely bridge",
                new Coordinate(47.05, 8.3), opts);
        CheckInPicture picture = client.addPictureToCheckIn("token-77", checkIn.objId,
                new PictureUpload().setData(jpeg), true, opts);
        List<TripJournal> journals = client.getTripJournals("token-77", RIVERTON);

        assertEquals(1, journals.size());
        assertEquals(checkIn.tripJournalId, journals.get(0).objId);
        CheckIn stored = journals.get(0).checkIns.get(0);
        assertEquals(3001, stored.location.locationId);
        assertEquals("Lovely bridge", stored.comment);
        assertEquals(picture.objId, stored.pictures.get(0).objId);
        assertArrayEquals(jpeg, read(new URL(stored.pictures.get(0).fullsizeUrl).openStream()));
        try {
            client.getTripJournals("token-unknown", RIVERTON);
            fail("an unknown token is refused");
        } catch (TaApiException e) {
            assertEquals(ErrorResolution.LOGIN.getValue(), e.getResolution());
        }
    }

    private static Options page(int offset, int limit) {
        return new Options().setOffset(offset).setLimit(limit);
    }

    private static List<Integer> ids(List<TALocation> locations) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TALocation location : locations) ids.add(location.locationId);
        return ids;
    }

    private static String option(AppConfig config, String key) {
        for (ConfigGroup group : config.groups) {
            for (ConfigOption option : group.options) {
                if (key.equals(option.key)) return option.value;
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        FileUtils.copyFile(in, out);
        return out.toByteArray();
    }
}
