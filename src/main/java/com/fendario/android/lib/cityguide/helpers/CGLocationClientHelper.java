/*
 * Extends TALocationClient so that each location update is checked against the city bounds,
 * recorded by a UserGridLocationHelper when inside them, and used to set a persisted "has been in
 * city" flag before listeners are told. A spoofed location, once set, replaces both incoming
 * updates and the last known location. Call requestLocationUpdates after construction to start
 * updates with the default request.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.location.TALocationClient;

public class CGLocationClientHelper extends TALocationClient {

    /** The location listener can notify at most one time per LOCATION_UPDATE_INTERVAL. */
    private static final int LOCATION_UPDATE_INTERVAL = 5000; // ms
    private static final int LOCATION_SMALLEST_DISPLACEMENT = 10; // meters

    private UserGridLocationHelper mUserLocationRecorder;
    /**
     * Built once in the constructor: high accuracy, at most one update per 5000 ms, and no update
     * for moves under 10 meters.
     */
    private final LocationRequest mDefaultLocationRequest;
    private Location mSpoofedLocation = null;

    /**
     * Loaded from the USER_HAS_BEEN_IN_CITY preference, with a missing value read as false; this
     * class only ever turns it from false to true.
     */
    private boolean mUserHasBeenInCity;

    public CGLocationClientHelper(Context context){
        super(context);
        mUserLocationRecorder = new UserGridLocationHelper(context);

        // Prepare our default location request
        mDefaultLocationRequest = new LocationRequest();
        mDefaultLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mDefaultLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
        mDefaultLocationRequest.setSmallestDisplacement(LOCATION_SMALLEST_DISPLACEMENT);

        // Initialize mUserHasBeenInCity from preferences
        Boolean userHasBeenInCity = (Boolean) PreferenceHelper.get(
                context, "USER_HAS_BEEN_IN_CITY"
        );
        mUserHasBeenInCity = userHasBeenInCity == null ? false : userHasBeenInCity.booleanValue();
    }

    public void requestLocationUpdates(){
        super.requestLocationUpdates(mDefaultLocationRequest);
    }

    @Override
    public void onLocationChanged(Location loc) {
        if(mSpoofedLocation != null){
            // While a spoofed location is set, the real fix is discarded, so the recorder, the
            // flag and the listeners all see the spoofed point.
            loc = mSpoofedLocation;
        }
        boolean isLocationInCity = CityLocationHelper.isLocationInCity(loc);
        if (isLocationInCity) {
            mUserLocationRecorder.storeUserLocationInsideCity(loc);
        }
        // Update mUserHasBeenInCity and store it to preferences
        if (!mUserHasBeenInCity && isLocationInCity) {
            // The preference is written only on the first in-city fix, not on every update.
            mUserHasBeenInCity = true;
            PreferenceHelper.set(mContext, "USER_HAS_BEEN_IN_CITY", true);
        }

        // Call super method to notify TALocationClient listeners
        super.onLocationChanged(loc);
    }

    public UserGridLocationHelper getUserLocationRecorder() {
        return mUserLocationRecorder;
    }

    public boolean isUserHasBeenInCity() {
        return mUserHasBeenInCity;
    }

    /**
     * Returns the spoofed location when one is set, so code reading the last known location sees
     * the same point the listeners received.
     */
    @Override
    public Location getLastKnownLocation() {
        return mSpoofedLocation != null ? mSpoofedLocation : super.getLastKnownLocation();
    }

    /**
     * Overrides the reported location with the given coordinates; a null coordinate clears it.
     */
    public void setSpoofedLocation(Double lat, Double lon){
        if (lat != null && lon != null) {
            try {
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Passing false lets getBestProvider return a provider even if it is disabled; the
                // name only labels the new Location.
                String provider = locationManager.getBestProvider(criteria, false);
                // If no provider is found, or an exception is thrown, any earlier spoofed location
                // stays in place.
                if (provider!=null) {
                    mSpoofedLocation = new Location(provider);
                    mSpoofedLocation.setLatitude(lat);
                    mSpoofedLocation.setLongitude(lon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            mSpoofedLocation = null;
        }
    }

    public Location getSpoofedLocation(){
        return mSpoofedLocation;
    }
}
