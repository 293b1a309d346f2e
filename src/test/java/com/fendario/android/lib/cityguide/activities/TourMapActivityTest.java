package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.map.osm.OsmMapView;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.views.TourStopGalleryView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TourMapActivityTest {

    /** A context of its own: the tour opened (recent places) and the signed-in user stay out of the other tests. */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    @After
    public void signOut() {
        UserLoginHelper.logout();
    }

    /**
     * The sample city's two tours, listed by ranking; the first opens its map: its stops as markers
     * along its track, the tour's details, then a stop's details and its check-in.
     */
    @Test
    public void tourFromTheListShowsItsStopsTrackAndAStopsCheckIn() throws Exception {
        UserLoginHelper.login(RuntimeEnvironment.getApplication(), "token-tina", 0,
                new JSONObject().put("id", 4713).put("username", "tina.tours"));
        TourListActivity list = Robolectric.buildActivity(TourListActivity.class).setup().get();
        ListView rows = list.getListView();
        List<String> tours = new ArrayList<String>();
        // The list holds rows other than tours, so the adapter position of the first tour is kept
        // for the click.
        int first = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof MTour) {
                tours.add(((MTour) rows.getAdapter().getItem(i)).title);
                if (first < 0) first = i;
            }
        }
        // The tours are listed in ranking order.
        assertEquals("[Old Town Walk, Riverside Promenade]", tours.toString());
        shadowOf(rows).performItemClick(first);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TourMapActivity.class.getName(), open.getComponent().getClassName());

        TourMapActivity map = Robolectric.buildActivity(TourMapActivity.class, open).setup().get();
        // Idling lets the map's posted loading finish before markers and tracks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old Town Walk", ((TextView) map.findViewById(R.id.headerTitle)).getText().toString());
        // The map view and its tracks are private fields, reached by reflection.
        OsmMapView mapView = ReflectionHelpers.getField(map, "mMapView");
        // There is one marker per stop, and the stops share a single track.
        assertEquals(5, mapView.getMarkers().size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(mapView, "mTracks")).size());
        // the gallery: a start card, the five stops, an end card; the callout tells of the tour
        TourStopGalleryView gallery = (TourStopGalleryView) map.findViewById(R.id.tourGallery);
        // The count is 7: a start card, five stops and an end card.
        assertEquals(7, gallery.getAdapter().getCount());
        View callout = map.findViewById(R.id.tourStopCalloutLayout);
        assertEquals("Old Town Walk", text(callout, R.id.tourTitle));
        assertTrue(text(callout, R.id.tourLength).startsWith("5 " + map.getString(R.string.stops)));

        // the second stop, the covered bridge: its details and its check-in
        gallery.setSelection(2);
        // The callout changes after the selection, through work posted to the main looper.
        idleUntil(() -> "Riverton Covered Bridge".equals(text(callout, R.id.tourTitle)));
        assertEquals("Cross the bridge and look at the gable paintings.", text(callout, R.id.tourOverview));
        View checkIn = map.findViewById(R.id.checkInButtonParentLayout);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        assertEquals(map.getString(R.string.check_in), text(checkIn, R.id.checkInText));
        checkIn.findViewById(R.id.checkInButtonLayout).performClick();
        Intent checkInIntent = shadowOf(map).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), checkInIntent.getComponent().getClassName());
        // 3001 is the POI the covered bridge stop points to.
        assertEquals(3001, checkInIntent.getIntExtra("INTENT_POI_ID", 0));
    }

    /** In kilometres the tour list tells each tour's length to the tenth: the promenade's 3100 m as 3.1. */
    @Test
    public void tourListTellsTheLengthInKilometres() {
        // 1 selects kilometres.
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "DISTANCE_UNIT", 1);
        TourListActivity list = Robolectric.buildActivity(TourListActivity.class).setup().get();
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof MTour && "Riverside Promenade".equals(((MTour) item).title)) {
                // The row is built straight from the adapter, so no layout pass is needed.
                View row = rows.getAdapter().getView(i, null, rows);
                // The distance is shown to one decimal, so 3100 m becomes 3.1.
                assertEquals("3.1 " + list.getString(R.string.distance_kilometer), text(row, R.id.length));
                return;
            }
        }
        throw new AssertionError("Riverside Promenade not listed");
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and so what the background tasks post to it) until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 30 s of wall-clock time. Sleeping between idles lets background threads
        // make progress.
        long end = System.currentTimeMillis() + 30000;
        // Idling once first lets a condition already met after queued work return without
        // sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
