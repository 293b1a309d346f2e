package com.android.lib.map.osm.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import com.android.lib.map.osm.Projection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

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

		assertFalse(helper.openDatabase(mContext, file));
		assertFalse(helper.isOpen());

		assertTrue(helper.openOrCreateDatabase(mContext, file));
		assertTrue(helper.isOpen());
		assertNull(helper.getTile(14, 8570, 5759));
		helper.close();
		assertFalse(helper.isOpen());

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
		assertNull(helper.getTile(14, 8570, 5760));
		helper.close();
	}

	@Test
	public void shippedLightDatabaseHasTilesOfTheCityCentre() throws Exception {
		File file = new File(mFolder.getRoot(), "light.sqlite");
		InputStream in = mContext.getAssets().open("databases/riverton_osm_light.sqlite");
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();

		OsmDatabaseHelper helper = new OsmDatabaseHelper(mContext);
		helper.setDatabaseFile(file);
		assertTrue(helper.openDatabase());
		for (int zoom = 12; zoom <= 14; zoom++) {
			int x = (int) (Projection.longitudeToPixelX(8.31, zoom) / 256);
			int y = (int) (Projection.latitudeToPixelY(47.05, zoom) / 256);
			byte[] png = helper.getTile(zoom, x, y);
			assertNotNull("zoom " + zoom, png);
			assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
		}
		helper.close();
	}
}
