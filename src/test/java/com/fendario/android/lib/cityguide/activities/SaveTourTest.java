/*
 * Checks the save toggle on a tour map against a signed-in TripTestFixture, which supplies a
 * server client and a sync wait. Saving writes a local bookmark and sends it right away. Unsaving
 * removes the bookmark locally, and the server's list empties only after uploadUserContentOnly and
 * another sync wait. The fixture is created before the test and stopped after it.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourSave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveTourTest {

    private TripTestFixture mTrip;

    @Before
    public void signIn() throws Exception {
        mTrip = TripTestFixture.signedIn(false);
    }

    @After
    public void stop() {
        mTrip.stop();
    }

    /** The save toggle on a tour's map saves the tour at once on the server; unsaving waits for the next sync. */
    @Test
    public void saveToggleOnTheTourMapSavesAndUnsavesTheTour() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourMapActivity.class);
        intent.putExtra(TourMapActivity.INTENT_TOUR_ID, 1);
        TourMapActivity tour = Robolectric.buildActivity(TourMapActivity.class, intent).setup().get();
        ToggleButton save = (ToggleButton) tour.findViewById(R.id.tourStopSaveButton);
        assertFalse(save.isChecked());

        save.performClick();
        // The local bookmark already exists when performClick returns, before any reply from the
        // server.
        assertNotNull(MBookmark.getByEntityTypeAndTypeId(2, 1));
        // Waits for the immediate save to reach the server before the server's list is read.
        TripTestFixture.awaitSync();
        assertEquals(Arrays.asList(1), tourSaves());

        save.performClick();
        assertNull(MBookmark.getByEntityTypeAndTypeId(2, 1));
        // Unlike a save, a removal reaches the server only when user content is uploaded, so the
        // upload is started here by hand.
        ContentSyncHelper.getInstance(tour).uploadUserContentOnly();
        TripTestFixture.awaitSync();
        assertEquals(new ArrayList<Integer>(), tourSaves());
    }

    private List<Integer> tourSaves() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        // Reads the saves from the server, not the local table, so the result shows what was
        // actually uploaded.
        for (TourSave save : mTrip.client().getTourSaves(TripTestFixture.TOKEN, 60001)) ids.add(save.tourId);
        return ids;
    }
}
