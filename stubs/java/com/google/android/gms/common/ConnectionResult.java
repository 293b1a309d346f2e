/* Stand-in for Google Play services 4.x ConnectionResult (part of the plain location stand-in over
 * Android's LocationManager; see com.google.android.gms.location.LocationClient): why connecting
 * failed. */
package com.google.android.gms.common;

public class ConnectionResult {

	/** The service is missing: here, the device has no location service. */
	public static final int SERVICE_MISSING = 1;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
