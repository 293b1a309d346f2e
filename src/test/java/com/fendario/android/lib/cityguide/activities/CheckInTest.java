/*
 * Check-in tests run against a signed-in TripTestFixture, with the package manager reporting a
 * camera and TestMediaStore installed so takePhoto can turn the capture URI into a file. The first
 * test goes from the nearby suggestions list through CheckInActivity, adding a comment and a
 * camera photo, and ends with what the server holds after the sync and the server ids written back
 * to the local rows. The second seeds a recent-view row and a location fix so the home screen
 * shows its check-in prompt. Both tests report the location through TripTestFixture.at before they
 * build any screen.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TestMediaStore;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.common.utils.DateUtil;

import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private TripTestFixture mTrip;

    @Before
    public void signIn() throws Exception {
        mTrip = TripTestFixture.signedIn(false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // takePhoto relies on this to find the file behind the URI that the capture intent names.
        TestMediaStore.install();
    }

    @After
    public void stop() {
        mTrip.stop();
    }

    /**
     * Standing by the riverside trattoria: the nearest place is offered first; the check-in with a
     * comment and a photo from the camera is stored, uploaded with its photo, and the home screen opens.
     */
    @Test
    public void checkInAtTheNearestPlaceWithACommentAndACameraPhoto() throws Exception {
        // The fix is delivered before the list screen is built, so the suggestions it loads are
        // ordered from this position.
        TripTestFixture.at(47.0456, 8.3127);
        CheckInSuggestionListActivity nearby = Robolectric.buildActivity(CheckInSuggestionListActivity.class).setup().get();
        final ListView list = nearby.getListView();
        // The suggestions load in the background; the wait ends once the adapter holds more than
        // two rows, enough for the row read at position 1.
        TripTestFixture.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("Trattoria Riva", ((MPointOfInterest) list.getAdapter().getItem(1)).name);

        shadowOf(list).performItemClick(1);
        // The click only records an activity started for a result, so the check-in screen is built
        // here from that same intent.
        Intent intent = shadowOf(nearby).getNextStartedActivityForResult().intent;
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
        ((TextView) checkIn.findViewById(R.id.comment)).setText("Pizza by the river");
        checkIn.findViewById(R.id.addPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // camera
        // Plays the camera app: checks the capture intent, writes a JPEG where it asks, and
        // returns OK.
        takePhoto(checkIn);
        // The gallery strip becomes visible only after the returned photo has been handled.
        TripTestFixture.idleUntil(() -> checkIn.findViewById(R.id.imageGalleryView).getVisibility() == View.VISIBLE);

        checkIn.findViewById(R.id.checkInButton).performClick();
        // Saving runs in the background, so the wait lasts until the screen is finishing rather
        // than checking it straight after the tap.
        TripTestFixture.idleUntil(checkIn::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(checkIn).getNextStartedActivity().getComponent().getClassName());
        TripTestFixture.awaitSync();

        // The server's list of check-ins for Jane's token, read back through a client of the
        // fixture's server.
        List<CheckIn> uploaded = mTrip.client().getCheckIns(TripTestFixture.TOKEN, 60001);
        assertEquals(1, uploaded.size());
        // The uploaded check-in names the place picked at position 1, not merely some nearby
        // place.
        assertEquals(1003, uploaded.get(0).location.locationId);
        assertEquals("Pizza by the river", uploaded.get(0).comment);
        assertEquals(1, uploaded.get(0).pictures.size());
        MCheckIn stored = MCheckIn.getListCheckIns().get(0);
        // The local row now carries the server's ids for the check-in and for its picture, which
        // shows that the sync wrote back what the server answered.
        assertEquals(uploaded.get(0).objId, stored.checkInServerId);
        stored.fetchPictures();
        assertEquals(uploaded.get(0).pictures.get(0).objId, stored.mPicturesList.get(0).mediaServerId);
    }

    /** A place looked at several times and stood at now: the home screen asks whether Jane has been there, and opens its check-in. */
    @Test
    public void homeScreenAsksToCheckInAtAPlaceOftenLookedAtWhenStandingThere() throws Exception {
        MRecent recent = new MRecent();
        // The recent row stands for place 3001 and is dated now; the fixture's cleanup deletes
        // only bookmarks, check-ins, shares and user places, so this row is deleted in the finally
        // block.
        recent.recentEntityType = 1;
        recent.recentEntityTypeId = 3001;
        recent.poiDetailViewCount = 3;
        recent.recentLogDate = DateUtil.longToSqlDateFormat(System.currentTimeMillis());
        recent.save();
        try {
            // The fix has to be known before HomeActivity is built, so the home screen can match
            // it against the recently viewed place.
            TripTestFixture.at(47.0501, 8.3091);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            View prompt = home.findViewById(R.id.checkInPopupButtonLayout);
            // The prompt appears only after the home screen's background check has finished.
            TripTestFixture.idleUntil(() -> prompt.getVisibility() == View.VISIBLE);
            assertEquals(home.getString(R.string.home_screen_check_in_popup_msg, "Riverton Covered Bridge"),
                    ((TextView) home.findViewById(R.id.checkInPopupText)).getText().toString());

            prompt.performClick();
            Intent checkIn = shadowOf(home).getNextStartedActivity();
            assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
            assertEquals(3001, checkIn.getIntExtra(CheckInActivity.INTENT_POI_ID, 0));
            // Tapping the prompt also hides it once the check-in screen has been started.
            assertEquals(View.GONE, prompt.getVisibility());
        } finally {
            recent.delete();
        }
    }

    /** The camera app: writes a JPEG where the intent asks, and answers OK. */
    private static void takePhoto(Activity activity) throws Exception {
        // Takes the most recent activity started for a result, which is the capture that the
        // camera item launched.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(TestMediaStore.file(activity, output).toPath(), TestMediaStore.jpeg(0xC87828));
        // The result carries no data intent, because the photo is already in the file named by
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }
}
