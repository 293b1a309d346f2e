package com.fendario.android.lib.cityguide.fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.Projection;
import com.android.lib.map.osm.controller.IMapInteractionListener;
import com.android.lib.map.osm.overlay.MapMarker;
import com.android.lib.map.osm.overlay.OsmLocationOverlay;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.views.MapToolbarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.DisplayUtil;

/**
 * Fragment that hosts the map view, keeps the user location overlay in step with location and
 * compass updates, and saves and restores the map center and zoom across instances.
 */
public class MapFragment extends CGFragment implements IMapInteractionListener, TALocationClient.TALocationListener, SensorEventListener, MapToolbarView.IMapToolbarListener {

	/** Map Options */
	protected MapToolbarView mMapToolbarView;
	protected OsmMapView mOsmMapView;
	protected OsmLocationOverlay mLocationOverlay;

	/** Sensor manager for the compass */
	private SensorManager mSensorManager;

	private static final int DEFAULT_ZOOM_FOR_CURRENT_LOCATION = 15;

	/**
	 * Zero means not computed yet; initMapMaxZoomOutLevel computes it once and then reuses it on
	 * later view creations.
	 */
	private int mMaxZoumOutLevel = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the map
		OsmMapView.OsmMapViewBuilder mapBuilder = new OsmMapView.OsmMapViewBuilder();
		mapBuilder.setMapTileUnavailableBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_tile_unavailable));
		Context applicationContext = getActivity().getApplicationContext();
		// The map is built once in onCreate and reused by every onCreateView, so it must be
		// detached from any old parent before a new layout adds it again.
		mOsmMapView = new OsmMapView(applicationContext, mapBuilder, this);

		// Create the map overlay which shows the user location
		mLocationOverlay = new OsmLocationOverlay(applicationContext, mapBuilder, mOsmMapView);
		// Seeds the overlay with the last known fix so the user icon can show before the first
		// location callback; that fix may be null.
		mLocationOverlay.setLocation(mAppContext.mLocationListener.getLastKnownLocation());
		mOsmMapView.addOverlay(mLocationOverlay);

		// Sensors
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mapLayout = inflater.inflate(R.layout.fragment_map, null);
		RelativeLayout mapContainer = (RelativeLayout) mapLayout.findViewById(R.id.mapLayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (mOsmMapView.getParent() instanceof ViewGroup) {
			((ViewGroup) mOsmMapView.getParent()).removeView(mOsmMapView);
		}
		mapContainer.addView(mOsmMapView, layoutParams);

		initMapMaxZoomOutLevel();
		initMapToolbar(mapLayout);

		// Runs after the min zoom is set, so a restored zoom level is applied against the city
		// limit.
		restoreMapState();

		return mapLayout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// register for new location
		mAppContext.mLocationListener.addLocationListener(this);
		// Compass to get directions when we change the phone angle
		if (mSensorManager != null) {
			// TYPE_ORIENTATION supplies the heading in values[0], read in onSensorChanged; devices
			// without it skip registration.
			Sensor compass = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			// Register for compass sensor to have the angle direction
			if (compass != null) {
				mSensorManager.registerListener(this, compass, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Listeners added in onResume are removed here so no location or sensor callback reaches a
		// paused fragment.
		mAppContext.mLocationListener.removeLocationListener(this);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onDestroy() {
		// State is saved before clear(), because saveMapState reads the center and zoom from the
		// map view.
		saveMapState();

		mOsmMapView.clear();
		super.onDestroy();
	}

	/**
	 * set Minimum zoom level for the map so the user can't zoom out greater than the city and the surrounding area.
	 */
	private void initMapMaxZoomOutLevel() {
		if (mMaxZoumOutLevel == 0) {
			// Uses the full screen size instead of the map view size, because the view may not be
			// laid out yet when this runs from onCreateView.
			mMaxZoumOutLevel = Projection.getZoomLevelFromBox(CityLocationHelper.CITY_MAX_LAT, CityLocationHelper.CITY_MAX_LON,
					CityLocationHelper.CITY_MIN_LAT, CityLocationHelper.CITY_MIN_LON, DisplayUtil.getWidth(getActivity()), DisplayUtil.getHeight(getActivity()));
			// give some space around the city
			mMaxZoumOutLevel--;
		}

		// Applied on every call, even when the cached value is reused, so a newly created view
		// gets the same limit.
		mOsmMapView.setMinZoomLevel(mMaxZoumOutLevel);
	}

	/**
	 * Initialize the {@link MapToolbarView} with its listener
	 */
	private void initMapToolbar(View rootView) {
		mMapToolbarView = (MapToolbarView) rootView.findViewById(R.id.mapToolbarLayout);
		mMapToolbarView.init(this);
	}

	protected void setCenterAndZoonOnEntireCity() {
		// Set the zoom to fit to the entire city map
		int zoomLevel = Projection.getZoomLevelFromBox(CityLocationHelper.CITY_CENTER_MAX_LAT, CityLocationHelper.CITY_CENTER_MAX_LON,
				CityLocationHelper.CITY_CENTER_MIN_LAT, CityLocationHelper.CITY_CENTER_MIN_LON, getMapWidth(), getMapHeight());
		mOsmMapView.setZoom(zoomLevel);

		// Center the map to the center of the City
		double[] center = getCenterOfTheCity();
		mOsmMapView.setCenter(center[0], center[1], getMapWidth(), getMapHeight());

		// flag the map is centered on the entire city
		mMapToolbarView.updateMyLocationButtonImage(true);
	}

	/**
	 * @return the center [lat, lon] of the entire city
	 */
	private double[] getCenterOfTheCity() {
		// Midpoint of the bounds, for example max 48.9 and min 48.8 give 48.9 - 0.05 = 48.85.
		double centerLat = CityLocationHelper.CITY_CENTER_MAX_LAT - (CityLocationHelper.CITY_CENTER_MAX_LAT - CityLocationHelper.CITY_CENTER_MIN_LAT) / 2;
		double centerLon = CityLocationHelper.CITY_CENTER_MAX_LON - (CityLocationHelper.CITY_CENTER_MAX_LON - CityLocationHelper.CITY_CENTER_MIN_LON) / 2;
		return new double[] { centerLat, centerLon };
	}

	/**
	 * Make the map to be centered on user location.
	 * If the user location is unavailable a message is shown instead.
	 */
	protected void setCenterAndZoonOnUserLocation() {
		Location loc = mAppContext.mLocationListener.getLastKnownLocation();
		if (loc == null) {
			Toast.makeText(getActivity(), getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
		} else {
			// Only zooms in, never out, so a user already closer than level 15 keeps their zoom.
			if (mOsmMapView.getZoomLevel() < DEFAULT_ZOOM_FOR_CURRENT_LOCATION) {
				mOsmMapView.setZoom(DEFAULT_ZOOM_FOR_CURRENT_LOCATION);
			}
			mOsmMapView.setCenter(loc.getLatitude(), loc.getLongitude(), getMapWidth(), getMapHeight());

			// flag the map is centered on user location
			mMapToolbarView.updateMyLocationButtonImage(false);
		}
	}

	private int getMapWidth() {
		return mOsmMapView.getWidth();
	}

	private int getMapHeight() {
		return mOsmMapView.getHeight();
	}

	private void restoreMapState() {
		// All three values must exist to restore; on a first run they are absent and the map keeps
		// its default view.
		Integer latitudeE6 = (Integer) PreferenceHelper.get(getActivity().getApplicationContext(), "map_center_latitude_e6");
		Integer longitudeE6 = (Integer) PreferenceHelper.get(getActivity().getApplicationContext(), "map_center_longitude_e6");
		Integer zoomLevel = (Integer) PreferenceHelper.get(getActivity().getApplicationContext(), "map_zoom_level");
		if (latitudeE6 != null && longitudeE6 != null && zoomLevel != null) {
			mOsmMapView.setZoom(zoomLevel);
			mOsmMapView.setCenter(new GeoPoint(latitudeE6, longitudeE6));
		}
	}

	private void saveMapState() {
		Context c = getActivity().getApplicationContext();
		GeoPoint center = mOsmMapView.getCenter();

		// Coordinates are stored as integer microdegrees to match GeoPoint's E6 form.
		PreferenceHelper.set(c, "map_center_latitude_e6", center.getLatitudeE6());
		PreferenceHelper.set(c, "map_center_longitude_e6", center.getLongitudeE6());
		PreferenceHelper.set(c, "map_zoom_level", mOsmMapView.getZoomLevel());
	}

	/**
	 * Get the geographic frame of the map
	 * 
	 * @return [maxLatitude, maxLongitude, minLatitude, minLongitude]
	 */
	protected Double[] getMapBounds() {
		Double[] mapBounds = new Double[4];

		GeoPoint mapCenter = mOsmMapView.getCenter();
		// Both spans use a width 10 pixels smaller than the view, so the bounds are a little
		// narrower than what is drawn.
		int latitudeSpanE6 = mOsmMapView.getLatitudeSpanE6(mOsmMapView.getWidth() - 10, getMapHeight());
		int longitudeSpanE6 = mOsmMapView.getLongitudeSpanE6(mOsmMapView.getWidth() - 10, getMapHeight());

		// Half of each span is taken on either side of the center; for example center 2350000 and
		// span 100000 give 2300000 to 2400000.
		int minLongitudeE6 = mapCenter.getLongitudeE6() - longitudeSpanE6 / 2;
		int maxLongitudeE6 = mapCenter.getLongitudeE6() + longitudeSpanE6 / 2;

		int maxLatitudeE6 = mapCenter.getLatitudeE6() + latitudeSpanE6 / 2;
		int minLatitudeE6 = mapCenter.getLatitudeE6() - latitudeSpanE6 / 2;

		// Converts microdegrees to degrees; 2300000 / 1E6 = 2.3.
		double minLon = minLongitudeE6 / 1E6;
		double maxLon = maxLongitudeE6 / 1E6;
		double maxLat = maxLatitudeE6 / 1E6;
		double minLat = minLatitudeE6 / 1E6;

		mapBounds[0] = maxLat;
		mapBounds[1] = maxLon;
		mapBounds[2] = minLat;
		mapBounds[3] = minLon;

		return mapBounds;
	}

	@Override
	public boolean onMapTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to the map's own handling.
		return false;
	}

	@Override
	public void onMapDraw(Canvas c) {
	}

	@Override
	public void onMapSingleTapConfirmed(MotionEvent event) {
	}

	@Override
	public void onMapLongClick(MotionEvent event) {
	}

	@Override
	public void onMapStopPanning() {
	}

	@Override
	public void onMapZoomChanged(int zoomLevel) {
	}

	@Override
	public void onMapMarkerTap(MapMarker overlayItem) {
	}

	@Override
	public void onMapCalloutTap(MotionEvent event) {
	}

	@Override
	public void onNewLocation(Location location) {
		try {
			mLocationOverlay.setLocation(location);
			mOsmMapView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			float magneticHeading = event.values[0];
			// setHeading returns true only when the heading is taken, so the map is redrawn only
			// then.
			if (mAppContext.mLocationListener.setHeading(magneticHeading)) {
				// Set the new compass heading for the user icon in the map
				mLocationOverlay.setHeading(mAppContext.mLocationListener.getHeading());
				// Refresh the map
				mOsmMapView.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCurrentLocationButtonClicked() {
		// Is user location available and is in the city?
		if (CityLocationHelper.isUserLocationInCity()) {
			// Yes, location is in the city.
			Location loc = mAppContext.mLocationListener.getLastKnownLocation();
			if (loc == null) {
				// but unavailable
				Toast.makeText(getActivity(), getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
			} else {
				// and available
				// toggle between user location and entire city
				if (mMapToolbarView.isCenterOnMyLocationImage()) {
					setCenterAndZoonOnUserLocation();
				} else {
					setCenterAndZoonOnEntireCity();
				}
			}
		} else {
			// No, location is not in this city.
			// center the map on entire city
			setCenterAndZoonOnEntireCity();
		}
	}
}
