/*
 * Map screen where a tap sets the app's location to the tapped point. It opens at zoom 12 over the
 * city bounds, and each tap clears the markers, replaces the spoofed location and moves the
 * location marker there.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.map.osm.GeoPoint;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;

public class LocationSpooferMapFragment extends MapFragment {
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOsmMapView.setZoom(12);
        mOsmMapView.setCenter(CityLocationHelper.CITY_MAX_LAT, CityLocationHelper.CITY_MAX_LON, CityLocationHelper.CITY_MIN_LAT,
                CityLocationHelper.CITY_MIN_LON);
    }
    
    @Override
    public void onMapSingleTapConfirmed(MotionEvent event) {
        mOsmMapView.removeMarkers();
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        final GeoPoint touchPoint = mOsmMapView.pixelToGeoPointProjection(x, y);
        
        // GeoPoint holds microdegrees, so 48856613 / 1e6 gives 48.856613 degrees; realX is
        // latitude and realY longitude.
        double realX = touchPoint.getLatitudeE6() / 1e6;
        double realY = touchPoint.getLongitudeE6() / 1e6;
        
        mAppContext.mLocationListener.setSpoofedLocation(realX, realY);
        // The overlay gets its own Location so the marker moves at once, and invalidate redraws
        // the map.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(realX);
        l.setLongitude(realY);
        mLocationOverlay.setLocation(l);
        mOsmMapView.invalidate();
    }
}
