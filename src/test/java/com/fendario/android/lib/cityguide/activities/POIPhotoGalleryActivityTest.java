package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.views.PhotoGalleryView;

import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CityGuideApiServer;

/** The photos of a place, against the guide's web API replacement on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class POIPhotoGalleryActivityTest {

    /**
     * Place id of the covered bridge.
     */
    private static final int BRIDGE = 3001;
    /**
     * Registered with the server for user 4712 in startServer.
     */
    private static final String TOKEN = "token-paul-4712";

    /** A context of its own for the test. */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    private CityGuideApiServer mServer;
    private final Properties mSaved = new Properties();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; its URL is read back from it.
        mServer = CityGuideApiServer.start(RuntimeEnvironment.getApplication(), 0);
        Properties config = CGContext.getInstance().mConfig;
        // Both API URLs are pointed at the server, so either one the guide uses reaches it.
        for (String key : new String[] {"API_THRIFT_URL", "BETA_API_THRIFT_URL"}) {
            // Both keys must be in the config: Properties.setProperty throws on a null value.
            mSaved.setProperty(key, config.getProperty(key));
            config.setProperty(key, mServer.getThriftUrl());
        }
        mServer.registerToken(TOKEN, 4712, "paul.pixel");
    }

    @After
    public void stopServer() {
        // Puts back the saved URLs before the server goes away.
        CGContext.getInstance().mConfig.putAll(mSaved);
        mServer.stop();
    }

    /**
     * The covered bridge's gallery: its own photo first, then the ones the site has for it (a
     * photo another traveller added last, with its caption); "all photos" shows them in a grid,
     * where a photo opens the gallery again.
     */
    @Test
    public void placesGalleryShowsItsPhotosAndTheirGrid() throws Exception {
        CityGuideService.Client site = new CityGuideService.Client(
                TProtocolService.getHttpProtocol(CityGuideService.class, mServer.getThriftUrl()));
        // A caption is sent with a few bytes as the photo's data.
        site.addPhoto(TOKEN, BRIDGE, new PictureUpload().setData(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2})
                .setCaption("Morning light on the bridge"));
        // The site's own list of photos, read back to compare URLs with the grid.
        List<TAPhoto> photos = site.getPhotos(BRIDGE, 0, 20).photos;

        Intent open = new Intent().putExtra(POIPhotoGalleryActivity.INTENT_POI_ID, BRIDGE);
        POIPhotoGalleryActivity gallery = Robolectric.buildActivity(POIPhotoGalleryActivity.class, open).setup().get();
        PhotoGalleryView pager = (PhotoGalleryView) gallery.findViewById(R.id.gallery);
        // The adapter is set only once the background load has finished.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The last photo is the one just added, so its caption shows.
        pager.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Morning light on the bridge", ((TextView) gallery.findViewById(R.id.photoCaption)).getText().toString());

        // "all photos" opens the grid of the same photos; a photo there opens it in the gallery
        gallery.findViewById(R.id.photoGridLayout).performClick();
        Intent gridIntent = shadowOf(gallery).getNextStartedActivity();
        POIPhotoGridActivity grid = Robolectric.buildActivity(POIPhotoGridActivity.class, gridIntent).setup().get();
        GridView thumbnails = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(3, thumbnails.getAdapter().getCount());
        // No view is passed; position and id are both 2.
        thumbnails.performItemClick(null, 2, 2);
        Intent back = shadowOf(grid).getNextStartedActivity();
        assertEquals(POIPhotoGalleryActivity.class.getName(), back.getComponent().getClassName());
        // The grid's photo links to the same large picture the site lists for it.
        assertEquals(((MMedia) thumbnails.getAdapter().getItem(2)).largePicture, photos.get(2).large.url);
    }

    /** Runs the main looper (and so what the background tasks post to it) until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after thirty seconds.
        long end = System.currentTimeMillis() + 30000;
        // Runs the work already posted before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
