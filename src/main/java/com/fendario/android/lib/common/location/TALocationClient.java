package com.fendario.android.lib.common.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Receives fixes from Play Services or, when connecting fails, from the platform GPS and network
 * providers, and hands each one to the registered listeners.
 */
public class TALocationClient implements LocationListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener{

	/*
	 *  Define an object that holds accuracy and frequency parameters
	 */
	private LocationRequest mLocationRequest;
    private Location mLastLocation = null;
	private LocationClient mLocationClient;
	protected final Context mContext;
	private LocationManager mLocationManager;

	/**
	 * Platform GPS fallback listener; it keeps delivering until stopLocationUpdates removes it.
	 */
	android.location.LocationListener locationListenerGps = new android.location.LocationListener() {
	    public void onLocationChanged(Location location) {
	    	TALocationClient.this.onLocationChanged(location);
	    }

	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    public void onProviderEnabled(String provider) {}

	    public void onProviderDisabled(String provider) {}
	  };

  android.location.LocationListener locationListenerNetwork = new android.location.LocationListener() {
		    public void onLocationChanged(Location location) {
		    // A single network fix is enough, stop listening afterwards
		    if (mLocationManager != null) {
		    	mLocationManager.removeUpdates(this);
		    }
		    TALocationClient.this.onLocationChanged(location);
	    }

	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    public void onProviderEnabled(String provider) {}

	    public void onProviderDisabled(String provider) {}
	  };
	  private double mHeadingMagneticVariation;
	  /**
	   * Null until the first setHeading call, so the first call always reports a change.
	   */
	  private Integer mHeading;
	
	private final List<TALocationListener> mLocationListeners = new ArrayList<TALocationListener>();
	
	/**
	* Interface to be implemented for location listeners.
	*/
	public interface TALocationListener {
		void onNewLocation(Location newLocation);
	}
	
	/*
	 * Constructor to init context and other variables
	 */
	public TALocationClient(Context context) {
		mContext = context;
		// The client is only created here; connecting starts in requestLocationUpdates.
		mLocationClient = new LocationClient(context, this, this);
	}
	
	/*
	 * Request location updates to location services
	 */
	public void requestLocationUpdates(LocationRequest requestLocation) {
		// Stored before connect because onConnected and onConnectionFailed both read it.
		this.mLocationRequest = requestLocation;
		mLocationClient.connect();
	}

	/*
	 * Stop all location update requests
	 */
	public void stopLocationUpdates() {
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
		// The manager stays null unless the fallback or a last-location lookup created it.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this.locationListenerGps);
			mLocationManager.removeUpdates(this.locationListenerNetwork);
		}	
	}
	
	public void addLocationListener(TALocationListener listener) {
		// Duplicates are not filtered: a listener added twice is notified twice, and remove takes
		// out one occurrence.
		mLocationListeners.add(listener);
	}

	public void removeLocationListener(TALocationListener listener) {
		mLocationListeners.remove(listener);
	}
	
	/*
	 * Indicates if the client is currently connected
	 * 
	 * @returns: Check if the Location Client is currently connected
	 */
	public boolean isConnected() {
		return mLocationClient.isConnected();
	}
	
	/*
	 * Indicates if the client is trying to connect or disconnect
	 * 
	 * @returns: Check if the Location Client is currently connecting or disconnecting
	 */
	public boolean isConnecting() {
		return mLocationClient.isConnecting();
	}
	
	/*
	 * Forwards location data to the callbacks.
	 */
	@Override
    public void onLocationChanged(final Location location) {  
        // The fix and its declination are cached before listeners run, so getLastKnownLocation and
        // setHeading already see them from inside a callback.
        this.mLastLocation = location;
        setMagneticVariation(location);
        if (location != null) {
        	// Listeners run in the order added, straight off this list, so they must not add or
        	// remove listeners from inside onNewLocation.
        	for (TALocationListener locationListener : mLocationListeners) {
        		locationListener.onNewLocation(location);
        	}	
      } 
    }
	
	/*
	 * Get last cached location from LocationClient of the current location
	 */
	public Location getLastKnownLocation() {
		Location result = null;
		// Order of preference: the last fix delivered here, then Play Services if connected, then
		// enabled platform providers, then all of them.
		if (mLastLocation != null) {
			result = mLastLocation;
		} else {
			try {
				if (isConnected()) {
	                 result = mLocationClient.getLastLocation();
	            }
	            if (result == null) {
	                 if (mLocationManager == null) {
	                     mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	                 }
	                 result = getLastKnownLocation(mLocationManager, mLocationManager.getProviders(true));
	                 if (result == null) {
	                      // Fall back to all providers, including disabled ones
	                      result = getLastKnownLocation(mLocationManager, mLocationManager.getAllProviders());
                    }
                }
            } catch (Exception e) {
            	// Any failure is logged and leaves whatever result was found so far, possibly
            	// null.
            	e.printStackTrace();
            }
		}
        return result;
    }	
	
	/*
	 * Using the provided providers to get a location from android location services. Note: cached from last locations
	 */
	private Location getLastKnownLocation(LocationManager locationManager, List<String> providers) {
		  // Newest location first
		  TreeMap<Long, Location> locations = new TreeMap<Long, Location>(Collections.reverseOrder());
		  // A provider that throws is skipped so the remaining providers are still tried.
		  for (String provider : providers) {
			try {
			@SuppressWarnings("ResourceType")
			Location location = locationManager.getLastKnownLocation(provider);
		    if (location != null) {
		        // Fixes with the same timestamp overwrite each other; the later provider in the
		        // list wins.
		        locations.put(location.getTime(), location);
		       }
			} catch (Exception e) {
			    	e.printStackTrace();
			    }
		  }
		  Location result = null;
		  Iterator<Map.Entry<Long, Location>> iterator = locations.entrySet().iterator();
		  // With reversed key order the first entry is the newest fix; no entries gives null.
		  if (iterator.hasNext()) {
		    result = iterator.next().getValue();
		  }

		  return result;
		}
	

	/*
	 * Called when LocationClient cannot connect to Google Play Services
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e("", "TALocationClient onConnectionFailed - Error code = " + connectionResult.getErrorCode());
		
		// Fall back to the platform location providers
		if (null != mLocationRequest) {
				mLocationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
				// Only enabled gps and network providers are used; with neither enabled no updates
				// arrive.
				List<String> providers = mLocationManager.getProviders(true);
				for (String provider : providers) {
				    if ("gps".equals(provider)) {
		            	// The request's interval is passed as the minimum interval between
		            	// updates and its smallest displacement as the minimum distance in metres.
		            	mLocationManager.requestLocationUpdates("gps",
		            									(long)this.mLocationRequest.getInterval(),
		            									this.mLocationRequest.getSmallestDisplacement(),
		            									locationListenerGps);
		            } else if ("network".equals(provider)) {
		            	mLocationManager.requestLocationUpdates("network",
		            									(long)this.mLocationRequest.getInterval(),
		            									this.mLocationRequest.getSmallestDisplacement(),
		            									locationListenerNetwork);		       
		            }
				}
	    }
	}
	
	 /*
     * Called by Location Services when the request to connect the client
     * finishes successfully. At this point, you can
     * request the current location or start periodic updates
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        // Get the current location and then request location updates
    	Location currentLocation = mLocationClient.getLastLocation();
        // The cached fix goes out first so listeners don't wait for the first periodic update.
        if (null != currentLocation) {
        	onLocationChanged(currentLocation);
        }
        mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }

    
    /**
     * Called by Location Services if the connection to the
     * location client drops.
     */
    @Override
    public void onDisconnected() {
    	android.util.Log.w("", "TALocationClient disconnected");
    }
    
    /**
	 * Checking if device has GPS providers before attempting to get the user's location
	 * @return boolean - true if GPS providers are available
	 */
	public static boolean isGPSProvidersAvailable(Context context){
	try {
		boolean result = false;
		List<String> providers = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getProviders(true);
		for (String provider: providers) {
			// Network counts too, so this is true when only network location is enabled.
			if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) || provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
				result = true;
				break;
			}
		}
		return result;
		} catch (Exception e) {
			e.printStackTrace();
			// A missing location service or any other failure reads as unavailable.
			return false;
		}
	}
	
	/**
	 * Checking if device has GPS feature before attempting to get the user's location
	 * @return boolean - true if GPS feature is available
	 */
	public static boolean isGPSProvidersOnDevice(Context context){
			// The feature flag says the hardware exists, not that any provider is enabled.
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
	}
		
	/*
	 * Stores the true heading rounded down to steps of 20 degrees; returns true if it changed
	 */
	public boolean setHeading(float bearing) {
		boolean ret = true;
		// Declination turns the magnetic bearing into a true one, and the int cast truncates
		// toward zero. Example: bearing 47 plus declination 3 gives 50, 50/20 = 2.5, stored as 40.
		// Anything strictly between -20 and 20 gives 0.
		int heading = (((int)((bearing + mHeadingMagneticVariation)/20.0))*20);
		// mHeading is unboxed here only after the null check.
		if(mHeading != null && heading == mHeading) {
			ret = false;
		} else {
			mHeading = heading;
		}
		return ret;
	}
	
	public Integer getHeading() {
		return mHeading;
	}

	private void setMagneticVariation(Location loc) {
		long millis = loc.getTime();
		// A fix without a time uses the current clock so the field model still gets a date.
		if(millis == 0) {
			millis = System.currentTimeMillis();
		}
		GeomagneticField gmf = new GeomagneticField((float)loc.getLatitude(),
													(float)loc.getLongitude(),
													(float)loc.getAltitude(),
													millis);
		// Degrees east of true north; it stays at its last value until the next fix.
		mHeadingMagneticVariation = gmf.getDeclination();
	}

}
