/*
 * Drives the settings screen under Robolectric. Each test builds SettingActivity and works its
 * views as a user would. When the screen starts another activity for a result, the test takes the
 * captured intent, builds that activity from it, and hands its result back with receiveResult. The
 * checks read the views, the values in PreferenceHelper and the currency helper. After every test,
 * restoreProcessState uses the activity in mSettings to undo the currency choice and the header
 * tap count. The helpers below turn a currency list into text, find the map view in a view tree,
 * and send a tap followed by a pause.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.lib.map.osm.OsmMapView;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ABTesting;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.models.MCurrency;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit applies the rule around every test, so whatever it prepares is in place before any
     * activity here is built.
     */
    @Rule
    public final GuideStart mGuide = new GuideStart();

    /**
     * Each test assigns it right after building the activity. restoreProcessState takes the
     * application context from it, so a new test must assign it as well.
     */
    private SettingActivity mSettings;

    /** The chosen currency and the header taps live as long as the process: put them back for the other tests. */
    @After
    public void restoreProcessState() {
        // The in-memory choice is cleared first and the stored preference second, so the currency
        // picked here can't come back in a later test, either from memory or by a reread of the
        // preference.
        CurrencyHelper.getInstance(mSettings.getApplicationContext()).setUserPrefCurrency(null);
        PreferenceHelper.set(mSettings.getApplicationContext(), "CURRENCY_SELECT_PREFERENCE", null);
        // The tap count is a static short on the activity, so it outlives the activity within the
        // process. Setting it back to 0 makes the next test need three fresh taps to open the
        // panel.
        ReflectionHelpers.setStaticField(SettingActivity.class, "mSettingsEasterEggCount", (short) 0);
    }

    /** Distance unit, sharing of saves (which asks a signed-out user to sign in) and the currency picked from the list. */
    @Test
    public void unitSharingAndCurrencyAreKept() {
        // setup() takes the activity through create, start, resume and visible, so views and
        // listeners exist. The controller is kept so the screen can be paused at the end.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        mSettings = controller.get();
        ToggleButton unit = (ToggleButton) mSettings.findViewById(R.id.unitToggleButton);
        assertTrue(unit.isChecked()); // US/imperial, the default in the US locale
        // The toggle starts checked, so this click switches the unit away from the default. The
        // stored value is only checked after pause, at the end.
        unit.performClick();

        ToggleButton share = (ToggleButton) mSettings.findViewById(R.id.fbSaveShare);
        share.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(mSettings).getNextStartedActivityForResult();
        assertEquals(CustomDialogActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // RESULT_CANCELED with no data stands for the sign-in being dismissed. The toggle must
        // then stay unchecked rather than keep the click's state.
        shadowOf(mSettings).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(share.isChecked());

        mSettings.findViewById(R.id.currencyLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mSettings).getNextStartedActivityForResult();
        // The selector is built from the very intent the settings screen started, so any extras
        // the screen put in reach it.
        CurrencySelectorActivity selector = Robolectric.buildActivity(CurrencySelectorActivity.class, pick.intent).setup().get();
        ListView popular = (ListView) selector.findViewById(R.id.mostPopularCurrencyList);
        assertEquals("[Swiss Franc, US Dollar, Euro, British Pound]", names(popular));
        assertEquals("[Japanese Yen]", names((ListView) selector.findViewById(R.id.allCurrencyList)));
        // Item 2 of the popular list, traced through the order checked above: Swiss Franc 0, US
        // Dollar 1, Euro 2.
        shadowOf(popular).performItemClick(2);
        // The selector's own result code and result intent are what carry the choice back to the
        // settings screen.
        shadowOf(mSettings).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("Euro", ((TextView) mSettings.findViewById(R.id.selectedCurrency)).getText().toString());
        // Converting 100 into the chosen currency gives "€ 92", which shows the helper itself now
        // holds Euro, not just the label.
        assertEquals("€ 92", CurrencyHelper.getInstance(mSettings).convertToUserPrefCurrency(100));

        // The unit and share flag are read only after pause. 1 is what the switched unit leaves in
        // DISTANCE_UNIT, and false is what the cancelled sign-in leaves in the share preference.
        controller.pause();
        assertEquals(1, PreferenceHelper.get(mSettings.getApplicationContext(), "DISTANCE_UNIT"));
        assertEquals(false, PreferenceHelper.get(mSettings.getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE"));
    }

    /** A stored currency that the guide's currency list does not hold: the screen opens showing the device's currency. */
    @Test
    public void storedCurrencyMissingFromTheListShowsTheDevicesOne() {
        // The helper's in-memory currency is cleared so that the screen has to fall back on the
        // stored code, which here is one the list doesn't hold.
        CurrencyHelper.getInstance(RuntimeEnvironment.getApplication()).setUserPrefCurrency(null);
        PreferenceHelper.set(RuntimeEnvironment.getApplication(), "CURRENCY_SELECT_PREFERENCE", "XYZ");
        mSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With the stored code unknown, the label shows US Dollar, the device's currency under the
        // test's US locale.
        assertEquals("US Dollar", ((TextView) mSettings.findViewById(R.id.selectedCurrency)).getText().toString());
    }

    /** Three taps on the header open the test panel: the location spoofer, the AB group and the filter switches. */
    @Test
    public void hiddenPanelSpoofsTheLocationAndSetsGroupAndFilters() throws Exception {
        mSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View header = mSettings.findViewById(R.id.header_layout);
        // Taps are counted in the static field, which restoreProcessState reset to 0. After two
        // taps the panel is still hidden.
        header.performClick();
        header.performClick();
        assertEquals(View.GONE, mSettings.findViewById(R.id.spoofLocationLayout).getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, mSettings.findViewById(R.id.spoofLocationLayout).getVisibility());

        // Each panel button writes its choice at once. Group 3 is read back through ABTesting, and
        // each off button stores the string "0" under its filter key.
        mSettings.findViewById(R.id.abTestingGroup3).performClick();
        assertEquals(Integer.valueOf(3), ABTesting.getGroupInPreference(mSettings));
        mSettings.findViewById(R.id.mealtypeOff).performClick();
        mSettings.findViewById(R.id.hourOff).performClick();
        assertEquals("0", PreferenceHelper.get(mSettings, "SHOW_MEALTYPES_FILTER"));
        assertEquals("0", PreferenceHelper.get(mSettings, "SHOW_HOURS_FILTER"));

        mSettings.findViewById(R.id.setSpoofLocationButton).performClick();
        ShadowActivity.IntentForResult spoof = shadowOf(mSettings).getNextStartedActivityForResult();
        LocationSpooferMapActivity spoofer = Robolectric.buildActivity(LocationSpooferMapActivity.class, spoof.intent).setup().get();
        OsmMapView map = find((ViewGroup) spoofer.getWindow().getDecorView());
        // A tap in the middle of the map view. The location the spoofer sets comes from this tap,
        // and its latitude is checked against a band below.
        tap(map, map.getWidth() / 2, map.getHeight() / 2);
        // The spoofer answers as cancelled, yet the label below must show the new location. So the
        // location has to be applied by the time the spoofer returns, not by its result.
        shadowOf(mSettings).receiveResult(spoof.intent, Activity.RESULT_CANCELED, null);

        // The location is read from the shared context's location listener rather than from the
        // spoofer.
        Location spoofed = CGContext.getInstance().mLocationListener.getLastKnownLocation();
        assertEquals(spoofed.getLatitude() + ", " + spoofed.getLongitude(),
                ((TextView) mSettings.findViewById(R.id.spoofLocation)).getText().toString());
        // A band of 0.06 degrees around the map's middle leaves room for how the centre pixel maps
        // to a coordinate, while still showing that the tap placed the location there.
        assertTrue(spoofed.getLatitude() > 47.02 && spoofed.getLatitude() < 47.08);
    }

    /**
     * Gives the same text as List.toString over the currency names, e.g. "[Swiss Franc, US
     * Dollar]". Only a non-empty adapter gets the opening bracket, so an empty one gives "]".
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(names.length() == 0 ? "[" : ", ").append(((MCurrency) list.getAdapter().getItem(i)).name);
        }
        return names.append("]").toString();
    }

    /**
     * Depth-first search that returns the first OsmMapView in child order, or null when the tree
     * has none.
     */
    private static OsmMapView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof OsmMapView) return (OsmMapView) child;
            // A group that holds a match is searched twice, once for the test and once to return
            // the view.
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }

    /** A single tap: down and up, then the time the map waits to tell it from a double tap. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows down by 50 ms, so it is read as a quick tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the main looper's clock one second ahead and runs what was posted for that span,
        // so the single tap is handled before the test reads the location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
