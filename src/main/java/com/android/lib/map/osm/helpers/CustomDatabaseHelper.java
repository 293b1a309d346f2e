package com.android.lib.map.osm.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.map.osm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Holds one connection to a map tile database: table maptile (zoom, x, y, tile), one PNG per
 * 256-pixel tile, x and y counted from the north-west corner as OSM does. The schema is the raw
 * resource sql_osm_maptile.
 */
public class CustomDatabaseHelper {

	protected Context mContext;

	private SQLiteDatabase mDatabase;

	public CustomDatabaseHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Opens the file, creating it and the tile table when missing. A connection already held is
	 * closed first.
	 */
	public boolean openOrCreateDatabase(Context context, File dbFile) {
		// Closed first so a second open does not leave the earlier connection open.
		close();
		try {
			mDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			// Runs on every open, also on an existing file. The schema statements must therefore
			// succeed when the table exists, and may not contain ';' except at their ends.
			for (String statement : readSchema(context).split(";")) {
				// Skips the empty piece after the last ';'.
				if (statement.trim().length() > 0) {
					mDatabase.execSQL(statement);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	/**
	 * Opens an existing file read-only; false when it is missing or not a database.
	 */
	public boolean openDatabase(Context context, File dbFile) {
		close();
		try {
			// Read-only. NO_LOCALIZED_COLLATORS lets files open that were not created on Android
			// and have no locale metadata.
			mDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	public boolean isOpen() {
		return mDatabase != null && mDatabase.isOpen();
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * The PNG bytes of a tile, or null when the database has none or is not open.
	 */
	public byte[] getTile(int zoom, int x, int y) {
		// Copied once because close() may clear the field while the loader thread reads a tile.
		SQLiteDatabase db = mDatabase;
		if (db == null || !db.isOpen()) {
			return null;
		}
		Cursor c = db.rawQuery("SELECT tile FROM maptile WHERE zoom = ? AND x = ? AND y = ?",
				new String[] { String.valueOf(zoom), String.valueOf(x), String.valueOf(y) });
		try {
			// Only the first matching row is used.
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	private String readSchema(Context context) throws Exception {
		InputStream in = context.getResources().openRawResource(R.raw.sql_osm_maptile);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// comment lines are left out, statements end with ';'
			StringBuilder sql = new StringBuilder();
			for (String line : out.toString("UTF-8").split("\n")) {
				// Only whole lines starting with "--" are dropped; comments at the end of a line
				// stay.
				if (!line.trim().startsWith("--")) {
					sql.append(line).append('\n');
				}
			}
			return sql.toString();
		} finally {
			in.close();
		}
	}
}
