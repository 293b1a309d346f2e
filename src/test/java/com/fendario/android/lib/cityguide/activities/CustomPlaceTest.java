/*
 * Drives the custom-place screens end to end under Robolectric: a place is pinned on the add-place
 * map, saved through its header's right button, found on the server and in the local store, opened
 * in the details screen and deleted there. A second test shows that a place with a check-in stays
 * after a delete is confirmed, and a third that a name typed for a check-in can lead to a guide
 * place's details. Each test gets a new fixture before it and stops it after, and the fixture's
 * client reads what the server holds. Outgoing intents and dialogs are read through Robolectric
 * shadows, and the button helper walks the visible view tree to find a button by its label.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.TripTestFixture;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.CustomLocation;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.DateUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomPlaceTest {

    /**
     * Created before each test and stopped after it; its client is used to read the server's
     * custom locations.
     */
    private TripTestFixture mTrip;

    @Before
    public void signIn() throws Exception {
        mTrip = TripTestFixture.signedIn(false);
    }

    @After
    public void stop() {
        mTrip.stop();
    }

    /** A place of her own, pinned where Jane stands: stored and sent to the server, shown in its details, then deleted there too. */
    @Test
    public void customPlaceIsCreatedOnTheMapViewedAndDeleted() throws Exception {
        // The place is expected at exactly these coordinates, so they must match the latitude and
        // longitude asserted against the server below.
        TripTestFixture.at(47.0561, 8.3012);
        // as the search screen's "add a place" footer opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomPOIMapActivity.class);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_MARKER_RESOURCE_ID, R.drawable.icon_map_marker_with_shadow);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_SHOW_TAP_AND_HOLD_MESSAGE, true);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_POI_NAME, "Aunt Vera's garden");
        // setup() runs the activity through create, start and resume, so the views looked up below
        // already exist.
        AddCustomPOIMapActivity map = Robolectric.buildActivity(AddCustomPOIMapActivity.class, intent).setup().get();
        ((TextView) map.findViewById(R.id.address)).setText("Hangweg 4");
        ((HeaderActionBarView) map.findViewById(R.id.header)).getRightButton().performClick();
        // Saving from the header's right button finishes the map screen and leaves the new place's
        // id in its result intent.
        assertTrue(map.isFinishing());
        // Falls back to 0 when the result intent carries no id.
        int placeId = Shadows.shadowOf(map).getResultIntent().getIntExtra(AddCustomPOIMapActivity.INTENT_MARKER_ID, 0);
        // The server is read only after this wait; the asserts below expect the new place to be
        // there already.
        TripTestFixture.awaitSync();

        List<CustomLocation> onServer = mTrip.client().getCustomLocations(TripTestFixture.TOKEN, 60001);
        assertEquals(1, onServer.size());
        assertEquals("Aunt Vera's garden", onServer.get(0).name);
        assertEquals("Hangweg 4", onServer.get(0).location.address);
        // Coordinates are compared within 1e-6 degrees, so small floating-point drift on the round
        // trip still passes.
        assertEquals(47.0561, onServer.get(0).location.coordinate.latitude, 1e-6);
        assertEquals(8.3012, onServer.get(0).location.coordinate.longitude, 1e-6);
        MUserPointOfInterest place = MUserPointOfInterest.getById(placeId);
        // The local row must hold the server's object id, which ties the stored place to its
        // server copy.
        assertEquals(onServer.get(0).objId, place.pointOfInterestServerId);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class);
        open.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, place.getSearchEntityType());
        open.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, placeId);
        SearchFragmentActivity details = Robolectric.buildActivity(SearchFragmentActivity.class, open).setup().get();
        assertEquals("Aunt Vera's garden", ((TextView) details.findViewById(R.id.name)).getText().toString());

        // Searched from the window's decor view, so buttons outside the activity's content layout
        // are reached too.
        Button delete = button(details.getWindow().getDecorView(), details.getString(R.string.delete));
        delete.performClick();
        // Confirms the delete prompt; the local row is gone right after, while the server copy is
        // checked only after the next wait.
        TripTestFixture.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(MUserPointOfInterest.getById(placeId));
        TripTestFixture.awaitSync();
        // An empty server list after the wait shows the delete reached the server, not only the
        // local store.
        assertEquals(0, mTrip.client().getCustomLocations(TripTestFixture.TOKEN, 60001).size());
    }

    /** A place of her own that she checked in at: deleting it is refused with the count of check-ins, and it stays. */
    @Test
    public void customPlaceWithACheckInIsNotDeleted() throws Exception {
        MUserPointOfInterest place = new MUserPointOfInterest();
        place.name = "Aunt Vera's garden";
        place.latitude = 47.0561;
        place.longitude = 8.3012;
        // No sync is awaited in this test; it checks only local state and the dialog.
        place.save();
        MCheckIn checkIn = new MCheckIn();
        // The check-in points at the place by its local id and search entity type, the same pair
        // the details screen is opened with below.
        checkIn.entityId = place.userPointOfInterestId;
        checkIn.entityType = place.getSearchEntityType();
        checkIn.date = DateUtil.longToUTCFormat(System.currentTimeMillis());
        checkIn.save();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class);
        open.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, place.getSearchEntityType());
        open.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, place.userPointOfInterestId);
        SearchFragmentActivity details = Robolectric.buildActivity(SearchFragmentActivity.class, open).setup().get();
        button(details.getWindow().getDecorView(), details.getString(R.string.delete)).performClick();
        // The expected text comes from the same format string with a count of 1 for the single
        // check-in, an empty string and the word from R.string.it, so it follows whatever the
        // resource says.
        assertEquals(details.getString(R.string.custom_location_delete_msg_with_count, 1L, "", details.getString(R.string.it)),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TripTestFixture.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Even after the positive answer the place is still stored under its name.
        assertEquals("Aunt Vera's garden", MUserPointOfInterest.getById(place.userPointOfInterestId).name);
    }

    /** Checking in under the name of a guide place right here: the prompt's "View details" opens that place. */
    @Test
    public void guidePlaceTypedForACheckInOpensItsDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomPOIMapActivity.class);
        // In check-in mode the right button raises a prompt, which is answered below.
        intent.putExtra(AddCustomPOIMapActivity.INTENT_SHOW_CHECK_IN_BUTTON, true);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_MARKER_LAT, 47.0592);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_MARKER_LON, 8.304);
        intent.putExtra(AddCustomPOIMapActivity.INTENT_POI_NAME, "Spice Lane");
        AddCustomPOIMapActivity map = Robolectric.buildActivity(AddCustomPOIMapActivity.class, intent).setup().get();
        ((HeaderActionBarView) map.findViewById(R.id.header)).getRightButton().performClick();
        // The negative button of the prompt is the one that leads to the place's details.
        TripTestFixture.answerDialog(DialogInterface.BUTTON_NEGATIVE);

        // The map screen itself starts the details screen and then finishes.
        Intent details = Shadows.shadowOf(map).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1004, details.getIntExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 0));
        assertTrue(map.isFinishing());
    }

    /** The shown button with this text (the details' header sits over the screen's own). */
    private static Button button(View view, String text) {
        // A view that is not VISIBLE, gone or invisible, is skipped with its whole subtree, so
        // hidden copies of the button are never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            // Children are searched depth first in layout order, so the first matching visible
            // button wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // No match gives null; the callers click the result directly.
        return null;
    }
}
