/* Stand-in for Google Play services 4.x LocationRequest (part of the plain location stand-in over
 * Android's LocationManager; see LocationClient): the priority, interval and smallest displacement
 * of a request for updates, with the same defaults as the real class. */
package com.google.android.gms.location;

public final class LocationRequest {

	/** GPS and network fixes. */
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	/** The default: network fixes only. */
	static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
	/** Wanted time between updates in ms; one hour by default. */
	private long mInterval = 60 * 60 * 1000L;
	/** Metres the device must move between updates. */
	private float mSmallestDisplacement = 0.0f;

	public LocationRequest() {
	}

	public LocationRequest setPriority(int priority) {
		// Any value is kept here, unlike the real class, which throws IllegalArgumentException for
		// an unknown priority.
		mPriority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		if (millis < 0) {
			throw new IllegalArgumentException("invalid interval: " + millis);
		}
		mInterval = millis;
		return this;
	}

	public LocationRequest setSmallestDisplacement(float smallestDisplacementMeters) {
		if (smallestDisplacementMeters < 0.0f) {
			throw new IllegalArgumentException("invalid displacement: " + smallestDisplacementMeters);
		}
		mSmallestDisplacement = smallestDisplacementMeters;
		return this;
	}

	public float getSmallestDisplacement() {
		return mSmallestDisplacement;
	}

	int getPriority() {
		return mPriority;
	}

	public long getInterval() {
		return mInterval;
	}
}
