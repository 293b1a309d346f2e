package com.android.lib.map.osm;

import java.io.Serializable;

/**
 * A coordinate in integer micro-degrees (degrees times 1E6), e.g. 47.05 becomes 47050000.
 * Serializable: neighbourhood outlines are stored as serialized lists of them (MNeighbourhood).
 */
public class GeoPoint implements Serializable {

	/**
	 * Fixed so that outlines serialized earlier still deserialize after this class changes.
	 */
	private static final long serialVersionUID = 1L;

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.mLatitudeE6 = latitudeE6;
		this.mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}

	@Override
	public String toString() {
		// Micro-degrees latitude first, e.g. "47050000,8300000".
		return mLatitudeE6 + "," + mLongitudeE6;
	}
}
