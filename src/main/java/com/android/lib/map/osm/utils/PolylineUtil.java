package com.android.lib.map.osm.utils;

import com.android.lib.map.osm.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes Google's encoded polyline format: each coordinate is the difference to the previous
 * one in 1E-5 degrees, zig-zag signed and written in 5-bit chunks offset by 63.
 */
public class PolylineUtil {

	public static List<GeoPoint> decodePoly(String encoded) {
		List<GeoPoint> poly = new ArrayList<GeoPoint>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		// Empty input gives an empty list.
		while (index < len) {
			int b, shift = 0, result = 0;
			// Each character gives 5 bits, lowest chunk first. A chunk with the 0x20 bit set has
			// another after it.
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit carries the sign, e.g. result 3 gives ~1 = -2.
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			// 1E-5 degrees to micro-degrees
			poly.add(new GeoPoint(lat * 10, lng * 10));
		}
		return poly;
	}
}
