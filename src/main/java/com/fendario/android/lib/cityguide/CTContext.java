/*
 * Builds one shared context that opens a bundled SQLite database named DB_NAME in the app's
 * standard database folder, copying it from assets when the file is missing, and then starts
 * analytics. It reads no config files and opens the database at the version the file itself
 * reports.
 */
package com.fendario.android.lib.cityguide;

import android.content.Context;

import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.DatabaseHelper;
import com.fendario.android.lib.common.BaseApplicationContext;

import java.io.File;

public class CTContext extends BaseApplicationContext {

	public static final String DB_NAME = "city_guide.sqlite";

	private static CTContext mCityGuideContext = null;

	public int mAppDatabaseVersion = 10;
	public DatabaseHelper mDatabaseHelper;

	// Initialisation
	private CTContext(Context applicationContext) {
		super(applicationContext);

		// Context
		mCityGuideContext = this;

		mContext = applicationContext;

		// Init City Guide DB
		initCityGuideDb();
		AnalyticsHelper.startTracking(applicationContext);
	}

	public static CTContext getInstance() {
		// Builds the context only while none exists; CTApplication.onCreate must have run first,
		// or getInstance there returns null.
		return mCityGuideContext == null ? new CTContext(CTApplication.getInstance().getApplicationContext()) : mCityGuideContext;
	}

	// Init City Guide database
	private void initCityGuideDb() {
		String databaseName = DB_NAME;

		File internalDatabaseFile = mContext.getDatabasePath(databaseName);
		if (internalDatabaseFile != null && !internalDatabaseFile.exists() && !internalDatabaseFile.exists()) {
			DatabaseHelper.importCatalogDbFromAssets(mContext, databaseName);
		}

		mDatabaseHelper = getCityGuideDbConnection(mContext.getDatabasePath(databaseName), databaseName);
	}

	// CityGuide Database connection
	public DatabaseHelper getCityGuideDbConnection(File databasePath, String databaseName) {
		Integer currentDatabaseVersion = DatabaseHelper.getDatabaseVersion(databasePath);
		// The helper receives the version read from the file, so a null version is passed on as
		// null.
		return new DatabaseHelper(mContext, databaseName, databasePath, currentDatabaseVersion);
	}

}
