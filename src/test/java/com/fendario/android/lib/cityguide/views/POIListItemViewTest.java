/*
 * Checks, under Robolectric, what a place row inflated from poi_list_item shows: title, ranking,
 * price, save and check-in icons, address and distance. setUp stores the distance unit and a
 * spoofed user position, then inflates the row and takes its holder. Each test builds a place,
 * fills the row through setViewForPOI or setViewForCustomPOI with a Location fix (or null), and
 * reads TextViews by id. Expected distances come from meters(), which uses
 * Location.distanceBetween, so the assertions hold without hard-coded meter values. Calls to
 * updateProximityAndPrice then redraw only the distance for a new fix.
 */
package com.fendario.android.lib.cityguide.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search list row of a place: what it tells about the place and its distance from the user. */
@RunWith(RobolectricTestRunner.class)
public class POIListItemViewTest {

    // Inside the sample city (Riverton) box of city_guide_config.properties.
    private static final double USER_LAT = 47.05;
    private static final double USER_LON = 8.31;

    private Context mContext;
    private POIListItemView mView;
    private POIListItemView.ViewHolder mHolder;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Set before the row is inflated, so every distance below is formatted in the unit that
        // meters() expects.
        PreferenceHelper.set(mContext, "DISTANCE_UNIT", 1);
        // The second test moves this shared position outside the city, so it is set again before
        // each test.
        CGContext.getInstance().mLocationListener.setSpoofedLocation(USER_LAT, USER_LON);
        // Inflated with no parent; the cast needs the layout's root to be a POIListItemView.
        mView = (POIListItemView) LayoutInflater.from(mContext).inflate(R.layout.poi_list_item, null);
        // The returned holder is passed to every later call on the row.
        mHolder = mView.initView();
    }

    @Test
    public void hotelRowShowsRankPriceAndDistanceFromTheFix() {
        // Type 1 is the hotel type here: the ranking text names hotels. The place is 0.01 degrees
        // of longitude west of the user, about 760 m at this latitude, so the distance shows in
        // meters.
        MPointOfInterest hotel = place("Hotel Lac", 1L, 3, 47.05, 8.30);
        hotel.rating = 4.5;
        hotel.minPrice = 120.0;
        hotel.mIsBookmarked = true;

        mView.setViewForPOI(hotel, mHolder, fix(USER_LAT, USER_LON));

        assertEquals("Hotel Lac", text(R.id.title));
        // Expects "#3 of N hotels", where N is whatever the shared city statistics hold, so the
        // assertion follows those statistics.
        assertEquals("#3 " + mContext.getString(R.string.of) + " " + CGContext.getInstance().mCityStats.numHotels + " "
                + mContext.getString(R.string.hotels), text(R.id.ranking));
        // Expects minPrice in the user's currency with a trailing "+", as the lower bound of the
        // price.
        assertEquals(CurrencyHelper.getInstance(mContext).convertToUserPrefCurrency(120) + "+", text(R.id.price));
        assertEquals(meters(47.05, 8.30, USER_LAT, USER_LON), text(R.id.proximity));
        // mIsBookmarked shows the save icon; no check-in icon is shown.
        assertEquals(View.VISIBLE, mView.findViewById(R.id.saveIcon).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.checkinIcon).getVisibility());

        // A new fix moves the distance.
        mView.updateProximityAndPrice(mHolder, fix(47.055, 8.30), hotel);
        // The new fix is 0.005 degrees north, about 556 m, so only the distance text changes.
        assertEquals(meters(47.05, 8.30, 47.055, 8.30), text(R.id.proximity));
    }

    @Test
    public void restaurantShowsPriceSymbolsAndNoDistanceWithoutFixOrOutsideTheCity() {
        // Type 2 with a null ranking, so no "#n of" line is expected.
        MPointOfInterest restaurant = place("Chez Anna", 2L, null, 47.05, 8.30);
        restaurant.minPrice = 10.0;
        restaurant.maxPrice = 30.0;

        // With a null fix the distance shows "--".
        mView.setViewForPOI(restaurant, mHolder, null);

        // Expects two price symbols for a range of 10 to 30, in place of the "+" amount used for
        // hotels.
        assertEquals("$$", text(R.id.price));
        // With no ranking and no rating, both views are hidden rather than left blank.
        assertEquals(View.GONE, mView.findViewById(R.id.ranking).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.rating).getVisibility());
        assertEquals("--", text(R.id.proximity));

        // Moves both the listener's position and the fix to a point outside the Riverton box.
        // There the test expects an empty distance, not "--".
        CGContext.getInstance().mLocationListener.setSpoofedLocation(40.0, 2.0);
        mView.updateProximityAndPrice(mHolder, fix(40.0, 2.0), restaurant);
        assertEquals("", text(R.id.proximity));
    }

    @Test
    public void userPlaceShowsItsAddressInsteadOfRankAndPrice() {
        // A user's own place has an address but no ranking or price.
        MUserPointOfInterest mine = new MUserPointOfInterest();
        mine.name = "My bakery";
        mine.address = "Seestrasse 4";
        mine.latitude = 47.045;
        mine.longitude = 8.31;

        mView.setViewForCustomPOI(mine, mHolder, fix(USER_LAT, USER_LON));

        assertEquals("My bakery", text(R.id.title));
        assertEquals("Seestrasse 4", text(R.id.address));
        assertEquals(View.VISIBLE, mView.findViewById(R.id.address).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.price).getVisibility());
        assertEquals(View.GONE, mView.findViewById(R.id.ranking).getVisibility());
        // The place is 0.005 degrees south of the user, about 556 m.
        assertEquals(meters(47.045, 8.31, USER_LAT, USER_LON), text(R.id.proximity));
    }

    /**
     * ranking is an Integer so that a test can pass null for a place without a rank.
     */
    private MPointOfInterest place(String name, long type, Integer ranking, double lat, double lon) {
        MPointOfInterest poi = new MPointOfInterest();
        poi.name = name;
        poi.pointOfInterestType = type;
        poi.ranking = ranking;
        poi.latitude = lat;
        poi.longitude = lon;
        return poi;
    }

    /**
     * Only latitude and longitude are set; "test" is just the provider name.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** Under a kilometre, in the metric unit set up above: whole meters. */
    private String meters(double lat1, double lon1, double lat2, double lon2) {
        // Location.distanceBetween writes the distance in meters into result[0].
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        // The int cast truncates, for example 759.6 becomes "759", followed by the unit and "away"
        // strings with single spaces.
        return (int) result[0] + " " + mContext.getString(R.string.distance_meter) + " " + mContext.getString(R.string.away);
    }

    private String text(int id) {
        // Every id read through this must be a TextView.
        return ((TextView) mView.findViewById(id)).getText().toString();
    }
}
