/*
 * Follows a hotel from its details screen to the compass screen and on to directions. The test
 * adds an orientation sensor and feeds a fixed GPS position to the shared CGContext location
 * listener. It then opens SearchFragmentActivity for entity type 1 and id 2001, clicks
 * point-me-there, and builds POICompassActivity from the intent that click started. The compass
 * distance and the directions URI both come from the fed position, so the expected strings hold
 * only for these coordinates.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.CompassView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class POICompassActivityTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    /** From a hotel's details, with the user at the station: the compass to the hotel, and directions from here to there. */
    @Test
    public void pointMeThereShowsTheWayToThePlaceAndStartsDirections() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The emulated sensor manager starts with no sensors, so an orientation sensor is added
        // for the compass screen to find.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Location station = new Location(LocationManager.GPS_PROVIDER);
        station.setLatitude(47.0445);
        station.setLongitude(8.3105);
        station.setTime(System.currentTimeMillis());
        // Sends the position straight to the app's listener instead of going through the location
        // manager, so the screens below read this position.
        CGContext.getInstance().mLocationListener.onLocationChanged(station);

        Intent place = new Intent(app, SearchFragmentActivity.class);
        place.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE, 1L);
        place.putExtra(SearchFragmentActivity.INTENT_ENTITY_TYPE_ID, 2001);
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class, place).setup().get();
        // Lets one second of posted and delayed main-looper work run, so the details are loaded
        // before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.findViewById(R.id.pointMeThereLayout).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(2001, opened.getIntExtra(POICompassActivity.INTENT_POI_ID, 0));

        POICompassActivity compass = Robolectric.buildActivity(POICompassActivity.class, opened).setup().get();
        assertEquals("Hotel Riverton Palace", ((TextView) compass.findViewById(R.id.calloutLayout).findViewById(R.id.title)).getText().toString());
        // The distance is shown in miles with one decimal place.
        assertEquals("0.4 MILE", ((CompassView) compass.findViewById(R.id.mycompassview)).getFormattedDistanceForCompass());

        compass.findViewById(R.id.pointMeThereDirectionButton).performClick();
        Intent directions = shadowOf(compass).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the position fed above and daddr is the hotel's position, each written as
        // latitude,longitude.
        assertEquals("http://maps.google.com/maps?saddr=47.0445,8.3105&daddr=47.047,8.316", directions.getDataString());
    }
}
