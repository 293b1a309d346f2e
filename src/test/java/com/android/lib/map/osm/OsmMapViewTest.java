/*
 * Checks OsmMapView under Robolectric with native graphics, in a 512 x 512 view laid out by
 * layout(). The drawing test writes one red tile into a tile database and installs it as the
 * static OsmModel.mDbHelper. It then centres the map at zoom 14 and redraws until the red tile and
 * the blue "unavailable" bitmap appear where the projection puts them. The panning test drags with
 * touch events, then checks the new centre, the stop-panning callback count and how the zoom is
 * clamped. closeTileDatabase clears the static helper after each test, since it outlives the test
 * instance.
 */
package com.android.lib.map.osm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.map.osm.controller.IMapInteractionListener;
import com.android.lib.map.osm.helpers.OsmDatabaseHelper;
import com.android.lib.map.osm.models.OsmModel;
import com.android.lib.map.osm.overlay.MapMarker;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OsmMapViewTest {

	/**
	 * Width and height of the view in pixels; SIZE / 2 = 256 is where the map centre lands on
	 * screen, which the pixel expectations below rely on.
	 */
	private static final int SIZE = 512;
	private static final double LAT = 47.05;
	private static final double LON = 8.31;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final RecordingListener mListener = new RecordingListener();

	@After
	public void closeTileDatabase() {
		// Only the drawing test sets this helper; nulling it means the next test's map is built
		// with no tile database and does not read a closed file.
		if (OsmModel.mDbHelper != null) {
			OsmModel.mDbHelper.close();
			OsmModel.mDbHelper = null;
		}
	}

	@Test
	public void drawsTheTileDatabaseTilesOfTheVisibleArea() throws Exception {
		// one red tile, the one under Riverton's centre at zoom 14
		int tileX = (int) (Projection.longitudeToPixelX(LON, 14) / 256);
		int tileY = (int) (Projection.latitudeToPixelY(LAT, 14) / 256);
		File file = new File(mFolder.getRoot(), "tiles.sqlite");
		// The helper creates the schema and is closed, so the row can be written through a plain
		// SQLiteDatabase; it is reopened with openDatabase before the map uses it.
		OsmDatabaseHelper helper = new OsmDatabaseHelper(mContext);
		helper.setDatabaseFile(file);
		assertTrue(helper.openOrCreateDatabase());
		helper.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("zoom", 14);
		values.put("x", tileX);
		values.put("y", tileY);
		values.put("tile", png(Color.RED));
		db.insertOrThrow("maptile", null, values);
		db.close();
		assertTrue(helper.openDatabase());
		// The map view is built after this, with the shared static helper already set.
		OsmModel.mDbHelper = helper;

		OsmMapView.OsmMapViewBuilder builder = new OsmMapView.OsmMapViewBuilder();
		// Drawn for tiles the database lacks, so blue pixels mark the neighbouring tiles.
		builder.setMapTileUnavailableBitmap(solid(Color.BLUE));
		OsmMapView map = layout(new OsmMapView(mContext, builder, mListener));
		map.setZoom(14);
		map.setCenter(LAT, LON);

		// where the centre lies in its tile, in view pixels
		int left = SIZE / 2 - (int) Math.round(Projection.longitudeToPixelX(LON, 14) - tileX * 256);
		int top = SIZE / 2 - (int) Math.round(Projection.latitudeToPixelY(LAT, 14) - tileY * 256);
		Bitmap screen = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		long until = System.currentTimeMillis() + 5000;
		// The first draws may not show the tile yet, so it redraws every 20 ms, idling the main
		// looper, for up to 5 s until three probes match: red just inside the tile, blue just
		// above it and blue in the tile to its right.
		do {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			map.draw(new Canvas(screen));
		} while ((screen.getPixel(left + 1, top + 1) != Color.RED || screen.getPixel(left + 1, top - 2) != Color.BLUE
				|| screen.getPixel(left + 257, top + 1) != Color.BLUE) && System.currentTimeMillis() < until);

		// Asserting after the loop makes a timeout fail on the last drawn pixels; +1 and +254 stay
		// inside the 256 px tile, clear of its edges.
		assertEquals(Color.RED, screen.getPixel(left + 1, top + 1));
		assertEquals(Color.RED, screen.getPixel(left + 254, top + 254));
		// the neighbouring tiles are not in the database
		assertEquals(Color.BLUE, screen.getPixel(left + 1, top - 2));
		assertEquals(Color.BLUE, screen.getPixel(left + 257, top + 1));
	}

	@Test
	public void panMovesTheCentreAndReportsItsEndAndZoomStaysInLimits() {
		OsmMapView map = layout(new OsmMapView(mContext, new OsmMapView.OsmMapViewBuilder(), mListener));
		map.setZoom(14);
		map.setCenter(LAT, LON);

		// The drag goes from (100,100) to (200,160) in two moves, a net 100 px right and 60 px
		// down.
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 150, 130, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 200, 160, 0));
		// Moving alone does not report the end of a pan; only ACTION_UP does, once.
		assertEquals(0, mListener.mStopPanning);
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 200, 160, 0));
		assertEquals(1, mListener.mStopPanning);

		// the map followed the finger: 100 px east and 60 px south, so the centre is as far west and north
		GeoPoint center = map.getCenter();
		// Expected centre: the old world pixel minus the drag, converted back to degrees; E6
		// values are millionths of a degree, hence the division and the 1e-6 tolerance.
		assertEquals(Projection.pixelXToLongitude(Projection.longitudeToPixelX(LON, 14) - 100, 14), center.getLongitudeE6() / 1E6, 1e-6);
		assertEquals(Projection.pixelYToLatitude(Projection.latitudeToPixelY(LAT, 14) - 60, 14), center.getLatitudeE6() / 1E6, 1e-6);
		// The old centre (LAT, LON in E6) now sits 100 px right of the view centre, at 256 + 100 =
		// 356.
		assertEquals(SIZE / 2 + 100, map.geopointToPixelProjection(new GeoPoint(47050000, 8310000)).x);

		// With a minimum of 11, zoom 5 is raised to 11 and zoom 30 is lowered to MAX_ZOOM_LEVEL; a
		// minimum of 19 then still leaves the zoom at MAX_ZOOM_LEVEL.
		map.setMinZoomLevel(11);
		map.setZoom(5);
		assertEquals(11, map.getZoomLevel());
		map.setZoom(30);
		assertEquals(Projection.MAX_ZOOM_LEVEL, map.getZoomLevel());
		map.setMinZoomLevel(19);
		assertEquals(Projection.MAX_ZOOM_LEVEL, map.getZoomLevel());
	}

	private static OsmMapView layout(OsmMapView map) {
		// EXACTLY specs fix the measured size at SIZE, and layout at the origin makes view and
		// canvas pixels coincide.
		map.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, SIZE, SIZE);
		return map;
	}

	private static Bitmap solid(int color) {
		return solid(color, 256, 256);
	}

	private static Bitmap solid(int color, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * PNG bytes of a 256 x 256 tile of one colour, as stored in the maptile table's tile column.
	 */
	private static byte[] png(int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		solid(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Counts only the stop-panning callbacks; every other callback is ignored.
	 */
	private static class RecordingListener implements IMapInteractionListener {
		int mStopPanning;

		public void onMapSingleTapConfirmed(MotionEvent event) {}
		public void onMapLongClick(MotionEvent event) {}
		public void onMapDraw(Canvas canvas) {}
		public void onMapZoomChanged(int zoom) {}
		public void onMapMarkerTap(MapMarker marker) {}
		public void onMapCalloutTap(MotionEvent event) {}
		public void onMapStopPanning() { mStopPanning++; }
		public boolean onMapTouchEvent(MotionEvent event) { return false; }
	}
}
