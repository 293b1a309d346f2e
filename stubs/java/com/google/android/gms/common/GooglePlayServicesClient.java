/* Stand-in for Google Play services 4.x GooglePlayServicesClient (part of the plain location
 * stand-in over Android's LocationManager; see com.google.android.gms.location.LocationClient). */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	boolean isConnected();

	boolean isConnecting();

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
