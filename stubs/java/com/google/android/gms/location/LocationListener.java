/* Stand-in for Google Play services 4.x location LocationListener (part of the plain location
 * stand-in over Android's LocationManager; see LocationClient). */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
