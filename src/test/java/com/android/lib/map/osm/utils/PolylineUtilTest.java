/*
 * Checks that PolylineUtil.decodePoly turns an encoded string into GeoPoints in order, each with
 * the expected latitude and longitude in millionths of a degree.
 */
package com.android.lib.map.osm.utils;

import static org.junit.Assert.assertEquals;

import com.android.lib.map.osm.GeoPoint;

import java.util.List;

import org.junit.Test;

public class PolylineUtilTest {

	@Test
	public void decodesGoogleEncodedPolyline() {
		// the example of the format's documentation: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453)
		List<GeoPoint> track = PolylineUtil.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

		assertEquals(3, track.size());
		// Latitude, longitude pairs in E6, e.g. 38500000 is 38.5 degrees.
		int[][] expected = { { 38500000, -120200000 }, { 40700000, -120950000 }, { 43252000, -126453000 } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], track.get(i).getLatitudeE6());
			assertEquals(expected[i][1], track.get(i).getLongitudeE6());
		}
		assertEquals(0, PolylineUtil.decodePoly("").size());
	}
}
