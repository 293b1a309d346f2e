/*
 * Builds one shared context for a city guide. On first use it loads two properties files from the
 * classpath, turns them into fields and preferences, and creates the storage folders. It then
 * opens the city guide SQLite database, moving it between internal and external storage when
 * needed and upgrading it when the configured version is newer. After that it opens the offline
 * map database and starts background threads that copy and prune thumbnails and clean recents. The
 * order matters: mConfig must be loaded before it is read, and storage must be set up before
 * either database is opened.
 */
package com.fendario.android.lib.cityguide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.util.Log;

import com.android.lib.map.osm.helpers.OsmDatabaseHelper;
import com.android.lib.map.osm.models.OsmModel;
import com.fendario.android.lib.cityguide.helpers.ABTesting;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGLocationListenerHelper;
import com.fendario.android.lib.cityguide.helpers.CGStorageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.helpers.DatabaseHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.POIPhotoHelper;
import com.fendario.android.lib.cityguide.helpers.RateApplicationHelper;
import com.fendario.android.lib.cityguide.helpers.ReportClosedAtmHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectWikipediaArticleHelper;
import com.fendario.android.lib.cityguide.helpers.WriteReviewPromptHelper;
import com.fendario.android.lib.cityguide.models.MCityStat;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.common.BaseApplicationContext;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.FileUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class CGContext extends BaseApplicationContext {

	/**
	 * Both properties files live under this classpath folder; the global file is loaded first, so
	 * a key also present in the city file takes the city value.
	 */
	private static final String CONFIG_FILE_PATH = "com/fendario/android/apps/cityguide/";
	private static final String CONFIG_FILENAME = "city_guide_config.properties";
	private static final String CONFIG_FILENAME_GLOBAL = "global_city_guide_config.properties";

	public static final String CRITERCISM_APP_ID_DEBUG = "YOUR_CRITTERCISM_DEBUG_APP_ID";
	public static final String CRITERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";

	/**
	 * Assigned inside the constructor itself; getInstance builds a new context only while this is
	 * null.
	 */
	private static CGContext mCityGuideContext = null;

	/**
	 * Both config files are loaded into this one object; Properties.load replaces existing keys,
	 * so the later file wins on duplicates.
	 */
	public Properties mConfig = new Properties();

	public String mCityName;
	public String mCityNameNormalized;
	public int mCityGuideId;
	public String mMarket;
	public int mAppDatabaseVersion;
	public String mAppVersion;	
	/**
	 * True when no APP_VERSION preference has been stored yet; this class only reads that key.
	 */
	public boolean mIsFreshInstall;

	public DatabaseHelper mDatabaseHelper;
	public CGStorageManagerHelper mStorageManager;
	public CGLocationListenerHelper mLocationListener;
	public RateApplicationHelper mRateAppHelper;
	public MCityStat mCityStats;
	public WriteReviewPromptHelper mWriteReviewPromptHelper;

	/**
	 * Null when the context was built through the no-argument getInstance.
	 */
	private CGContextListener mListener;

	/**
	 * Called before the city guide database is copied from assets, which happens only when no
	 * database file is found.
	 */
	public static interface CGContextListener {

		public abstract void onDatabaseImportFromAssets();

	}

	// Initialisation
	private CGContext(Context applicationContext, CGContextListener listener) {
		super(applicationContext);

		mListener = listener;

		// Context
		mCityGuideContext = this;

		// Loading config properties
		
		// CityGuide Global Properties
		loadConfigProperties(CONFIG_FILE_PATH + CONFIG_FILENAME_GLOBAL);

		// CityGuide Properties
		loadConfigProperties(CONFIG_FILE_PATH + CONFIG_FILENAME);

		// Must follow both loadConfigProperties calls, since every value below comes from mConfig.
		initGlobalValues();

		// Storage
		initStorage();

		// GPS Location Helper
		initLocationListener();

		// Init City Guide DB
		initCityGuideDb();

		// Init City stats
		initCityStats();

		// Initialize OSM db
		initOsmDatabase();

		// AB Testing groups
		initABTestingGroup();

		// Rate app
		mRateAppHelper = new RateApplicationHelper();
		// Runs each time a context is built, which getInstance limits to calls made while the
		// static field is null.
		mRateAppHelper.appStarted(applicationContext);
		
		// WriteReview App
		mWriteReviewPromptHelper = new WriteReviewPromptHelper(applicationContext);

		// Thumbnails and recents cleanup
		new CleanExtraThumbnailsFromStorage();
		// Each of these three constructors starts its own thread, so the work runs alongside the
		// rest of start-up and alongside each other.
		new CopyThumbnailsFromAssetsToStorageDir();
		new CleanRecents();

		// Clean photo cache dir files
		POIPhotoHelper.cleanPhotosCacheFolderAsync(this);
		
		// Send stored wrong geolocations, incorrect wikipedia articles and closed ATMs
		reportWrongLocationsAndWikiArticles();

		// Init Default Value on Preference
		initPreferenceDefaultValues();

		// Analytics
		AnalyticsHelper.startTracking(applicationContext);
	}

	/**
	 * Passes no listener, so a context created by this call never reports an asset import.
	 */
	public static CGContext getInstance() {
		return getInstance(null);
	}

	public static CGContext getInstance(CGContextListener listener) {
		// The listener is used only by the call that creates the context and is ignored
		// afterwards. CGApplication.onCreate must already have run, or getInstance there returns
		// null.
		return mCityGuideContext == null ? new CGContext(CGApplication.getInstance().getApplicationContext(), listener) : mCityGuideContext;
	}

	// Misc
	private void initLocationListener() {
		mLocationListener = new CGLocationListenerHelper(mContext);
	}
	
	/**
	 * The two filter preferences are seeded from config only when never set, so a value already
	 * saved is kept on later starts.
	 */
	private void initGlobalValues() {
		// CityGuide Properties
		this.mCityName = mConfig.getProperty("CITY_NAME");
		this.mCityNameNormalized = mConfig.getProperty("CITY_NAME_NORMALIZED");
		// Integer.parseInt throws NumberFormatException when CITY_GUIDE_ID or DB_VERSION is
		// missing or not numeric, which aborts construction.
		this.mCityGuideId = Integer.parseInt(mConfig.getProperty("CITY_GUIDE_ID"));
		this.mMarket = mConfig.getProperty("MARKET");
		this.mAppDatabaseVersion = Integer.parseInt(mConfig.getProperty("DB_VERSION"));
		this.mAppVersion = getAppVersion();
		String appVersion = (String) PreferenceHelper.get(mContext, "APP_VERSION");
		// A missing APP_VERSION preference is read as a fresh install.
		mIsFreshInstall = (appVersion == null);
		CurrencyHelper.setLocalCurrencyCode(mConfig.getProperty("CURRENCY_CODE"));
		if (PreferenceHelper.get(mContext, "SHOW_HOURS_FILTER") == null) {
			PreferenceHelper.set(mContext, "SHOW_HOURS_FILTER", mConfig.getProperty("SHOW_HOURS_FILTER"));
		}
		
		if (PreferenceHelper.get(mContext, "SHOW_MEALTYPES_FILTER") == null) {
			PreferenceHelper.set(mContext, "SHOW_MEALTYPES_FILTER", mConfig.getProperty("SHOW_MEALTYPES_FILTER"));
		}
	}

	/**
	 * On any failure to read versionName it prints the error and returns UNKNOWN instead of
	 * throwing.
	 */
	private String getAppVersion() {
		String versionName;
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "UNKNOWN";
		}

		return versionName;
	}

	// Init City Guide database
	private void initCityGuideDb() {
		// Picks which file to open. With no internal file and an existing external folder, it uses
		// the external file, importing it if needed. With no file anywhere, it imports to internal
		// storage. With both paths resolved, it keeps the external file. Otherwise it opens the
		// internal path. For example, an internal database with a mounted external folder skips
		// the first branch, is copied out in the third, and the external copy is opened.
		String databaseName = getCityGuideDbName();

		// DB is either on Int Storage or ext Storage
		File internalDatabaseFile = mStorageManager.getInternalDatabaseFile(mContext, databaseName);
		File externalDatabaseFile = mStorageManager.getExternalDatabaseFile(databaseName);

		// No internal DB and external DB folder mounted, use ext Storage
		if ((internalDatabaseFile == null || !internalDatabaseFile.exists()) && mStorageManager.mExternalDbDir != null && mStorageManager.mExternalDbDir.exists()) {
			// First time, there is no DB file, create it from asset
			if (!externalDatabaseFile.exists()) {
				// The listener hears of the import before the copy starts.
				if (mListener != null) {
					mListener.onDatabaseImportFromAssets();
				}
				DatabaseHelper.importDbFromAssets(mContext, externalDatabaseFile, databaseName);
			}

			// getCityGuideDbConnection may upgrade the database and switch to another path, so
			// this file is not always the one finally opened.
			mDatabaseHelper = getCityGuideDbConnection(externalDatabaseFile, databaseName);
		} else if (internalDatabaseFile != null && !internalDatabaseFile.exists() && (externalDatabaseFile == null || !externalDatabaseFile.exists())) {
			// No DB file anywhere, create it from asset on Int Storage
			if (!internalDatabaseFile.exists()) {
				if (mListener != null) {
					mListener.onDatabaseImportFromAssets();
				}
				DatabaseHelper.importDbFromAssets(mContext, internalDatabaseFile, databaseName);
			}

			// Reached when there is no external folder and no external file, so the bundled
			// database is kept on internal storage.
			mDatabaseHelper = getCityGuideDbConnection(internalDatabaseFile, databaseName);
		} else if(internalDatabaseFile != null && externalDatabaseFile != null) {
			try {
				// When a copy exists in both places, the external one is kept and the internal one
				// deleted.
				if(externalDatabaseFile.exists() && internalDatabaseFile.exists()) {
					internalDatabaseFile.delete();
				} else if (internalDatabaseFile.exists() && !externalDatabaseFile.exists()) {
					System.out.println("Moving Database from ..... internal  to external");
					// The internal file is deleted only when copyFile reports success, so a failed
					// copy leaves the original in place; the external path is opened either way.
					boolean status = FileUtils.copyFile(new FileInputStream(internalDatabaseFile), new FileOutputStream(externalDatabaseFile));
					if (status)
						internalDatabaseFile.delete();
					System.out.println("Move Completed!!   status = " + status);
				}
				mDatabaseHelper = getCityGuideDbConnection(externalDatabaseFile, databaseName);
			} catch (Exception e) {
				// An exception here leaves mDatabaseHelper null.
				e.printStackTrace();
			}
				
		} else {
			try {
				// Reached when one path could not be resolved, for example no external path and an
				// existing internal file, which is opened where it is.
				mDatabaseHelper = getCityGuideDbConnection(internalDatabaseFile, databaseName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// CityGuide db name (takes the name from settings if there is one)
	public String getCityGuideDbName() {
		// A DB_NAME preference overrides the config value; getCityGuideDbConnection reads this
		// again after a merge, so a name stored during the merge takes effect.
		String databaseName = (String) PreferenceHelper.get(mContext, "DB_NAME");
		if (databaseName == null) {
			databaseName = mConfig.getProperty("DB_NAME");
		}

		return databaseName;
	}

	// CityGuide Database connection
	public DatabaseHelper getCityGuideDbConnection(File databasePath, String databaseName) {
		Integer currentDatabaseVersion = DatabaseHelper.getDatabaseVersion(databasePath);
		// Upgrades only when the file reports a version lower than DB_VERSION. For example, a file
		// at 3 with DB_VERSION 5 goes through the merge, while a file at 5, a higher one, or a
		// null version is opened as is.
		if (null != currentDatabaseVersion && mAppDatabaseVersion > currentDatabaseVersion) {
			// Database upgrade needed
			Log.i("DatabaseHelper", "Database is about to be upgraded from v" + currentDatabaseVersion + " to v" + mAppDatabaseVersion);
			DatabaseHelper.checkForDatabaseMigrationIssue(databasePath, currentDatabaseVersion, mAppDatabaseVersion);
			
			// Import latest DB from assets, keep local data, and use latest database data
			DatabaseHelper.importDBFromAssetAndMergeDataFromOldDB(mContext);
			// Name and path are looked up again after the merge, so the returned helper can point
			// at a different file from the one passed in.
			databaseName = getCityGuideDbName();
			databasePath = mStorageManager.getDatabasePath(mContext, databaseName);
		}
		// The helper gets mAppDatabaseVersion, not the version read from the file.
		return new DatabaseHelper(mContext, databaseName, databasePath, mAppDatabaseVersion);
	}

	// CityGuide City Stats
	public void initCityStats() {
		// Looks up the record with id 1; the constructor calls this only after the city guide
		// database has been opened.
		mCityStats = MCityStat.getById(1);
	}

	/**
	 * The light map database is copied from assets only when its file is missing; opening then
	 * tries the full database named by the storage manager first.
	 */
	private void initOsmDatabase(){
		// Importing Open Street Map database
		// try (if not already done) to copy OSM database from assets
		if (!mStorageManager.mOsmDbLightFile.exists()) {
			copyOsmLightDBfromAssetToExternalStorage();
		}	

		// Open the database connexion after eventually having copying it (if not already done)
		// try for the Full DB, and if not found or not opened properly, open light DB
		openDatabaseConnexionForOsm(mStorageManager.getNameForFullOsmDb());
	}	

	/**
	 * Returns true only when the full or light database opened and became OsmModel's shared
	 * helper. If both fail, it copies the light file from assets again and returns
	 * openOrCreateDatabase's result without installing it, so the previous helper stays in
	 * OsmModel.
	 */
	public boolean openDatabaseConnexionForOsm(String nameForFullDb) {
		// try to open full db
		OsmDatabaseHelper dbHelper = new OsmDatabaseHelper(mContext);
		dbHelper.setDatabaseFile(new File(mStorageManager.mOsmDbDir.getPath()+"/" + nameForFullDb));
		boolean isOpened = dbHelper.openDatabase();

		if(!isOpened) {
			// try to open light db
			dbHelper.setDatabaseFile(mStorageManager.mOsmDbLightFile);
			isOpened = dbHelper.openDatabase();

			// if not opened, then copy light db from assets and open or create it, without applying it to the osm model
			if (!isOpened) {
				copyOsmLightDBfromAssetToExternalStorage();
				return dbHelper.openOrCreateDatabase();
			}
		}

		// the database is opened: apply db connexion to osm model, and close the old db if it exists and is opened
		OsmDatabaseHelper oldDb = OsmModel.mDbHelper;
		// The new helper is installed before the old one is closed, so OsmModel never holds a
		// helper closed here.
		OsmModel.mDbHelper = dbHelper;
		if (oldDb != null && oldDb.isOpen()) {
			oldDb.close();
		}

		return true;
	}

	private void copyOsmLightDBfromAssetToExternalStorage(){
		try {
			// The asset name comes from STORAGE_OFFLINE_MAP_DB_NAME under the databases folder;
			// any failure is printed and ignored.
			String osmDBAssetFilePath = mConfig.getProperty("STORAGE_OFFLINE_MAP_DB_NAME");
			InputStream fis = mContext.getAssets().open("databases/" + osmDBAssetFilePath);
			FileOutputStream fos = new FileOutputStream(mStorageManager.mOsmDbLightFile.getAbsoluteFile());
			FileUtils.copyFile(fis, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Init Storage Paths
	private void initStorage() {
		// Folder setup reads mConfig, and both database init methods read paths from
		// mStorageManager, so this runs between them.
		this.mStorageManager = new CGStorageManagerHelper(mContext);
		this.mStorageManager.createBaseStorageFolders(mContext);
		this.mStorageManager.createApplicationFolders(mConfig);
		this.mStorageManager.initOsmDatabaseFiles(mConfig);
	}

	// Send stored reports (wrong locations, wikipedia articles, closed ATMs)
	private void reportWrongLocationsAndWikiArticles() {
		// Stored reports are sent only when a network connection is available.
		if (NetworkInfoUtils.isNetworkConnectivityAvailable(mContext)) {
			ReportIncorrectLocationHelper.getInstance().sendStoredLocationsAsync();
			ReportIncorrectWikipediaArticleHelper.getInstance().sendStoredLocationsAsync();
			ReportClosedAtmHelper.getInstance().sendStoredLocationsAsync();
		}
	}

	// Access CityGuide config properties
	public static Properties getCityGuideConfigProperties(ClassLoader classLoader) {
		Properties cityGuideConfig;
		try {
			cityGuideConfig = new Properties();
			cityGuideConfig.load(classLoader.getResourceAsStream(CONFIG_FILE_PATH + CONFIG_FILENAME));
		} catch (IOException e) {
			e.printStackTrace();
			cityGuideConfig = null;
		}

		return cityGuideConfig;
	}

	// AB Testing
	private void initABTestingGroup() {
		// A group is drawn at random only once and saved, so later starts reuse it.
		Integer testingGroupNumber = ABTesting.getGroupInPreference(mContext);
		if (testingGroupNumber == null) {
			testingGroupNumber = ABTesting.generateRandomTestingGroup();

			ABTesting.setGroupInPreference(mContext, testingGroupNumber);
		}
	}

	// Preferences Default Values
	private void initPreferenceDefaultValues() {
		// The default is set only when DISTANCE_UNIT is unsaved: 0 when the default locale's
		// country is US, 1 for any other, e.g. en_GB gives 1.
		Integer distanceUnit = (Integer) PreferenceHelper.get(mContext, "DISTANCE_UNIT");
		if (distanceUnit == null) {
			// 0 for US locale, 1 otherwise
			if (Locale.getDefault().getCountry().equals("US")) {
				PreferenceHelper.set(mContext, "DISTANCE_UNIT", 0);
			} else {
				PreferenceHelper.set(mContext, "DISTANCE_UNIT", 1);
			}
		}
	}

	// Load config properties from config file
	private void loadConfigProperties(String configFilepath) {
		// Loads into the shared mConfig; an IOException is printed and leaves earlier keys in
		// place.
		try {
			
			ClassLoader classLoader = getClass().getClassLoader();
			this.mConfig.load(classLoader.getResourceAsStream(configFilepath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Copies each file in the thumbnails asset folder into the media directory unless a file of
	 * that name already exists, so existing files are never overwritten.
	 */
	private class CopyThumbnailsFromAssetsToStorageDir extends Thread {

		public CopyThumbnailsFromAssetsToStorageDir() {
			this.start();
		}

		public void run() {

			AssetManager assets = mContext.getResources().getAssets();
			String tFolder = "thumbnails";
			try {
				String files[] = assets.list(tFolder);
				InputStream in = null;
				OutputStream out = null;

				// An exception ends the loop, so later files are not copied on this run.
				for (int i = 0; i < files.length; i++) {
					// check each file if exists
					File filePath = new File(mStorageManager.mMediaDir.getAbsolutePath() + "/" + files[i]);
					if (!filePath.exists()) {
						in = assets.open(tFolder + "/" + files[i]);
						out = new FileOutputStream(filePath.getAbsoluteFile());
						FileUtils.copyFile(in, out);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes media-directory files whose names match no small or large picture URL once formatted
	 * by getImageFormatedName. It runs at minimum priority and also catches OutOfMemoryError.
	 */
	private class CleanExtraThumbnailsFromStorage extends Thread {

		public CleanExtraThumbnailsFromStorage() {
			this.setPriority(Thread.MIN_PRIORITY);
			this.start();
		}

		public void run() {
			super.run();
			long time = System.currentTimeMillis();
			int deletedPictureCount = 0;
			try {
				List<String> pics = MMedia.getAllSmallPictureUrls();
				// The large URLs are appended to the small-URL list, which must therefore be
				// mutable.
				pics.addAll(MMedia.getAllLargePictureUrls());
				String[] thumbnails = mStorageManager.mMediaDir.list();
				int size = pics.size();
				for (int i = 0; i < size; i++) {
					String pic = pics.get(i);
					if (pic != null) {
						// Null entries stay null and match no file name.
						pics.set(i, ImageManagerHelper.getImageFormatedName(pic));
					}
				}
				size = thumbnails.length;
				for (int i = 0; i < size; i++) {
					String thumb = thumbnails[i];
					// Example: formatted names a.jpg and b.jpg against files a.jpg and c.jpg
					// delete only c.jpg, leaving the count at 1.
					if (thumb != null && pics != null && !pics.contains(thumb)) {
						ImageManagerHelper.deleteImageFromStorage(thumb);
						deletedPictureCount++;
					}
				}
				Log.i("", "CleanExtraThumbnailsFromStorage finished in " + (System.currentTimeMillis() - time) + "ms");
				Log.i("", "CleanExtraThumbnailsFromStorage pics deleted: " + deletedPictureCount);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs MRecent.cleanRecents on a minimum-priority thread started by the constructor, printing
	 * any exception or OutOfMemoryError.
	 */
	private class CleanRecents extends Thread {

		public CleanRecents() {
			this.setPriority(Thread.MIN_PRIORITY);
			this.start();
		}

		public void run() {
			super.run();
			try {
				MRecent.cleanRecents();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}
}
