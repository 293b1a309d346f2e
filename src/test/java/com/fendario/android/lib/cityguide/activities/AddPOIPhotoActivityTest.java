/*
 * Tests of the screen that adds a photo to a place, each run against a TripTestFixture that is
 * signed in afresh and stopped afterwards. AddPOIPhotoActivity is built from an intent that names
 * the image file, the request code that tells a camera shot from a gallery pick, and the place id.
 * Each test runs the main looper until the loading view is hidden and then checks the preview. The
 * camera test also saves a caption and, after the sync, reads the place's photos back from the
 * fixture's server. A separate test shows that the sync drops a queued share that has no picture.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TestMediaStore;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageCaptureHelper;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPOIPhotoActivityTest {

    private TripTestFixture mTrip;

    @Before
    public void signIn() throws Exception {
        // Without Facebook, so every test starts with a new server on a free port, the app's API
        // settings pointing at it, and empty trip tables.
        mTrip = TripTestFixture.signedIn(false);
    }

    @After
    public void stop() {
        // Signs out, restores the saved API URLs, clears the trip tables and stops the server, so
        // nothing carries into the next test.
        mTrip.stop();
    }

    /** A photo taken for a place: previewed, captioned, queued for upload and uploaded to the place by the sync. */
    @Test
    public void cameraPhotoOfAPlaceIsQueuedAndUploadedWithItsCaption() throws Exception {
        // what POIDetailFragment hands on once the camera has written the photo to the file it chose
        File photo = ImageCaptureHelper.createImageFile();
        // Any decodable picture will do here, because only the preview and the upload are checked,
        // never its pixels.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 90, 160));
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPOIPhotoActivity.class);
        // The file already holds the JPEG before the activity starts, as it would after the camera
        // wrote it.
        intent.putExtra("POI_IMAGE_PATH", photo.getAbsolutePath());
        intent.putExtra("POI_ADD_IMAGE_REQUEST_CODE", ImageCaptureHelper.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        // Place 1001 is also the id that getPhotos queries below, so the upload has to land on
        // this place.
        intent.putExtra("INTENT_POI_ID", 1001);

        final AddPOIPhotoActivity add = Robolectric.buildActivity(AddPOIPhotoActivity.class, intent).setup().get();
        // The preview loads off the main thread; idleUntil keeps running the main looper until the
        // loading view is gone, and fails after 60 seconds.
        TripTestFixture.idleUntil(() -> add.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) add.findViewById(R.id.photo)).getDrawable());

        ((TextView) add.findViewById(R.id.caption)).setText("Perch on the terrace");
        add.findViewById(R.id.rightButton).performClick();
        // The screen closes as soon as the photo is saved, so the upload is left to the sync that
        // awaitSync waits for.
        assertTrue(add.isFinishing());
        TripTestFixture.awaitSync();

        // the place's photos on the site: its two sample photos, then this one
        List<TAPhoto> photos = mTrip.client().getPhotos(1001, 0, 10).getPhotos();
        assertEquals(3, photos.size());
        assertEquals("Perch on the terrace", photos.get(2).title);
        // Zero pending shares of this entity type shows that the queued share left the pending
        // state once its upload succeeded.
        assertEquals(0, MShare.countPendingByShareEntityType(8));
    }

    /** A queued place photo whose picture is no longer in the database: the sync counts it as done and ends. */
    @Test
    public void queuedPhotoWithoutItsPictureIsDroppedBySync() throws Exception {
        MShare share = new MShare();
        share.shareEntityId = 999999;
        // This is the same entity type the other tests count, marked PENDING for the TRIPADVISOR
        // share type, so the sync treats it as a queued place photo.
        share.shareEntityType = 8;
        share.shareType = ShareType.TRIPADVISOR.getValue();
        share.status = ShareStatusType.PENDING.getValue();
        share.save();
        // Starts only the user-content part of the sync directly, without going through any
        // screen.
        ContentSyncHelper.getInstance(RuntimeEnvironment.getApplication()).uploadUserContentOnly();
        TripTestFixture.awaitSync();
        // The count drops to zero even though nothing could be uploaded, so the sync neither keeps
        // the share pending nor hangs.
        assertEquals(0, MShare.countPendingByShareEntityType(8));
    }

    /** A photo picked from a gallery that names no file (no data column) is read from its stream and previewed. */
    @Test
    public void pickedPhotoWithoutAFileIsReadFromItsStream() throws Exception {
        Uri picked = Uri.parse("content://photos.example/1");
        RoboCursor columns = new RoboCursor();
        // The cursor offers only a display name and no data column, so no file path can be read
        // from it and the activity has to open the stream that is registered below.
        columns.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        columns.setResults(new Object[][] { { "terrace.jpg" } });
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(picked, columns);
        resolver.registerInputStream(picked, new ByteArrayInputStream(TestMediaStore.jpeg(0x3060C0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPOIPhotoActivity.class).setData(picked);
        // A fresh target path is still passed, because the intent carries one on both the camera
        // and the gallery route.
        intent.putExtra("POI_IMAGE_PATH", ImageCaptureHelper.createImageFile().getAbsolutePath());
        intent.putExtra("POI_ADD_IMAGE_REQUEST_CODE", ImageCaptureHelper.PICK_IMAGE_ACTIVITY_REQUEST_CODE);
        intent.putExtra("INTENT_POI_ID", 1001);

        final AddPOIPhotoActivity add = Robolectric.buildActivity(AddPOIPhotoActivity.class, intent).setup().get();
        TripTestFixture.idleUntil(() -> add.findViewById(R.id.loading).getVisibility() == View.GONE);
        // A drawable is only present if the bytes from the content stream were decoded.
        assertNotNull(((ImageView) add.findViewById(R.id.photo)).getDrawable());
    }
}
