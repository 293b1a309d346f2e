/*
 * Robolectric tests of the search screen's map, reached the way a user reaches it: the home
 * activity is built, its map button is clicked, and the started intent is replayed into a
 * SearchFragmentActivity. openCityMap must run first in every test, because it fills mActivity and
 * mMap, which tap, draw and markerApartFromTheOthers read. settle is the common wait: it advances
 * the main looper, then polls the shared SearchContextHelper until its searching flag drops. The
 * tests check drawn pixels against tiles and marker art, marker taps and callouts, the
 * neighbourhood filter, the home base marker, long-press marks and the location button.
 */
package com.fendario.android.lib.cityguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.Projection;
import com.android.lib.map.osm.models.OsmModel;
import com.android.lib.map.osm.overlay.MapMarker;
import com.android.lib.map.osm.utils.PolygonUtils;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.AddCustomPOIMapActivity;
import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.UserMarkMarker;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search map of the sample city Riverton, opened as the home screen's map button opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchMapFragmentTest {

	/**
	 * Reassigned by each call to openCityMap, so no test sees another test's screen.
	 */
	private SearchFragmentActivity mActivity;
	/**
	 * The first child of the mapLayout view group, cast to OsmMapView; this cast fails if the
	 * layout changes.
	 */
	private OsmMapView mMap;

	@Test
	public void theCitysPlacesShowAsMarkersAtTheirProjectedPositionsOverItsTiles() throws Exception {
		openCityMap();
		// The result list held by the shared search context is what the markers must mirror. It
		// must not be empty, or the marker checks below would pass with nothing to check.
		List<ILocationObject> places = SearchContextHelper.getInstance().mPlaceResult;
		assertFalse(places.isEmpty());

		Bitmap screen = draw();
		// the city's tile database lies under the markers
		int zoom = mMap.getZoomLevel();
		// World pixel X of screen column 2: the centre's projected X minus half the view width,
		// plus 2. For example, a centre X of 1000 and a width of 480 give 1000 - 240 + 2 = 762,
		// which is tile column 762 / 256 = 2 and pixel 762 % 256 = 250 inside it.
		double left = Projection.longitudeToPixelX(mMap.getCenter().getLongitudeE6() / 1E6, zoom) - mMap.getWidth() / 2.0 + 2;
		double top = Projection.latitudeToPixelY(mMap.getCenter().getLatitudeE6() / 1E6, zoom) - mMap.getHeight() / 2.0 + 2;
		// The (int) cast binds before the division, so both tile indices use integer division by
		// the 256-pixel tile size.
		byte[] png = OsmModel.mDbHelper.getTile(zoom, (int) left / 256, (int) top / 256);
		Bitmap tile = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Screen pixel (2,2) must equal the matching tile pixel, so the map draws the database
		// tile unscaled at that spot.
		assertEquals(tile.getPixel((int) left % 256, (int) top % 256), screen.getPixel(2, 2));

		// The centre colour of each marker's bitmap. The cast assumes every marker drawable is a
		// BitmapDrawable.
		Set<Integer> markerColours = new HashSet<Integer>();
		for (MapMarker marker : mMap.getMarkers()) {
			Bitmap art = ((BitmapDrawable) marker.getDrawable()).getBitmap();
			markerColours.add(art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
		}
		Set<Object> shown = new HashSet<Object>();
		for (MapMarker marker : mMap.getMarkers()) {
			ILocationObject place = (ILocationObject) marker.getTag();
			shown.add(place);
			// Degrees are turned into microdegrees by truncation, so 47.0512349 becomes 47051234,
			// matching the marker's E6 coordinate.
			assertEquals((int) (place.getLatitude() * 1E6), marker.getCoordinate().getLatitudeE6());
			assertEquals((int) (place.getLongitude() * 1E6), marker.getCoordinate().getLongitudeE6());
			Point p = mMap.geopointToPixelProjection(marker.getCoordinate());
			// The pixel at each marker's projected anchor must have one of the marker centre
			// colours, so the marker is drawn over its own position.
			assertTrue(markerColours.contains(screen.getPixel(p.x, p.y)));
		}
		// Set equality means every result place has a marker and no marker shows a place outside
		// the result.
		assertEquals(new HashSet<Object>(places), shown);
	}

	@Test
	public void tappingAMarkerFocusesItAndOpensItsCalloutWhoseTapOpensThePlace() throws Exception {
		openCityMap();
		// An isolated marker is chosen so the tap cannot land on a neighbouring marker.
		MapMarker marker = markerApartFromTheOthers();
		Point p = mMap.geopointToPixelProjection(marker.getCoordinate());
		tap(p.x, p.y);

		assertTrue(marker.isFocused());
		// the map may have slid to show the callout, which stands above the focused marker
		p = mMap.geopointToPixelProjection(marker.getCoordinate());
		// The callout sits above the focused drawable, so the tap point moves up by that
		// drawable's height plus 20 pixels.
		tap(p.x, p.y - marker.getDrawableFocused().getIntrinsicHeight() - 20);

		Object detail = mActivity.getSearchFragmentManager().getFragmentAtTopOfStack();
		assertTrue(detail instanceof POIDetailFragment);
		// The tag cast assumes the tapped marker stands for an MPointOfInterest. The detail
		// fragment carries its server id as "poi_id".
		assertEquals(((MPointOfInterest) marker.getTag()).pointOfInterestServerId,
				((POIDetailFragment) detail).getArguments().getInt("poi_id"));
	}

	@Test
	public void aNeighbourhoodChosenInTheFilterIsOutlinedAndHoldsTheMarkers() throws Exception {
		openCityMap();
		// Requires at least one neighbourhood in the database.
		MNeighbourhood neighbourhood = MNeighbourhood.getAll().get(0);
		// The filter is written straight into the shared search context. The activity's
		// search-button handler then runs the search, and settle waits for it to finish.
		SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood = neighbourhood;
		mActivity.onSearchFilterSearchButtonClick();
		settle(0);

		assertEquals(1, mMap.getPolygons().size());
		// assertSame checks that the overlay holds the neighbourhood's own point list, not an
		// equal copy.
		assertSame(neighbourhood.polygonPoints, mMap.getPolygons().get(0).getPolygon());
		Bitmap screen = draw();
		for (GeoPoint corner : neighbourhood.polygonPoints) {
			Point p = mMap.geopointToPixelProjection(corner);
			// Every corner must be painted in the outline colour 0xFFFF9900 (ARGB).
			assertEquals(0xFFFF9900, screen.getPixel(p.x, p.y));
		}
		assertFalse(mMap.getMarkers().isEmpty());
		for (MapMarker marker : mMap.getMarkers()) {
			assertTrue(PolygonUtils.isPointInsidePolygon(neighbourhood.polygonPoints, marker.getCoordinate()));
		}
	}

	@Test
	public void theHomeBaseShowsAsItsOwnMarkerInPlaceOfItsPlaceMarker() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The marker key expected below is the second argument, an underscore, then the first
		// argument.
		HomeBaseHelper.setHomeBase(context, 2001, 1585167L);
		try {
			openCityMap();
			int homeBaseMarkers = 0;
			for (MapMarker marker : mMap.getMarkers()) {
				if (((ILocationObject) marker.getTag()).getUniqueEntityKey().equals("1585167_2001")) {
					homeBaseMarkers++;
					// Z_INDEX_HIGH makes the home base marker draw above the other markers.
					assertEquals(MapMarker.Z_INDEX_HIGH, marker.getZIndex());
				}
			}
			// Exactly one marker for that place, so the plain place marker is not shown beside the
			// home base marker.
			assertEquals(1, homeBaseMarkers);
		} finally {
			// The home base is cleared in finally, so a failed assertion does not leave it stored
			// for the next test.
			HomeBaseHelper.clearHomeBase(context);
		}
	}

	@Test
	public void aLongPressDropsAMarkWhoseCalloutAddsAPlaceThere() throws Exception {
		openCityMap();
		long t = SystemClock.uptimeMillis();
		// Down, then 1000 ms of looper time so the long-press timeout can fire, then up at the
		// same point.
		mMap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 250, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		mMap.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 160, 250, 0));
		settle(500);

		MapMarker mark = null;
		// The last UserMarkMarker wins. If none exists, mark stays null and the next line fails
		// the test.
		for (MapMarker marker : mMap.getMarkers()) {
			if (marker instanceof UserMarkMarker) {
				mark = marker;
			}
		}
		assertTrue(mark.isFocused());
		Point p = mMap.geopointToPixelProjection(mark.getCoordinate());
		tap(p.x, p.y - mark.getDrawableFocused().getIntrinsicHeight() - 20);

		// The mark's callout tap starts the add-place activity with the mark's position as double
		// extras. These are compared to the E6 values divided by 1E6, within 1e-9.
		Intent add = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(AddCustomPOIMapActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(mark.getCoordinate().getLatitudeE6() / 1E6, add.getDoubleExtra("INTENT_MARKER_LAT", 0), 1E-9);
		assertEquals(mark.getCoordinate().getLongitudeE6() / 1E6, add.getDoubleExtra("INTENT_MARKER_LON", 0), 1E-9);
	}

	@Test
	public void theToolbarLocationButtonCentresOnTheCityWhenTheUserIsNotThere() throws Exception {
		openCityMap();
		// The map is moved away from the city before the click, so the recentring is observable.
		mMap.setCenter(47.03, 8.26);
		mActivity.findViewById(R.id.currentLocationButton).performClick();
		settle(0);

		// Midpoint of the city-centre bounds: for example, bounds 47.0 and 47.1 give 47.05.
		double lat = (CityLocationHelper.CITY_CENTER_MAX_LAT + CityLocationHelper.CITY_CENTER_MIN_LAT) / 2;
		double lon = (CityLocationHelper.CITY_CENTER_MAX_LON + CityLocationHelper.CITY_CENTER_MIN_LON) / 2;
		Point p = mMap.geopointToPixelProjection(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
		// The tolerance of 1 pixel absorbs rounding in the projection and in the halving of the
		// view size.
		assertEquals(mMap.getWidth() / 2, p.x, 1);
		assertEquals(mMap.getHeight() / 2, p.y, 1);
	}

	/**
	 * The home screen's map button, then the search screen it starts, shown with the window
	 * focus that starts its first search.
	 */
	private void openCityMap() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.mapButton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Robolectric does not launch the started activity, so the intent the map button produced
		// is replayed to build it.
		mActivity = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().windowFocusChanged(true).get();
		settle(0);
		mMap = (OsmMapView) ((ViewGroup) mActivity.findViewById(R.id.mapLayout)).getChildAt(0);
	}

	/** Runs the main looper for the given time, then until the running search has been shown. */
	private static void settle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// At most 500 rounds of 10 ms, about 5 seconds. Sleeping lets the search thread progress,
		// and idle runs what it posted. If the search is still running after that, settle just
		// returns and later assertions fail.
		for (int i = 0; i < 500 && SearchContextHelper.getInstance().mIsSearching; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A single tap, confirmed once the double-tap time has passed; what it starts is waited for. */
	private void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		mMap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after down, well short of a long press. The 1500 ms of looper
		// time then covers the double-tap wait.
		mMap.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(1500);
	}

	/** The map drawn once its tiles have loaded. */
	private Bitmap draw() throws InterruptedException {
		// ARGB_8888 keeps exact colour values, which the pixel comparisons rely on.
		Bitmap screen = Bitmap.createBitmap(mMap.getWidth(), mMap.getHeight(), Bitmap.Config.ARGB_8888);
		// The first draw starts tile loading. The sleep and idle let loaded tiles arrive, and the
		// second draw paints them.
		mMap.draw(new Canvas(screen));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		mMap.draw(new Canvas(screen));
		return screen;
	}

	/** A marker no other marker overlaps, so a tap on it is a tap on that marker. */
	private MapMarker markerApartFromTheOthers() {
		for (MapMarker marker : mMap.getMarkers()) {
			Point p = mMap.geopointToPixelProjection(marker.getCoordinate());
			boolean apart = true;
			for (MapMarker other : mMap.getMarkers()) {
				Point o = mMap.geopointToPixelProjection(other.getCoordinate());
				// A marker stays apart only if every other marker is more than 40 pixels away on x
				// or on y. For example, (100,100) and (130,150) are apart because they differ by
				// 50 on y.
				apart &= other == marker || Math.abs(o.x - p.x) > 40 || Math.abs(o.y - p.y) > 40;
			}
			if (apart) {
				return marker;
			}
		}
		throw new AssertionError("every marker overlaps another");
	}
}
