/* Stand-in for Google Play services 4.x LocationClient: a plain location client over Android's
 * LocationManager (no Play services here). connect() answers on the main thread: connected when
 * the device has a location service, else onConnectionFailed(SERVICE_MISSING). Updates come from
 * the platform providers a request's priority names (high accuracy: gps and network; otherwise
 * network), with its interval and smallest displacement; the last location is the newest fix
 * delivered or known to an enabled provider. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

	private static final String TAG = "LocationClient";

	private final Context mContext;
	private final GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener mConnectionFailedListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The platform listener registered for each listener given to requestLocationUpdates. */
	private final Map<LocationListener, android.location.LocationListener> mListeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	private LocationManager mLocationManager;
	private Location mLastLocation;
	private boolean mConnected = false;
	private boolean mConnecting = false;

	private final Runnable mConnectRunnable = new Runnable() {
		@Override
		public void run() {
			mConnecting = false;
			mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (mLocationManager == null) {
				mConnectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
			} else {
				mConnected = true;
				mConnectionCallbacks.onConnected(null);
			}
		}
	};

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		mContext = context;
		mConnectionCallbacks = connectionCallbacks;
		mConnectionFailedListener = connectionFailedListener;
	}

	@Override
	public void connect() {
		if (mConnected || mConnecting) {
			return;
		}
		mConnecting = true;
		mHandler.post(mConnectRunnable);
	}

	/**
	 * Stops all updates; the client can connect again later.
	 */
	@Override
	public void disconnect() {
		mHandler.removeCallbacks(mConnectRunnable);
		if (mLocationManager != null) {
			for (android.location.LocationListener listener : mListeners.values()) {
				mLocationManager.removeUpdates(listener);
			}
		}
		mListeners.clear();
		mConnected = false;
		mConnecting = false;
	}

	@Override
	public boolean isConnected() {
		return mConnected;
	}

	@Override
	public boolean isConnecting() {
		return mConnecting;
	}

	public Location getLastLocation() {
		checkConnected();
		Location newest = mLastLocation;
		for (String provider : mLocationManager.getProviders(true)) {
			try {
				Location location = mLocationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for provider " + provider);
			}
		}
		return newest;
	}

	/**
	 * Registers the listener for the request's updates, replacing any earlier request of the same
	 * listener. An enabled provider that the app may not use is skipped.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		checkConnected();
		removeLocationUpdates(listener);

		android.location.LocationListener platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				mLastLocation = location;
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		mListeners.put(listener, platformListener);

		for (String provider : mLocationManager.getProviders(true)) {
			boolean wanted = LocationManager.NETWORK_PROVIDER.equals(provider)
					|| (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
							&& LocationManager.GPS_PROVIDER.equals(provider));
			if (!wanted) {
				continue;
			}
			try {
				mLocationManager.requestLocationUpdates(provider, request.getInterval(),
						request.getSmallestDisplacement(), platformListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for provider " + provider);
			}
		}
	}

	/**
	 * Private here, unlike the public removeLocationUpdates of Play services, so callers can stop
	 * a listener's updates only through disconnect().
	 */
	private void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener platformListener = mListeners.remove(listener);
		if (platformListener != null) {
			mLocationManager.removeUpdates(platformListener);
		}
	}

	private void checkConnected() {
		if (!mConnected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}
