/*
 * Base screen that puts an OpenStreetMap view into a subclass's layout and keeps it in step with
 * the user's location, compass heading and a map toolbar. onCreate builds the map, caps how far it
 * can zoom out to fit the city bounds, and restores the center and zoom saved in preferences by
 * the previous onDestroy. onResume and onPause start and stop location updates and the orientation
 * sensor as a pair, and each update moves the location overlay and redraws the map. Helpers
 * compute the visible bounds, frame the map on markers and the user, or fall back to the city
 * center, and the toolbar's location button switches between the user's position and the whole
 * city.
 */
package com.fendario.android.lib.cityguide.activities;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.fendario.android.lib.common.utils.TAAnimationUtil;

/**
 * Subclass layouts must contain views with ids mapLayout and mapToolbarLayout, since onCreate
 * looks both up without checking for null.
 */
public abstract class MapBaseActivity extends CGActivity implements SensorEventListener, TALocationClient.TALocationListener,
        IMapInteractionListener, MapToolbarView.IMapToolbarListener {

    private SensorManager mSensorManager;

    protected MapToolbarView mMapToolbarView;
    protected OsmMapView mMapView;
    protected RelativeLayout mMapLayout;
    private static final int DEFAULT_ZOOM_FOR_CURRENT_LOCATION = 15;

    // cache the map's max zoom-out level in static memory
    private static int mMaxZoumOutLevel = 0;
    private OsmLocationOverlay mLocationOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        OsmMapView.OsmMapViewBuilder builder = new OsmMapView.OsmMapViewBuilder();
        builder.setMapTileUnavailableBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_tile_unavailable));
        mMapView = new OsmMapView(getApplicationContext(), builder, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        mMapLayout.addView(mMapView, params);

        // get the sensor manager for the compass
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        initMapMaxZoomOutLevel();

        // Initialize OSM Map Toolbar
        initMapToolbar();

        // restore last map state
        restoreMapState();

        // Initialize OSM Location Overlay
        mLocationOverlay = new OsmLocationOverlay(this, builder, mMapView);
        // Seeds the marker with the last known fix so it shows before the first update arrives;
        // the fix may be null.
        mLocationOverlay.setLocation(mAppContext.mLocationListener.getLastKnownLocation());
        mMapView.addOverlay(mLocationOverlay);
    }

    @Override
    public void onDestroy() {
        // Runs before clear() so the center and zoom of the map are stored while it still holds
        // them.
        saveMapState();
        // Clear the map of all the replaceable views (such as map markers)
        mMapView.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates and the listener are registered here and removed in onPause, so a paused screen
        // gets no location callbacks.
        mAppContext.mLocationListener.requestLocationUpdates();
        mAppContext.mLocationListener.addLocationListener(this);
        // register as compass listener
        if (mSensorManager != null) {
            // The orientation sensor supplies the compass heading; devices without one simply get
            // no heading updates.
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppContext.mLocationListener.removeLocationListener(this);
        mAppContext.mLocationListener.stopLocationUpdates();
        // unregister compass sensor
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void initMapMaxZoomOutLevel() {
        if (mMaxZoumOutLevel == 0) {
            // Fits the whole city box to the screen size, then goes one level lower so the user
            // can zoom out one step past that fit.
            mMaxZoumOutLevel = Projection.getZoomLevelFromBox(CityLocationHelper.CITY_MAX_LAT, CityLocationHelper.CITY_MAX_LON, CityLocationHelper.CITY_MIN_LAT, CityLocationHelper.CITY_MIN_LON, DisplayUtil.getWidth(this),
                    DisplayUtil.getHeight(this));
            mMaxZoumOutLevel -= 1;
        }
        mMapView.setMinZoomLevel(mMaxZoumOutLevel);
    }

    private void initMapToolbar() {
        mMapToolbarView = (MapToolbarView) findViewById(R.id.mapToolbarLayout);
        mMapToolbarView.init(this);
    }

    public void onSensorChanged(SensorEvent event) {
        try {
            float degree = event.values[0];
            // values[0] of the orientation sensor is the azimuth in degrees; the shared listener
            // decides whether the change is worth a redraw, and only then does the overlay turn.
            if (mAppContext.mLocationListener.setHeading(degree)) {
                mLocationOverlay.setHeading(mAppContext.mLocationListener.getHeading());
                mMapView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected void hideMapToolbar() {
        if (mMapToolbarView.getVisibility() == View.VISIBLE) {
            mMapToolbarView.setVisibility(View.GONE);
            // Visibility is already GONE before the fade-out runs, and the check makes repeated
            // calls do nothing.
            TAAnimationUtil.fadeout(mMapToolbarView, 400);
        }
    }

    protected void showMapToolbar() {
        if (mMapToolbarView.getVisibility() != View.VISIBLE) {
            mMapToolbarView.setVisibility(View.VISIBLE);
            TAAnimationUtil.fadein(mMapToolbarView, 400);
        }
    }

    protected void centerMapOnMarker(MapMarker marker) {
        // Coordinates are stored as integer microdegrees, e.g. 48856613 / 1E6 gives 48.856613.
        double lat = marker.getCoordinate().getLatitudeE6() / 1E6;
        double lon = marker.getCoordinate().getLongitudeE6() / 1E6;
        mMapView.setCenter(lat, lon);
    }

    protected void setZoomMapOnAllOverlaysAndLocation(int paddingWidth, int paddingHeight) {
        Double[] bbox = null;
        // Nothing happens when there are no tracks or markers, or when no location is known.
        if (((bbox = mMapView.getBBoxForTracksAndMarkers()) != null)) {
            Location lastKnownLocation = mAppContext.mLocationListener.getLastKnownLocation();
            if (lastKnownLocation != null) {
                // Box slots are [0] north lat, [1] east lon, [2] south lat, [3] west lon, each
                // widened to take in the user; a null slot takes the user's value.
                if (bbox[0] == null || bbox[0] < lastKnownLocation.getLatitude())
                    bbox[0] = lastKnownLocation.getLatitude();
                if (bbox[1] == null || bbox[1] < lastKnownLocation.getLongitude())
                    bbox[1] = lastKnownLocation.getLongitude();
                if (bbox[2] == null || bbox[2] > lastKnownLocation.getLatitude())
                    bbox[2] = lastKnownLocation.getLatitude();
                if (bbox[3] == null || bbox[3] > lastKnownLocation.getLongitude())
                    bbox[3] = lastKnownLocation.getLongitude();
                // Padding is passed through so edge markers are not drawn flush against the map
                // border.
                mMapView.setZoom(bbox[0], bbox[1], bbox[2], bbox[3], paddingWidth, paddingHeight);

            }
        }
    }

    protected void setCenterMapOnAllOverlaysAndLocation() {
        Double[] bbox = null;
        // Same box widening as the zoom helper, but only the center changes and the zoom is kept.
        if (((bbox = mMapView.getBBoxForTracksAndMarkers()) != null)) {
            Location lastKnownLocation = mAppContext.mLocationListener.getLastKnownLocation();
            if (lastKnownLocation != null) {
                if (bbox[0] == null || bbox[0] < lastKnownLocation.getLatitude())
                    bbox[0] = lastKnownLocation.getLatitude();
                if (bbox[1] == null || bbox[1] < lastKnownLocation.getLongitude())
                    bbox[1] = lastKnownLocation.getLongitude();
                if (bbox[2] == null || bbox[2] > lastKnownLocation.getLatitude())
                    bbox[2] = lastKnownLocation.getLatitude();
                if (bbox[3] == null || bbox[3] > lastKnownLocation.getLongitude())
                    bbox[3] = lastKnownLocation.getLongitude();
                mMapView.setCenter(bbox[0], bbox[1], bbox[2], bbox[3]);
            }
        }
    }

    public void setCenterAndZoonOnEntireCity() {
        // Uses the city-center box, not the full city box used for the zoom-out limit, sized to
        // the map view rather than the screen.
        int zoom = Projection.getZoomLevelFromBox(CityLocationHelper.CITY_CENTER_MAX_LAT, CityLocationHelper.CITY_CENTER_MAX_LON, CityLocationHelper.CITY_CENTER_MIN_LAT, CityLocationHelper.CITY_CENTER_MIN_LON, getMapWidth(),
                getMapHeight());
        mMapView.setZoom(zoom);
        double[] cityCenter = getCenterOfTheCity();
        mMapView.setCenter(cityCenter[0], cityCenter[1], getMapWidth(), getMapHeight());
        // Records that the map now shows the city, which onCurrentLocationButtonClicked reads back
        // through the toolbar image.
        mMapToolbarView.updateMyLocationButtonImage(true);
    }

    public double[] getCenterOfTheCity() {
        // Midpoint of the box, e.g. max 50.0 and min 49.0 give 50.0 - 0.5 = 49.5.
        double latitude = CityLocationHelper.CITY_CENTER_MAX_LAT - (CityLocationHelper.CITY_CENTER_MAX_LAT - CityLocationHelper.CITY_CENTER_MIN_LAT) / 2;
        double longitude = CityLocationHelper.CITY_CENTER_MAX_LON - (CityLocationHelper.CITY_CENTER_MAX_LON - CityLocationHelper.CITY_CENTER_MIN_LON) / 2;
        return new double[] {
                latitude, longitude
        };
    }

    public void setCenterAndZoonOnUserLocation() {
        Location loc = mAppContext.mLocationListener.getLastKnownLocation();
        if (loc == null) {
            Toast.makeText(this, getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // Zooms in to level 15 when needed but never zooms out a map that is already closer.
            if (mMapView.getZoomLevel() < DEFAULT_ZOOM_FOR_CURRENT_LOCATION) {
                mMapView.setZoom(DEFAULT_ZOOM_FOR_CURRENT_LOCATION);
            }
            mMapView.setCenter(loc.getLatitude(), loc.getLongitude(), getMapWidth(), getMapHeight());
            mMapToolbarView.updateMyLocationButtonImage(false);
        }
    }

    protected int getMapWidth() {
        return mMapView.getWidth();
    }

    protected int getMapHeight() {
        // Ten pixels are taken off the map height wherever the visible size is used.
        return mMapView.getHeight() - 10;
    }

    public void onNewLocation(Location loc) {
        try {
            // update the user's location marker on the map
            mLocationOverlay.setLocation(loc);
            mMapView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapSingleTapConfirmed(MotionEvent e) {
    }

    @Override
    public void onMapZoomChanged(int zoomlevel) {
    }

    @Override
    public void onMapDraw(Canvas canvas) {
    }

    @Override
    public boolean onMapTouchEvent(MotionEvent event) {
        return false;
    }

    protected Double[] getMapBounds() {
        // Returned slots follow the same order as the bounding boxes above: [0] north lat, [1]
        // east lon, [2] south lat, [3] west lon.
        Double[] rect = new Double[4];
        GeoPoint mapCenter = mMapView.getCenter();
        // rect coords
        double lat_topleft;
        double lon_topleft;
        double lat_bottomright;
        double lon_bottomright;
        // span in E6
        int surface_latE6 = mMapView.getLatitudeSpanE6(mMapView.getWidth() - 10, getMapHeight());
        int surface_lonE6 = mMapView.getLongitudeSpanE6(mMapView.getWidth() - 10, getMapHeight());
        // bounds in E6
        int topleft_lonE6 = mapCenter.getLongitudeE6() - surface_lonE6 / 2;
        int bottomright_lonE6 = mapCenter.getLongitudeE6() + surface_lonE6 / 2;
        int topleft_latE6 = mapCenter.getLatitudeE6() + surface_latE6 / 2;
        int bottomright_latE6 = mapCenter.getLatitudeE6() - surface_latE6 / 2;
        // rect coords
        lon_topleft = topleft_lonE6 / 1E6;
        lon_bottomright = bottomright_lonE6 / 1E6;
        lat_topleft = topleft_latE6 / 1E6;
        lat_bottomright = bottomright_latE6 / 1E6;
        // rect
        rect[0] = lat_topleft;
        rect[1] = lon_bottomright;
        rect[2] = lat_bottomright;
        rect[3] = lon_topleft;
        return rect;
    }

    public boolean isCoordinateInsideVisibleMapBounds(double lat, double lon) {
        Double[] currentMapCoordBounds = getMapBounds();
        if (currentMapCoordBounds != null) {
            // Strict comparisons mean a point exactly on an edge counts as outside.
            if ((lon < currentMapCoordBounds[1] && lon > currentMapCoordBounds[3]) && (lat > currentMapCoordBounds[2] && lat < currentMapCoordBounds[0])) {
                return true;
            }
        }
        return false;
    }

    protected void restoreMapState() {
        // PreferenceHelper returns Object, so each value is cast to the Integer written by
        // saveMapState.
        Integer latE6 = (Integer) PreferenceHelper.get(getApplicationContext(), "map_center_latitude_e6");
        Integer lonE6 = (Integer) PreferenceHelper.get(getApplicationContext(), "map_center_longitude_e6");
        Integer zoom = (Integer) PreferenceHelper.get(getApplicationContext(), "map_zoom_level");
        // All three keys must be present, as on the first run they are not, and then the map keeps
        // the view it was built with.
        if (latE6 == null || lonE6 == null || zoom == null)
            return;
        mMapView.setZoom(zoom);
        mMapView.setCenter(new GeoPoint(latE6, lonE6));
    }

    protected void saveMapState() {
        GeoPoint center = mMapView.getCenter();
        PreferenceHelper.set(getApplicationContext(), "map_center_latitude_e6", center.getLatitudeE6());
        PreferenceHelper.set(getApplicationContext(), "map_center_longitude_e6", center.getLongitudeE6());
        PreferenceHelper.set(getApplicationContext(), "map_zoom_level", mMapView.getZoomLevel());
    }

    @Override
    public void onMapLongClick(MotionEvent e) {
    }

    /**
     * Implement IMapToolBar listener
     */
    @Override
    public void onCurrentLocationButtonClicked() {
        // Outside the city the button always shows the whole city; inside it, the toolbar image
        // chooses between the user's position and the city.
        if (CityLocationHelper.isUserLocationInCity()) {
            Location loc = mAppContext.mLocationListener.getLastKnownLocation();
            if (loc == null) {
                // Show Toast msg to let user know that his/her location info is
                // not available yet
                Toast.makeText(MapBaseActivity.this, getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
            } else if (mMapToolbarView.isCenterOnMyLocationImage()) {
                setCenterAndZoonOnUserLocation();
            } else {
                setCenterAndZoonOnEntireCity();
            }
        } else {
            setCenterAndZoonOnEntireCity();
        }
    }

    @Override
    public void onMapStopPanning() {
        // After any pan the button is set back to the same state used after centering on the city,
        // so the next press goes to the user.
        mMapToolbarView.updateMyLocationButtonImage(true);
    }
}
