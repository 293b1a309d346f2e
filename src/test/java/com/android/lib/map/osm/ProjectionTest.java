package com.android.lib.map.osm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectionTest {

	@Test
	public void coordinatesRoundTripThroughWorldPixels() {
		// the world centre lies in the middle of the 2^z tiles
		assertEquals(256 * 4096 / 2.0, Projection.longitudeToPixelX(0, 12), 1e-6);
		assertEquals(256 * 4096 / 2.0, Projection.latitudeToPixelY(0, 12), 1e-6);
		// Riverton's centre falls in OSM tile 8570/5759 at zoom 14
		assertEquals(8570, (int) (Projection.longitudeToPixelX(8.31, 14) / 256));
		assertEquals(5759, (int) (Projection.latitudeToPixelY(47.05, 14) / 256));

		// A round trip through world pixels at zoom 15 must come back to within 1e-9 degrees.
		double x = Projection.longitudeToPixelX(-73.9857, 15);
		double y = Projection.latitudeToPixelY(40.7484, 15);
		assertEquals(-73.9857, Projection.pixelXToLongitude(x, 15), 1e-9);
		assertEquals(40.7484, Projection.pixelYToLatitude(y, 15), 1e-9);
	}

	@Test
	public void zoomFromBoxIsTheHighestThatFits() {
		// Riverton (0.06 x 0.11 degrees) is 320 x 256 px at zoom 12 and 641 x 513 px at zoom 13
		assertEquals(12, Projection.getZoomLevelFromBox(47.08, 8.36, 47.02, 8.25, 480, 800));
		assertEquals(13, Projection.getZoomLevelFromBox(47.08, 8.36, 47.02, 8.25, 700, 800));
		// the height limits as well
		assertEquals(12, Projection.getZoomLevelFromBox(47.08, 8.36, 47.02, 8.25, 700, 500));
		// A box of one point has no size, so it fits at MAX_ZOOM_LEVEL. A view of 0 x 0 px fits
		// nothing above MIN_ZOOM_LEVEL.
		assertEquals(Projection.MAX_ZOOM_LEVEL, Projection.getZoomLevelFromBox(47.05, 8.31, 47.05, 8.31, 480, 800));
		assertEquals(Projection.MIN_ZOOM_LEVEL, Projection.getZoomLevelFromBox(47.08, 8.36, 47.02, 8.25, 0, 0));
	}
}
