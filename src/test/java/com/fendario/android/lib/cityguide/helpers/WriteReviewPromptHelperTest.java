/*
 * Tests the review prompt end to end. Visited places are saved as MRecent rows, a location is fed
 * to the shared listener, and the shared helper's page counter is set near its limit. The home
 * screen, as the 20th screen, then offers the prompt. Accepting it opens HaveBeenThereActivity and
 * stores -1 in the counter for good. Picking a listed place starts WriteReviewActivity with that
 * place's id. awaitStarted waits for each screen by polling the activity's started intents while
 * running the main looper.
 */
package com.fendario.android.lib.cityguide.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.activities.HaveBeenThereActivity;
import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.activities.TextActivity;
import com.fendario.android.lib.cityguide.activities.WriteReviewActivity;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WriteReviewPromptHelperTest {

    /**
     * Server ids of the places saved as visited below.
     */
    private static final int[] VISITED = { 1001, 3001, 5002 };

    /** A fresh city database: the places the user has been to are recorded there. */
    @Rule
    public final GuideStart mStart = new GuideStart();

    /**
     * On the 20th screen, the home screen offers to review the places the user has been to in the
     * city; OK opens them, one is picked for a review, and the offer is not made again.
     */
    @Test
    public void promptOnTheTwentiethScreenOpensTheVisitedPlaces() throws Exception {
        for (int poiId : VISITED) {
            // Each row is saved into the fresh database the rule provides.
            MRecent recent = new MRecent(poiId);
            recent.recentEntityType = 1;
            recent.poiDetailViewCount = 3;
            recent.save();
        }
        Location bridge = new Location("gps");
        bridge.setLatitude(47.05);
        bridge.setLongitude(8.309);
        // The position is passed to the shared location listener before the home screen is built.
        CGContext.getInstance().mLocationListener.onLocationChanged(bridge);
        WriteReviewPromptHelper prompt = CGContext.getInstance().mWriteReviewPromptHelper;
        // 18 screens seen so far; each screen started counts one more
        prompt.mAppPageViewCount = 18;
        Robolectric.buildActivity(TextActivity.class).setup();
        // Starting one screen raises the counter from 18 to 19.
        assertEquals(19, prompt.mAppPageViewCount);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent offer = awaitStarted(home, CustomDialogActivity.class);
        assertEquals(home.getString(R.string.write_review_prompt_msg), offer.getStringExtra("DIALOG_MESSAGE_3"));
        // Showing the offer resets the counter to 0.
        assertEquals(0, prompt.mAppPageViewCount);

        shadowOf(home).receiveResult(offer, Activity.RESULT_OK, null);
        Intent visitedIntent = awaitStarted(home, HaveBeenThereActivity.class);
        // Accepting sets the counter to -1.
        assertEquals(-1, prompt.mAppPageViewCount);
        HaveBeenThereActivity visited = Robolectric.buildActivity(HaveBeenThereActivity.class, visitedIntent).setup().get();
        // off for good: the screens that follow count no more views
        assertEquals(-1, prompt.mAppPageViewCount);

        ListView list = visited.getListView();
        // Polls for up to 100 rounds of 20 ms until the adapter exists and holds all five rows.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 5); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the list's header, the three places, the footer
        assertEquals(5, list.getAdapter().getCount());
        // Position 2 is the second of the three places, after the header at position 0.
        MPointOfInterest picked = (MPointOfInterest) list.getAdapter().getItem(2);
        shadowOf(list).performItemClick(2);
        Intent write = awaitStarted(visited, WriteReviewActivity.class);
        assertEquals(picked.pointOfInterestServerId, write.getIntExtra(WriteReviewActivity.INTENT_POI_ID, 0));
    }

    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Each pass either consumes one started intent, skipping intents for other screens, or,
        // when none is waiting, sleeps 20 ms and runs the looper. It gives up after 200 passes.
        for (int i = 0; i < 200; i++) {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
