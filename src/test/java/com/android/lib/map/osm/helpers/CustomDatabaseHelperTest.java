/*
 * Checks CustomDatabaseHelper on a temporary SQLite file. openDatabase fails on a missing file,
 * while openOrCreateDatabase creates an empty maptile table. A row then written straight to that
 * table is returned by getTile, both after a second create and after a plain open.
 */
package com.android.lib.map.osm.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomDatabaseHelperTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void createsTileSchemaThenServesStoredTiles() throws Exception {
		File file = new File(mFolder.getRoot(), "tiles.sqlite");
		CustomDatabaseHelper helper = new CustomDatabaseHelper(mContext);

		// No file exists yet, so a plain open fails and leaves the helper closed.
		assertFalse(helper.openDatabase(mContext, file));
		assertFalse(helper.isOpen());

		assertTrue(helper.openOrCreateDatabase(mContext, file));
		assertTrue(helper.isOpen());
		// A new table has no rows, so a lookup gives null.
		assertNull(helper.getTile(14, 8570, 5759));
		// Closed before the file is written through a separate SQLiteDatabase connection.
		helper.close();
		assertFalse(helper.isOpen());

		// getTile must return the blob exactly as stored, compared byte for byte.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G' };
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("zoom", 14);
		values.put("x", 8570);
		values.put("y", 5759);
		values.put("tile", png);
		db.insertOrThrow("maptile", null, values);
		db.close();

		// a second create keeps what the file holds
		assertTrue(helper.openOrCreateDatabase(mContext, file));
		assertArrayEquals(png, helper.getTile(14, 8570, 5759));
		assertTrue(helper.openDatabase(mContext, file));
		assertArrayEquals(png, helper.getTile(14, 8570, 5759));
		// Tiles are keyed by zoom, x and y; the neighbouring y has no row, so null.
		assertNull(helper.getTile(14, 8570, 5760));
		helper.close();
	}
}
