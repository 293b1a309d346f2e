package com.android.lib.map.osm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.map.osm.controller.IMapInteractionListener;
import com.android.lib.map.osm.helpers.OsmDatabaseHelper;
import com.android.lib.map.osm.helpers.ScaleGestureHelper;
import com.android.lib.map.osm.models.OsmModel;
import com.android.lib.map.osm.overlay.MapMarker;
import com.android.lib.map.osm.overlay.MapPolygon;
import com.android.lib.map.osm.overlay.MapTrack;
import com.android.lib.map.osm.overlay.OsmOverlay;
import com.android.lib.map.osm.utils.CountDownTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Offline map: draws the 256-pixel tiles of the tile database in OsmModel.mDbHelper around its
 * centre at its zoom, then polygons, tracks, markers and overlays. Tiles load on a background
 * thread and the TileHandler redraws once one is settled; until then the loading tile shows, and
 * where the database has none, the builder's unavailable bitmap. One finger pans, two fingers
 * zoom; taps go to the overlays, the markers or the map, in that order, and are reported to the
 * IMapInteractionListener.
 */
public class OsmMapView extends View implements ScaleGestureHelper.IScaleGestureListener {

	public static class OsmMapViewBuilder {

		private Bitmap mMapTileUnavailableBitmap;

		public OsmMapViewBuilder() {
		}

		/**
		 * Drawn where the tile database has no tile.
		 */
		public void setMapTileUnavailableBitmap(Bitmap bitmap) {
			this.mMapTileUnavailableBitmap = bitmap;
		}
	}

	public interface OnAnimateTranslationListener {
		public void onAnimateTranslationEnds();
	}

	private static final int DEFAULT_ZOOM_LEVEL = 12;
	private static final int ANIMATION_INTERVAL = 20;
	private static final int FADE_IN_DURATION = 400;

	private final OsmMapViewBuilder mBuilder;
	private final IMapInteractionListener mListener;
	private final TileHandler mTileHandler;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureHelper mScaleGestureHelper;

	private double mCenterLatitude = 0;
	private double mCenterLongitude = 0;
	/**
	 * Volatile because the loader thread reads it to skip tiles of a zoom the map has left.
	 */
	private volatile int mZoomLevel = DEFAULT_ZOOM_LEVEL;
	private int mMinZoomLevel = Projection.MIN_ZOOM_LEVEL;

	private final List<OsmOverlay> mOverlays = new ArrayList<OsmOverlay>();
	private final List<MapMarker> mMarkers = new ArrayList<MapMarker>();
	private final List<MapTrack> mTracks = new ArrayList<MapTrack>();
	private boolean mShowTrackMarkers;
	private final List<MapPolygon> mPolygons = new ArrayList<MapPolygon>();

	/** Fade-in start time of the markers added by addMarkersFadeIn, until their fade ends. */
	private final Map<MapMarker, Long> mFadeInStart = new HashMap<MapMarker, Long>();
	private CountDownTimer mTranslationTimer;

	// Tiles, keyed "zoom/x/y"
	private final LruCache<String, Bitmap> mTileCache;
	/**
	 * Both sets are changed on the loader thread and read on the UI thread, hence synchronized.
	 */
	private final Set<String> mMissingTiles = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> mPendingTiles = Collections.synchronizedSet(new HashSet<String>());
	private ExecutorService mTileLoader;
	/**
	 * Read on the loader thread so that results from a tile database replaced meanwhile are
	 * dropped.
	 */
	private volatile OsmDatabaseHelper mTileSource;
	private final Bitmap mLoadingTile;
	private final Paint mBackgroundPaint;
	private final Paint mTilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	// Gestures
	private boolean mScaling;
	private boolean mPanning;
	private float mScaleStartSpan = 0;
	private float mScale = 1f;

	public OsmMapView(Context ctx, OsmMapViewBuilder builder, IMapInteractionListener listener) {
		super(ctx);
		this.mBuilder = builder != null ? builder : new OsmMapViewBuilder();
		this.mListener = listener;
		this.mTileHandler = new TileHandler(this);

		mGestureDetector = new GestureDetector(ctx, new MapGestureListener());
		mScaleGestureHelper = new ScaleGestureHelper(ctx, this);

		// The cache counts kilobytes: an eighth of the heap, at most 32 MB. A 256 x 256 ARGB_8888
		// tile is 256 KB, so the cap holds 128 tiles.
		mTileCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 32 * 1024)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		mLoadingTile = BitmapFactory.decodeResource(getResources(), R.drawable.map_loading_tile);
		mBackgroundPaint = new Paint();
		Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.map_osm_background);
		if (background != null) {
			mBackgroundPaint.setShader(new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
	}

	public IMapInteractionListener getMapIntereractionListener() {
		return mListener;
	}

	/* ####################### Centre and zoom ###################### */

	public GeoPoint getCenter() {
		// Rounded, not truncated, so that setCenter(getCenter()) keeps the position to the
		// micro-degree.
		return new GeoPoint((int) Math.round(mCenterLatitude * 1E6), (int) Math.round(mCenterLongitude * 1E6));
	}

	public void setCenter(GeoPoint center) {
		if (center != null) {
			setCenter(center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6);
		}
	}

	public void setCenter(double latitude, double longitude) {
		// Clamped to the Mercator limit, beyond which latitudeToPixelY clamps anyway.
		mCenterLatitude = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, latitude));
		mCenterLongitude = Math.max(-180, Math.min(180, longitude));
		invalidate();
	}

	/**
	 * Puts the point in the middle of the mapWidth x mapHeight area at the top left of the view
	 * (the part of the map not covered by other views).
	 */
	public void setCenter(double latitude, double longitude, int mapWidth, int mapHeight) {
		// The point is shifted by half the uncovered size. With a 1080-pixel view and an 800-pixel
		// map area, the centre moves 140 pixels right and the point lands at x = 400.
		double x = Projection.longitudeToPixelX(longitude, mZoomLevel) + (getWidth() - mapWidth) / 2.0;
		double y = Projection.latitudeToPixelY(latitude, mZoomLevel) + (getHeight() - mapHeight) / 2.0;
		setCenterPixel(x, y);
	}

	/**
	 * Centres the map on the middle of the box.
	 */
	public void setCenter(double maxLat, double maxLon, double minLat, double minLon) {
		// The midpoint is taken in pixels, not degrees, because Mercator y is not linear in
		// latitude.
		double x = (Projection.longitudeToPixelX(maxLon, mZoomLevel) + Projection.longitudeToPixelX(minLon, mZoomLevel)) / 2;
		double y = (Projection.latitudeToPixelY(maxLat, mZoomLevel) + Projection.latitudeToPixelY(minLat, mZoomLevel)) / 2;
		setCenterPixel(x, y);
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	/**
	 * Kept between the minimum zoom level and Projection.MAX_ZOOM_LEVEL; overlays hear of a change.
	 */
	public void setZoom(int zoom) {
		int z = Math.max(mMinZoomLevel, Math.min(Projection.MAX_ZOOM_LEVEL, zoom));
		if (z != mZoomLevel) {
			mZoomLevel = z;
			// Iterates over a copy so an overlay may add or remove overlays while it is notified.
			for (OsmOverlay overlay : new ArrayList<OsmOverlay>(mOverlays)) {
				overlay.onZoomLevelChanges(this);
			}
		}
		invalidate();
	}

	/**
	 * The highest zoom at which the box fits in the view less the paddings.
	 */
	public void setZoom(double maxLat, double maxLon, double minLat, double minLon, int paddingWidth, int paddingHeight) {
		// An unlaid-out view (size 0) gives negative room, so the zoom falls to MIN_ZOOM_LEVEL.
		setZoom(Projection.getZoomLevelFromBox(maxLat, maxLon, minLat, minLon, getWidth() - paddingWidth, getHeight() - paddingHeight));
	}

	public int getMinZoomLevel() {
		return mMinZoomLevel;
	}

	public void setMinZoomLevel(int minZoomLevel) {
		mMinZoomLevel = Math.max(Projection.MIN_ZOOM_LEVEL, Math.min(Projection.MAX_ZOOM_LEVEL, minZoomLevel));
		if (mZoomLevel < mMinZoomLevel) {
			// Raising the minimum pulls the current zoom up with it.
			setZoom(mMinZoomLevel);
		}
	}

	public int getLatitudeSpanE6(int width, int height) {
		// Latitude span goes through the projection because degrees per pixel shrink away from the
		// equator.
		double centerY = Projection.latitudeToPixelY(mCenterLatitude, mZoomLevel);
		double top = Projection.pixelYToLatitude(centerY - height / 2.0, mZoomLevel);
		double bottom = Projection.pixelYToLatitude(centerY + height / 2.0, mZoomLevel);
		return (int) Math.round((top - bottom) * 1E6);
	}

	public int getLongitudeSpanE6(int width, int height) {
		// Longitude is linear in x. At zoom 12 the map is 1048576 pixels wide, so a width of 1024
		// gives 0.3515625 degrees, returned as 351563.
		return (int) Math.round(width * 360.0 / Projection.getMapSize(mZoomLevel) * 1E6);
	}

	/* ####################### Projection ###################### */

	/**
	 * Position of the coordinate in view pixels.
	 */
	public Point geopointToPixelProjection(GeoPoint g) {
		double x = Projection.longitudeToPixelX(g.getLongitudeE6() / 1E6, mZoomLevel) - getOriginX();
		double y = Projection.latitudeToPixelY(g.getLatitudeE6() / 1E6, mZoomLevel) - getOriginY();
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The points joined by lines at their screen positions (tracks, polygon outlines). */
	public Path geopointsToPixelPath(List<GeoPoint> points) {
		// An empty list gives an empty path.
		Path path = new Path();
		boolean first = true;
		for (GeoPoint g : points) {
			Point p = geopointToPixelProjection(g);
			if (first) {
				path.moveTo(p.x, p.y);
				first = false;
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		return path;
	}

	public GeoPoint pixelToGeoPointProjection(int x, int y) {
		double lat = Projection.pixelYToLatitude(getOriginY() + y, mZoomLevel);
		double lon = Projection.pixelXToLongitude(getOriginX() + x, mZoomLevel);
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	/** World pixel at the view's left edge. */
	private double getOriginX() {
		return Projection.longitudeToPixelX(mCenterLongitude, mZoomLevel) - getWidth() / 2.0;
	}

	/** World pixel at the view's top edge. */
	private double getOriginY() {
		return Projection.latitudeToPixelY(mCenterLatitude, mZoomLevel) - getHeight() / 2.0;
	}

	private void setCenterPixel(double x, double y) {
		setCenter(Projection.pixelYToLatitude(y, mZoomLevel), Projection.pixelXToLongitude(x, mZoomLevel));
	}

	/**
	 * Moves the map content by (dx, dy) pixels.
	 */
	private void translate(double dx, double dy) {
		// The centre moves against the content: dragging the content right by dx shows what lies
		// dx to the left.
		setCenterPixel(Projection.longitudeToPixelX(mCenterLongitude, mZoomLevel) - dx,
				Projection.latitudeToPixelY(mCenterLatitude, mZoomLevel) - dy);
	}

	/**
	 * Slides the map content by (dx, dy) pixels over durationMs, then calls the listener. A new
	 * translation or clear() stops a running one where it is, without calling its listener.
	 */
	public void animateTranslation(final int dx, final int dy, int durationMs, final OnAnimateTranslationListener listener) {
		stopTranslation();
		// At least one step, so durations under ANIMATION_INTERVAL do not divide by zero.
		final int steps = Math.max(1, durationMs / ANIMATION_INTERVAL);
		mTranslationTimer = new CountDownTimer(durationMs, ANIMATION_INTERVAL) {
			private int mTick = 0;
			private double mDoneX = 0;
			private double mDoneY = 0;

			@Override
			public void onTick() {
				// A replaced timer that still fires does nothing and leaves the map where the new
				// one put it.
				if (mTranslationTimer != this) {
					return;
				}
				// Capped so extra ticks never pass the target; onFinish then lands exactly on (dx,
				// dy).
				mTick = Math.min(steps, mTick + 1);
				moveTo(dx * (double) mTick / steps, dy * (double) mTick / steps);
			}

			@Override
			public void onFinish() {
				if (mTranslationTimer != this) {
					return;
				}
				mTranslationTimer = null;
				moveTo(dx, dy);
				if (listener != null) {
					listener.onAnimateTranslationEnds();
				}
			}

			private void moveTo(double x, double y) {
				// Only the change since the last step is applied, so the steps add up to (dx, dy)
				// even after the projection rounds.
				translate(x - mDoneX, y - mDoneY);
				mDoneX = x;
				mDoneY = y;
			}
		};
		mTranslationTimer.start();
	}

	private void stopTranslation() {
		if (mTranslationTimer != null) {
			mTranslationTimer.cancel();
			mTranslationTimer = null;
		}
	}

	/* ####################### Markers ###################### */

	public void addMarker(MapMarker marker) {
		// Null and duplicate markers are ignored.
		if (marker != null && !mMarkers.contains(marker)) {
			mMarkers.add(marker);
		}
		invalidate();
	}

	public void removeMarker(MapMarker marker) {
		mMarkers.remove(marker);
		mFadeInStart.remove(marker);
		invalidate();
	}

	public void addMarkers(List<MapMarker> markers) {
		for (MapMarker marker : markers) {
			if (marker != null && !mMarkers.contains(marker)) {
				mMarkers.add(marker);
			}
		}
		invalidate();
	}

	/**
	 * Adds the markers transparent and makes them opaque over FADE_IN_DURATION ms.
	 */
	public void addMarkersFadeIn(final List<MapMarker> markers) {
		long now = SystemClock.uptimeMillis();
		for (MapMarker marker : markers) {
			// Every marker in the list gets a start time, including one already on the map, which
			// fades in again. The entries are made before the markers are added, so no frame shows
			// them opaque.
			mFadeInStart.put(marker, now);
		}
		addMarkers(markers);
		// Redraws every 40 ms so the alpha in onDraw steps up. onFinish drops the entries, leaving
		// the markers fully opaque.
		new CountDownTimer(FADE_IN_DURATION, ANIMATION_INTERVAL * 2) {
			@Override
			public void onTick() {
				invalidate();
			}

			@Override
			public void onFinish() {
				for (MapMarker marker : markers) {
					mFadeInStart.remove(marker);
				}
				invalidate();
			}
		}.start();
	}

	public void removeMarkers() {
		mMarkers.clear();
		mFadeInStart.clear();
		invalidate();
	}

	public void removeMarkers(List<MapMarker> markers) {
		mMarkers.removeAll(markers);
		for (MapMarker marker : markers) {
			mFadeInStart.remove(marker);
		}
		invalidate();
	}

	/**
	 * A copy of the markers on the map, in the order they were added.
	 */
	public List<MapMarker> getMarkers() {
		return new ArrayList<MapMarker>(mMarkers);
	}

	public void setCenterAndZoomOnMarkers(List<MapMarker> markers) {
		// Null when no marker has a coordinate; the map is then left as it is.
		Double[] bbox = getBBox(markers, null, null);
		if (bbox != null) {
			fitBox(bbox, markers);
		}
	}

	/* ####################### Tracks and polygons ###################### */

	/**
	 * showStartAndEndMarkers draws each track's start and end markers with it.
	 */
	public void addTracks(List<MapTrack> tracks, boolean showStartAndEndMarkers) {
		mTracks.addAll(tracks);
		// One flag for all tracks: the last call decides.
		mShowTrackMarkers = showStartAndEndMarkers;
		invalidate();
	}

	/**
	 * [maxLat, maxLon, minLat, minLon] around the markers and track points, or null when there are
	 * none.
	 */
	public Double[] getBBoxForTracksAndMarkers() {
		return getBBox(mMarkers, mTracks, null);
	}

	/**
	 * False, leaving the map as it is, when there are no markers and no tracks.
	 */
	public boolean setCenterAndZoomOnTracksAndMarkers() {
		Double[] bbox = getBBoxForTracksAndMarkers();
		if (bbox == null) {
			return false;
		}
		fitBox(bbox, mMarkers);
		return true;
	}

	public void setCenterAndZoomOnPolygons() {
		Double[] bbox = getBBox(null, null, mPolygons);
		if (bbox != null) {
			fitBox(bbox, null);
		}
	}

	public void addPolygon(MapPolygon polygon) {
		mPolygons.add(polygon);
		invalidate();
	}

	public void removePolygons() {
		mPolygons.clear();
		invalidate();
	}

	public List<MapPolygon> getPolygons() {
		return new ArrayList<MapPolygon>(mPolygons);
	}

	private Double[] getBBox(List<MapMarker> markers, List<MapTrack> tracks, List<MapPolygon> polygons) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		if (markers != null) {
			for (MapMarker marker : markers) {
				points.add(marker.getCoordinate());
			}
		}
		if (tracks != null) {
			for (MapTrack track : tracks) {
				if (track.getTrack() != null) {
					points.addAll(track.getTrack());
				}
			}
		}
		if (polygons != null) {
			for (MapPolygon polygon : polygons) {
				if (polygon.getPolygon() != null) {
					points.addAll(polygon.getPolygon());
				}
			}
		}
		Double[] bbox = null;
		for (GeoPoint g : points) {
			// Points without a coordinate are skipped rather than counted as 0,0.
			if (g == null) {
				continue;
			}
			double lat = g.getLatitudeE6() / 1E6;
			double lon = g.getLongitudeE6() / 1E6;
			if (bbox == null) {
				bbox = new Double[] { lat, lon, lat, lon };
			} else {
				bbox[0] = Math.max(bbox[0], lat);
				bbox[1] = Math.max(bbox[1], lon);
				bbox[2] = Math.min(bbox[2], lat);
				bbox[3] = Math.min(bbox[3], lon);
			}
		}
		return bbox;
	}

	/**
	 * Zooms and centres on the box, keeping room on each side for the largest marker drawable.
	 */
	private void fitBox(Double[] bbox, List<MapMarker> markers) {
		int padW = 0;
		int padH = 0;
		if (markers != null) {
			for (MapMarker marker : markers) {
				Drawable d = marker.getCurrentDrawable();
				if (d != null) {
					// Twice the size leaves one drawable's width and height free around the box.
					padW = Math.max(padW, 2 * d.getIntrinsicWidth());
					padH = Math.max(padH, 2 * d.getIntrinsicHeight());
				}
			}
		}
		setZoom(bbox[0], bbox[1], bbox[2], bbox[3], padW, padH);
		setCenter(bbox[0], bbox[1], bbox[2], bbox[3]);
	}

	/* ####################### Overlays ###################### */

	public void addOverlay(OsmOverlay overlay) {
		if (overlay != null && !mOverlays.contains(overlay)) {
			mOverlays.add(overlay);
		}
		invalidate();
	}

	public void removeOverlay(OsmOverlay overlay) {
		mOverlays.remove(overlay);
		invalidate();
	}

	/**
	 * Removes markers, tracks, polygons and overlays, stops animations and drops the loaded tiles.
	 */
	public void clear() {
		stopTranslation();
		mMarkers.clear();
		mFadeInStart.clear();
		mTracks.clear();
		mPolygons.clear();
		mOverlays.clear();
		if (mTileLoader != null) {
			// shutdownNow interrupts the running read and drops queued ones. The next missing tile
			// starts a new loader.
			mTileLoader.shutdownNow();
			mTileLoader = null;
		}
		// Without this, tiles pending at shutdown would never be requested again.
		mPendingTiles.clear();
		mMissingTiles.clear();
		mTileCache.evictAll();
		invalidate();
	}

	/* ####################### Drawing ###################### */

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (mScale != 1f) {
			// pinch in progress: the current zoom drawn scaled about the view's middle
			canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
		}
		drawTiles(canvas);
		for (MapPolygon polygon : mPolygons) {
			polygon.draw(canvas, this);
		}
		for (MapTrack track : mTracks) {
			track.draw(canvas, this);
			if (mShowTrackMarkers) {
				drawMarker(canvas, track.getStartMarker(), 255);
				drawMarker(canvas, track.getEndMarker(), 255);
			}
		}
		long now = SystemClock.uptimeMillis();
		// Alpha grows linearly from 0 to 255 over FADE_IN_DURATION. For example, 200 ms into a 400
		// ms fade draws at 127.
		for (MapMarker marker : getMarkersInDrawOrder()) {
			Long fadeStart = mFadeInStart.get(marker);
			int alpha = fadeStart == null ? 255 : (int) Math.min(255, (now - fadeStart) * 255 / FADE_IN_DURATION);
			drawMarker(canvas, marker, alpha);
		}
		for (OsmOverlay overlay : new ArrayList<OsmOverlay>(mOverlays)) {
			overlay.draw(canvas, this);
		}
		// Restored before the listener draws, so its drawing is not scaled by a pinch.
		canvas.restore();

		if (mListener != null) {
			mListener.onMapDraw(canvas);
		}
	}

	/**
	 * By z-index, focused markers last, otherwise in the order added.
	 */
	private List<MapMarker> getMarkersInDrawOrder() {
		List<MapMarker> markers = new ArrayList<MapMarker>(mMarkers);
		// Collections.sort is stable, so markers with equal focus and z-index keep the order they
		// were added in.
		Collections.sort(markers, new Comparator<MapMarker>() {
			@Override
			public int compare(MapMarker a, MapMarker b) {
				if (a.isFocused() != b.isFocused()) {
					return a.isFocused() ? 1 : -1;
				}
				return a.getZIndex() - b.getZIndex();
			}
		});
		return markers;
	}

	private void drawMarker(Canvas canvas, MapMarker marker, int alpha) {
		if (marker == null || marker.getCoordinate() == null) {
			return;
		}
		Rect bounds = marker.getCurrentBounds(geopointToPixelProjection(marker.getCoordinate()));
		if (bounds == null) {
			return;
		}
		Drawable d = marker.getCurrentDrawable();
		// Bounds are set on every draw because one drawable may serve several markers at different
		// places.
		d.setBounds(bounds);
		if (alpha < 255) {
			// drawables are shared between markers: the alpha is put back after drawing
			d.setAlpha(Math.max(0, alpha));
			d.draw(canvas);
			d.setAlpha(255);
		} else {
			d.draw(canvas);
		}
	}

	private void drawTiles(Canvas canvas) {
		OsmDatabaseHelper source = OsmModel.mDbHelper;
		if (source != mTileSource) {
			// another tile database: what was loaded or found missing belongs to the old one
			mTileSource = source;
			mTileCache.evictAll();
			mMissingTiles.clear();
		}

		int width = getWidth();
		int height = getHeight();
		// with a pinch scale s the view shows width / s world pixels
		double visibleW = width / mScale;
		double visibleH = height / mScale;
		double centerX = Projection.longitudeToPixelX(mCenterLongitude, mZoomLevel);
		double centerY = Projection.latitudeToPixelY(mCenterLatitude, mZoomLevel);
		// The origin uses the unscaled view size because the canvas scale is applied about the
		// middle. Only the tile range below widens to the scaled visible area.
		double originX = centerX - width / 2.0;
		double originY = centerY - height / 2.0;

		// The background fills only the visible area, seen also where no tile exists beyond the
		// world's edges.
		canvas.drawRect((float) ((width - visibleW) / 2), (float) ((height - visibleH) / 2),
				(float) ((width + visibleW) / 2), (float) ((height + visibleH) / 2), mBackgroundPaint);

		int zoom = mZoomLevel;
		int tileCount = 1 << zoom;
		int size = Projection.TILE_SIZE;
		// Tile indices are kept inside 0 .. 2^zoom - 1. At zoom 12 that is 0 .. 4095, so nothing
		// wraps around the antimeridian.
		int minX = Math.max(0, (int) Math.floor((centerX - visibleW / 2) / size));
		int maxX = Math.min(tileCount - 1, (int) Math.floor((centerX + visibleW / 2) / size));
		int minY = Math.max(0, (int) Math.floor((centerY - visibleH / 2) / size));
		int maxY = Math.min(tileCount - 1, (int) Math.floor((centerY + visibleH / 2) / size));

		Rect dst = new Rect();
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				// The position is rounded and the size is a whole number, so neighbouring tiles
				// meet without gaps or overlaps.
				int left = (int) Math.round((double) x * size - originX);
				int top = (int) Math.round((double) y * size - originY);
				dst.set(left, top, left + size, top + size);

				// The key includes the zoom, so cached tiles of other zooms are never drawn here.
				String key = zoom + "/" + x + "/" + y;
				Bitmap tile = mTileCache.get(key);
				if (tile != null) {
					canvas.drawBitmap(tile, null, dst, mTilePaint);
				} else if (mMissingTiles.contains(key)) {
					if (mBuilder.mMapTileUnavailableBitmap != null) {
						canvas.drawBitmap(mBuilder.mMapTileUnavailableBitmap, null, dst, mTilePaint);
					}
				} else {
					if (mLoadingTile != null) {
						canvas.drawBitmap(mLoadingTile, null, dst, mTilePaint);
					}
					requestTile(zoom, x, y, key);
				}
			}
		}
	}

	/**
	 * Reads the tile on the loader thread. TILE_LOADED (a redraw) follows once the tile is in the
	 * cache or known to be missing; TILE_NOT_LOADED when no tile database is open, so the tile is
	 * asked for again at the next draw.
	 */
	private void requestTile(final int zoom, final int x, final int y, final String key) {
		// Only one read per tile is queued at a time, even though every frame draws the loading
		// tile again.
		if (!mPendingTiles.add(key)) {
			return;
		}
		if (mTileLoader == null) {
			// A single thread reads the tiles one after another. It is a daemon so it does not
			// keep the process alive.
			mTileLoader = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "osm-tile-loader");
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		// Taken at request time and compared when the read ends. A tile from a database replaced
		// meanwhile is neither cached nor marked missing.
		final OsmDatabaseHelper source = mTileSource;
		mTileLoader.execute(new Runnable() {
			@Override
			public void run() {
				boolean settled = false;
				try {
					// the map left this zoom meanwhile: not needed any more
					if (zoom == mZoomLevel && source != null && source.isOpen()) {
						byte[] png = source.getTile(zoom, x, y);
						Bitmap tile = png != null ? BitmapFactory.decodeByteArray(png, 0, png.length) : null;
						if (source == mTileSource) {
							if (tile != null) {
								mTileCache.put(key, tile);
							} else {
								// A tile the database lacks and one whose bytes fail to decode are
								// both marked missing.
								mMissingTiles.add(key);
							}
							settled = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleared even after a failure, so an unsettled tile can be requested at the
					// next draw.
					mPendingTiles.remove(key);
				}
				mTileHandler.sendEmptyMessage(settled ? TileHandler.TILE_LOADED : TileHandler.TILE_NOT_LOADED);
			}
		});
	}

	/* ####################### Touch ###################### */

	/**
	 * The listener sees each event first and may claim it (e.g. while dragging a marker); then
	 * the pinch and the pan/tap gestures.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener != null && mListener.onMapTouchEvent(event)) {
			return true;
		}
		// The pinch is fed first so mScaling is current when the gesture detector calls onScroll.
		mScaling = mScaleGestureHelper.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);

		int action = event.getActionMasked();
		// onMapStopPanning fires once when a pan ends, not on every lift of a finger.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPanning) {
			mPanning = false;
			if (mListener != null) {
				mListener.onMapStopPanning();
			}
		}
		// Always true: a view that declines the down event receives none of the rest of the
		// gesture.
		return true;
	}

	@Override
	public void onScale(float span) {
		// The first span is the reference; mScale is the ratio to it, e.g. 200 to 400 pixels gives
		// 2. A span of 0 is ignored because it would give a scale of 0.
		if (mScaleStartSpan == 0) {
			mScaleStartSpan = span;
		} else if (span > 0) {
			mScale = span / mScaleStartSpan;
		}
		invalidate();
	}

	/**
	 * The zoom moves by the nearest whole number of doublings of the pinch.
	 */
	@Override
	public void onScaleEnd() {
		float scale = mScale;
		// Reset before setZoom so the redraw at the new zoom is not scaled a second time.
		mScale = 1f;
		mScaleStartSpan = 0;
		int oldZoom = mZoomLevel;
		// Rounded log2 of the pinch: 2 gives +1, 0.5 gives -1, 1.3 gives 0, 3 gives +2. The result
		// is then clamped by setZoom.
		setZoom(oldZoom + (int) Math.round(Math.log(scale) / Math.log(2)));
		// Reported only when the zoom actually changed, which is not the case at the limits.
		if (mZoomLevel != oldZoom && mListener != null) {
			mListener.onMapZoomChanged(mZoomLevel);
		}
		invalidate();
	}

	/**
	 * Overlays that claim the tap (a callout) come first, then the top clickable marker under
	 * it, then the overlays' own tap handling; an unclaimed tap is a tap on the map.
	 */
	private void onSingleTap(MotionEvent e) {
		List<OsmOverlay> overlays = new ArrayList<OsmOverlay>(mOverlays);
		// Last added first, since it is drawn on top.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onInterceptSingleTap(e, this)) {
				overlays.get(i).onSingleTap(e, this);
				return;
			}
		}

		MapMarker marker = getMarkerAt(Math.round(e.getX()), Math.round(e.getY()));
		if (marker != null) {
			if (mListener != null) {
				mListener.onMapMarkerTap(marker);
			}
			invalidate();
			return;
		}

		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onSingleTap(e, this)) {
				return;
			}
		}
		if (mListener != null) {
			mListener.onMapSingleTapConfirmed(e);
		}
	}

	private MapMarker getMarkerAt(int x, int y) {
		List<MapMarker> markers = getMarkersInDrawOrder();
		// Walked from the end of the draw order so the marker drawn on top is hit first. A
		// non-clickable marker lets the tap reach one beneath it.
		for (int i = markers.size() - 1; i >= 0; i--) {
			MapMarker marker = markers.get(i);
			if (!marker.isClickable() || marker.getCoordinate() == null) {
				continue;
			}
			Rect bounds = marker.getCurrentBounds(geopointToPixelProjection(marker.getCoordinate()));
			if (bounds != null && bounds.contains(x, y)) {
				return marker;
			}
		}
		return null;
	}

	private class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// GestureDetector reports scrolls, taps and long presses only for gestures whose down
			// event was accepted.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// No panning while a pinch runs or with more than one finger down, so the zoom gesture
			// does not also move the map.
			if (mScaling || e2.getPointerCount() > 1) {
				return true;
			}
			mPanning = true;
			translate(-distanceX, -distanceY);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			onSingleTap(e);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mListener != null) {
				mListener.onMapLongClick(e);
			}
		}
	}
}
