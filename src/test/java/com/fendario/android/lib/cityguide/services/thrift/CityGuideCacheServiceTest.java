package com.fendario.android.lib.cityguide.services.thrift;

import static org.junit.Assert.assertEquals;

import com.fendario.android.lib.cityguide.services.thrift.gen.Options;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;

import java.io.File;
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

    /**
     * The sample city's location id.
     */
    private static final int RIVERTON = 60001;

    private CityGuideApiServer mServer;
    private File mCacheDir;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, so parallel runs do not clash.
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        // Kept in a field because the second service below must read the same directory.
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
        // Offset 2 with limit 2 gives the third and fourth restaurants, 1003 and 1004.
        List<TALocation> second = service.getRestaurants(RIVERTON, page(2, 2));
        // the recommendations come from the sample city: the hotel's sights, by source
        assertEquals(Arrays.asList(3001, 3003), service.getCityGuideRecommendations(RIVERTON).get(0).recommendations.get("ET"));
        // With the server gone, the next answer can only come from the cache in mCacheDir.
        mServer.stop();
        // A new instance, so the result does not rest on anything the first one holds in fields.
        List<TALocation> again = new CityGuideCacheService(mCacheDir.getPath(), mServer.getThriftUrl())
                .getRestaurants(RIVERTON, page(0, 2));

        assertEquals(Arrays.asList(1001, 1002), ids(first));
        assertEquals(Arrays.asList(1003, 1004), ids(second));
        assertEquals("Zum Goldenen Fisch", first.get(0).name);
        // Compares the fetched locations field by field with the first page.
        assertEquals(first, again);
    }

    private static Options page(int offset, int limit) {
        return new Options().setOffset(offset).setLimit(limit);
    }

    private static List<Integer> ids(List<TALocation> locations) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TALocation location : locations) ids.add(location.locationId);
        return ids;
    }
}
