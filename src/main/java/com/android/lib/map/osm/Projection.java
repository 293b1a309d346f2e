package com.android.lib.map.osm;

/**
 * Web-Mercator (the OSM tile scheme) between coordinates and world pixels: at zoom z the world is
 * a square of 256 * 2^z pixels, x growing eastward from longitude -180, y growing southward from
 * latitude 85.0511.
 */
public class Projection {

	public static final int TILE_SIZE = 256;

	public static final int MIN_ZOOM_LEVEL = 0;
	public static final int MAX_ZOOM_LEVEL = 18;

	public static final double MAX_LATITUDE = 85.05112878;

	private static final double EARTH_RADIUS = 6378137;

	public static double getMapSize(int zoom) {
		// Uses a long shift so the size never overflows int, whatever the zoom.
		return (double) TILE_SIZE * (1L << zoom);
	}

	public static double longitudeToPixelX(double longitude, int zoom) {
		return (longitude + 180) / 360 * getMapSize(zoom);
	}

	public static double latitudeToPixelY(double latitude, int zoom) {
		// Clamped because the logarithm below becomes infinite at the poles.
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		double sinLat = Math.sin(Math.toRadians(lat));
		// Latitude 0 gives half the map size. MAX_LATITUDE gives 0, the top edge.
		return (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * getMapSize(zoom);
	}

	public static double pixelXToLongitude(double pixelX, int zoom) {
		return pixelX / getMapSize(zoom) * 360 - 180;
	}

	public static double pixelYToLatitude(double pixelY, int zoom) {
		double y = 0.5 - pixelY / getMapSize(zoom);
		// Inverse of latitudeToPixelY. Pixel 0 gives MAX_LATITUDE.
		return 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
	}

	/**
	 * Ground length of one pixel at this latitude and zoom.
	 */
	public static double getMetersPerPixel(double latitude, int zoom) {
		// At the equator and zoom 0 this is 2 pi x 6378137 / 256, about 156543 m per pixel. It
		// halves with each zoom step.
		return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / getMapSize(zoom);
	}

	/**
	 * The highest zoom at which the box fits in widthPx x heightPx; a single point gives
	 * MAX_ZOOM_LEVEL, a box that fits at no zoom (or an empty area) MIN_ZOOM_LEVEL.
	 */
	public static int getZoomLevelFromBox(double maxLat, double maxLon, double minLat, double minLon, int widthPx, int heightPx) {
		// Searches downward from the closest zoom, so the first fit is the highest. Zoom 0 is not
		// tested and is returned as the fallback.
		for (int zoom = MAX_ZOOM_LEVEL; zoom > MIN_ZOOM_LEVEL; zoom--) {
			// The absolute differences make the order of the corners irrelevant.
			double w = Math.abs(longitudeToPixelX(maxLon, zoom) - longitudeToPixelX(minLon, zoom));
			double h = Math.abs(latitudeToPixelY(minLat, zoom) - latitudeToPixelY(maxLat, zoom));
			if (w <= widthPx && h <= heightPx) {
				return zoom;
			}
		}
		return MIN_ZOOM_LEVEL;
	}
}
