/*
 * Buckets device locations into numbered 50 m by 50 m cells laid over the city's bounding box, and
 * keeps a visit count per cell in a SQLite table. The constructor opens or creates the database
 * and then sizes the grid from the bounds in CityLocationHelper. Cell ids depend on that size, so
 * both steps must finish before any lookup. storeUserLocationInsideCity lets through at most one
 * fix per minute and hands its cell id to a background thread, which inserts or increments that
 * cell's row. The two getGridCountForLocation methods map coordinates to cell ids the same way and
 * read those counts back.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The helper calculates GRID for user locations by choosing the upper-left
 * corner to be (0,0), and increment the x axis every 50 meters to the right,
 * and increment the y axis every 50 meters down. We count user locations in each 50
 * X 50 meters box and store that in the database.
 */
public class UserGridLocationHelper {

	private static final int CITY_GRID_CASE_SIZE = 50; // cell size in meters
	private static final String DATABASE_NAME = "user_data.sqlite";
	private static final String TABLE_USER_GRID_LOCATIONS = "UserGridLocations";
	private static final int TIME_INTERVAL_STORE_LOCATION = 60000; // 1 minute
	/**
	 * Stays null if opening the database fails. Later database calls then throw inside their try
	 * blocks, and the affected method returns its default (an empty map, 0 or null).
	 */
	private SQLiteDatabase mDb;
	/**
	 * Number of cells per row. It is the stride that turns (x, y) into a single id, so stored ids
	 * change meaning if the bounds or the cell size change.
	 */
	private int mGridXSize = 0;
	private int mGridYSize = 0;
	/**
	 * Zero means nothing has been stored yet, which lets the first fix through without waiting.
	 */
	private long mLastStoredLocationTime = 0;

	private double mCityMaxLat; // latitude
	private double mCityMinLat;
	private double mCityMaxLon; // longitude
	private double mCityMinLon;

	public UserGridLocationHelper(Context context) {

		try {
			File dbFile;
			CGContext cgContext = CGContext.getInstance();
			// An existing external database directory takes precedence. Otherwise the file goes in
			// the app's private database path, and its parent directory is created first because
			// it may not exist yet.
			if (cgContext.mStorageManager.mExternalDbDir != null && cgContext.mStorageManager.mExternalDbDir.exists()) {
				dbFile = new File(cgContext.mStorageManager.mExternalDbDir.getAbsolutePath() + "/" + DATABASE_NAME);
			} else {
				dbFile = context.getDatabasePath(DATABASE_NAME);
				File dbDirectory = new File(dbFile.getParent());
				dbDirectory.mkdirs();
			}

			// The table is created only when the file is new. An existing file is opened as it is
			// and is expected to already hold the table.
			if (dbFile.exists()) {
				mDb = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			} else {
				mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_GRID_LOCATIONS + " "
						+ "(userGridLocationId INTEGER PRIMARY KEY ASC, locationCount INTEGER)";
				mDb.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when opening the database failed, so the grid size is known either way.
		initCityBounds();
	}

	private void initCityBounds() {
		// srcLat, srcLng, dstLat, dstLng, results[]
		// results[0]: dist; results[1]: initialBearingDegree; results[2]: finalBearingDegree
		try {
			mCityMaxLat = CityLocationHelper.CITY_MAX_LAT;
			mCityMinLat = CityLocationHelper.CITY_MIN_LAT;
			mCityMaxLon = CityLocationHelper.CITY_MAX_LON;
			mCityMinLon = CityLocationHelper.CITY_MIN_LON;

			float[] results = new float[4];
			// Width is measured along the top (maximum-latitude) edge and height along the east
			// (maximum-longitude) edge. results[0] is the distance in meters, truncated here to
			// whole meters.
			Location.distanceBetween(mCityMaxLat, mCityMinLon, mCityMaxLat, mCityMaxLon, results);
			int distWidth = (int) results[0];

			Location.distanceBetween(mCityMinLat, mCityMaxLon, mCityMaxLat, mCityMaxLon, results);
			int distHeight = (int) results[0];

			// Rounds up so a partial cell at the edge still counts. For example, a width of 4020 m
			// gives ceil(80.4) = 81 cells per row.
			mGridXSize = (int) Math.ceil(distWidth / ((double) CITY_GRID_CASE_SIZE));
			mGridYSize = (int) Math.ceil(distHeight / ((double) CITY_GRID_CASE_SIZE));

			Log.i("", "distWidth = " + distWidth + "m");
			Log.i("", "distHeight = " + distHeight + "m");
			Log.i("", "mGridXSize = " + mGridXSize);
			Log.i("", "mGridYSize = " + mGridYSize);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Map each MPointOfInterest object to its grid count.
	 */
	public Map<MPointOfInterest, Integer> getGridCountForLocation(List<MPointOfInterest> mPointOfInterests) {
		Map<MPointOfInterest, Integer> pointOfInterestBucketPositions = new HashMap<MPointOfInterest, Integer>();
		Map<MPointOfInterest, Integer> pointOfInterestGridCounts = new HashMap<MPointOfInterest, Integer>();
		try {
			// Points with a missing latitude or longitude are skipped and never appear in the
			// returned map. Equal points collapse into one key.
			if (mPointOfInterests != null) {
				for (MPointOfInterest mPointOfInterest : mPointOfInterests) {
					if (mPointOfInterest.latitude != null && mPointOfInterest.longitude != null) {
						int userGridLocationId = getGridPosition(mPointOfInterest.latitude, mPointOfInterest.longitude);
						pointOfInterestBucketPositions.put(mPointOfInterest, userGridLocationId);
					}
				}
			}

			// All cell ids go into one IN (...) query, where repeated ids do no harm. Points whose
			// cell has no row are left out of the result rather than mapped to zero.
			if (pointOfInterestBucketPositions.size() > 0) {
				Cursor cursor;
				String query = "SELECT * FROM " + TABLE_USER_GRID_LOCATIONS + " WHERE userGridLocationId IN ("
						+ StringUtils.join(pointOfInterestBucketPositions.values(), ',') + ")";
				cursor = query(query);
				// Each row gives its count to every point in that cell.
				while (cursor != null && cursor.moveToNext()) {
					int locationCount = cursor.getInt(cursor.getColumnIndex("locationCount"));
					int userGridLocationId = cursor.getInt(cursor.getColumnIndex("userGridLocationId"));

					for (Map.Entry<MPointOfInterest, Integer> entry : pointOfInterestBucketPositions.entrySet()) {
						MPointOfInterest mPointOfInterest = entry.getKey();
						int entryUserGridLocationId = entry.getValue();
						// If entry's userGridLocationId matches the user grid location record
						if (entryUserGridLocationId == userGridLocationId) {
							pointOfInterestGridCounts.put(mPointOfInterest, locationCount);
						}
					}
				}
				cursor.close();
			}
			return pointOfInterestGridCounts;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointOfInterestGridCounts;
	}

	/**
	 * Returns 0 when either coordinate is null, when no row exists for the cell, or when the
	 * lookup throws.
	 */
	public int getGridCountForLocation(Double latitude, Double longitude) {
		int result = 0;
		try {
			if (latitude != null && longitude != null) {
				int userGridLocationId = getGridPosition(latitude, longitude);
				Cursor cursor = get(TABLE_USER_GRID_LOCATIONS, "userGridLocationId = " + userGridLocationId, "1");
				if (cursor.moveToNext()) {
					result = cursor.getInt(cursor.getColumnIndex("locationCount"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Based on the latitude and longitude of the location, find out its grid position, where the upper left
	 * of the city is (0,0), and gird size is 50 meters X 50 meters
	 * 
	 * @param latitude
	 *            latitude of the location
	 * @param longitude
	 *            longitude of the location
	 * @return the grid position of the location
	 */
	private int getGridPosition(Double latitude, Double longitude) {
		float[] results = new float[4];
		// Both distances are taken from the top-left corner (max latitude, min longitude). X runs
		// along the top edge to the point's longitude, and Y runs down the west edge to its
		// latitude. distanceBetween returns non-negative meters.
		Location.distanceBetween(mCityMaxLat, mCityMinLon, mCityMaxLat, longitude, results);
		int distX = (int) results[0];

		Location.distanceBetween(mCityMaxLat, mCityMinLon, latitude, mCityMinLon, results);
		int distY = (int) results[0];

		// Worked example with mGridXSize = 81: distX 120 m gives ceil(2.4) = 3 and distY 75 m
		// gives ceil(1.5) = 2, so the id is 3 + 2 * 81 = 165. A distance of exactly 0 maps to
		// column or row 0, and 1 to 50 m maps to 1.
		int gridX = (int) Math.ceil(distX / ((double) CITY_GRID_CASE_SIZE));
		int gridY = (int) Math.ceil(distY / ((double) CITY_GRID_CASE_SIZE));

		return gridX + gridY * mGridXSize;
	}

	/**
	 * Same id formula as the coordinate overload, but for distances already computed in meters.
	 * storeUserLocationInsideCity uses it, so both paths give identical ids for the same point.
	 */
	private int getGridPosition(int distX, int distY) {
		int gridX = (int) Math.ceil(distX / ((double) CITY_GRID_CASE_SIZE));
		int gridY = (int) Math.ceil(distY / ((double) CITY_GRID_CASE_SIZE));
		return gridX + gridY * mGridXSize;
	}

	/**
	 * Increment the location count of the given grid position in the database.
	 * 
	 * @param bucketPosition
	 */
	private void addLocationsToFileAsync(final int bucketPosition) {
		// Each call starts its own thread for a read-then-write of one row, so the caller never
		// waits on the database.
		new Thread(new Runnable() {
			public void run() {

				try {
					Cursor cursor = get(TABLE_USER_GRID_LOCATIONS, "userGridLocationId = " + bucketPosition, "1");

					ContentValues contentValues = new ContentValues();

					// An existing row has its count raised by one. A cell with no row is inserted
					// with count 1, so a cell's first visit creates its row.
					if (cursor.moveToNext()) {
						int locationCount = cursor.getInt(cursor.getColumnIndex("locationCount"));
						int userGridLocationId = cursor.getInt(cursor.getColumnIndex("userGridLocationId"));

						contentValues.put("locationCount", locationCount + 1);
						UserGridLocationHelper.this.update(TABLE_USER_GRID_LOCATIONS, contentValues,
								"userGridLocationId =" + userGridLocationId);
					} else {
						contentValues.put("userGridLocationId", bucketPosition);
						contentValues.put("locationCount", 1);
						UserGridLocationHelper.this.insert(TABLE_USER_GRID_LOCATIONS, contentValues);
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * store users's location if at least TIME_INTERVAL_STORE_LOCATION has passed
	 * since the last stored one.
	 * 
	 * @param location
	 */
	public void storeUserLocationInsideCity(Location location) {
		if (location != null) {
			try {
				long currentTimeMillis = System.currentTimeMillis();
				// The timestamp advances only when a fix is accepted, so fixes that arrive sooner
				// than 60000 ms after the last stored one are dropped, not queued. It is set once
				// the write is scheduled, whether or not the background write later succeeds.
				if (mLastStoredLocationTime <= 0 || currentTimeMillis - mLastStoredLocationTime >= TIME_INTERVAL_STORE_LOCATION) {

					float[] results = new float[4];
					Location.distanceBetween(mCityMaxLat, mCityMinLon, mCityMaxLat, location.getLongitude(), results);
					int distX = (int) results[0];

					Location.distanceBetween(mCityMaxLat, mCityMinLon, location.getLatitude(), mCityMinLon, results);
					int distY = (int) results[0];

					int bucketPosition = getGridPosition(distX, distY);

					addLocationsToFileAsync(bucketPosition);
					mLastStoredLocationTime = currentTimeMillis;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Distinct query over all columns. Exceptions propagate to the caller.
	 */
	private Cursor get(String table, String where, String limit) throws Exception {
		return mDb.query(true, table, null, where, null, null, null, null, limit);
	}

	/**
	 * Returns 0 instead of a row id when the insert throws.
	 */
	private long insert(String table, ContentValues values) {
		long result = 0;
		try {
			result = mDb.insertOrThrow(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private int update(String table, ContentValues values, String where) throws Exception {
		return mDb.update(table, values, where, null);
	}

	/**
	 * Returns null when the SQL fails, so callers must check the cursor before reading it.
	 */
	public Cursor query(String query) {
		Cursor cur = null;
		try {
			cur = mDb.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;
	}

}
