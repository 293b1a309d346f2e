/*
 * Builds the app's directory tree and resolves database file locations. createBaseStorageFolders
 * must run first: it picks external storage when mounted, else internal storage, and sets the base
 * files and cache folders that createApplicationFolders builds on, which in turn sets the map
 * database folder that initOsmDatabaseFiles needs. Database files go under an external databases
 * folder when one was set, otherwise to the platform's database path.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.io.File;
import java.util.Properties;

public class CGStorageManagerHelper {

	private static final String PICTURES = "Pictures";
	private static final String HIDDEN_DIR_NAME = ".hidden";
	private static final String DATABASES_DIR_NAME = "databases";
	private static final String USER_MEDIA_DIR_NAME = "TripAdvisor City Guides";

	/**
	 * Base storage local folders 
	 */
	protected File mFilesDir, mCacheDir;

	/**
	 * Application folders
	 */
	public File mOsmDbDir;
    /**
     * Set only when external storage is mounted; it stays null on the internal branch, which makes
     * database lookups fall back to internal storage.
     */
    public File mExternalDbDir;
	public File mMediaDir;
	public File mUserMediasDir;
	public File mTmpDir;
	public File mMediaPOIPhotos;

	// Osm database files
	public File mOsmDbLightFile;

	private Context mContext;
	
	public CGStorageManagerHelper(Context context){
		mContext = context;
	}
	
	public void createApplicationFolders(Properties config){
		
		// Needs mFilesDir and mCacheDir from createBaseStorageFolders; if they are still null this
		// throws NullPointerException.
		mOsmDbDir = new File(
				mFilesDir.getAbsolutePath() + File.separator + config.getProperty("STORAGE_OFFLINE_MAP_DB_PATH")
		);
		mMediaDir = new File(mCacheDir.getAbsolutePath() + File.separator + "medias");
		mTmpDir = new File(mCacheDir.getAbsolutePath() + File.separator + "tmp");

		
		if (!mOsmDbDir.exists()) mOsmDbDir.mkdirs();
		if (!mMediaDir.exists()) mMediaDir.mkdirs();
		if (!mTmpDir.exists()) mTmpDir.mkdirs();

		mMediaPOIPhotos = new File(mCacheDir.getAbsolutePath() + "/media_poi_photos");
		if (!mMediaPOIPhotos.exists()) mMediaPOIPhotos.mkdirs();
	}

	public String getNameForFullOsmDb(){
		// A MAP_DB_NAME preference overrides the STORAGE_OFFLINE_MAP_DB_NAME_FULL config value,
		// which is used only when the preference is absent.
		String aDatabaseName = (String)PreferenceHelper.get(mContext, "MAP_DB_NAME");
		if(aDatabaseName == null){
			aDatabaseName = CGContext.getInstance().mConfig.getProperty("STORAGE_OFFLINE_MAP_DB_NAME_FULL");
		}
		return aDatabaseName;
	}

    public File getExternalDatabaseFile(String databaseName) {
        // For example, with databases folder <files>/databases and name poi.db this gives
        // <files>/databases/poi.db; it is null when no external folder was set.
        return mExternalDbDir != null
                ? new File(mExternalDbDir.getAbsolutePath() + "/" + databaseName)
                : null;
    }

    public File getInternalDatabaseFile(Context c, String databaseName) {
        return c.getDatabasePath(databaseName);
    }

    public File getDatabasePath(Context context, String databaseName) {
        // Prefers the external file, otherwise asks the Context for its internal database path;
        // whether either file exists is not checked.
        return getExternalDatabaseFile(databaseName) != null
                ? getExternalDatabaseFile(databaseName)
                : getInternalDatabaseFile(context, databaseName);
    }

	public void initOsmDatabaseFiles(Properties config){
		// Uses mOsmDbDir, so createApplicationFolders must have run first.
		mOsmDbLightFile = new File(
				mOsmDbDir.getAbsolutePath() + "/" + config.getProperty("STORAGE_OFFLINE_MAP_DB_NAME")
		);
	}

	
	/*************************************/	
	/* Base local storage folders        */
	/*************************************/
	public boolean createBaseStorageFolders(Context context){

		// Get storage state
		String status = Environment.getExternalStorageState();

		// Create application local storage folders
		// Test if external storage is available
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// Use external storage
			File externalStorage = Environment.getExternalStorageDirectory();
			// Storage.
			mFilesDir = new File(externalStorage.getAbsolutePath() + getFilesFolderForExternalStorage(context));
			// On external storage the base folders are
			// <root>/Android/data/<package>/files/.hidden/ and .../cache/.hidden/, with user media
			// in the shared Pictures folder.
			mCacheDir = new File(externalStorage.getAbsolutePath() + getCacheFolderForExternalStorage(context));
            mExternalDbDir = new File(mFilesDir.getAbsolutePath() + File.separator + DATABASES_DIR_NAME);
			mUserMediasDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), PICTURES + File.separator + USER_MEDIA_DIR_NAME);
		} else {
			// Use internal storage
			mFilesDir = new File(context.getFilesDir().getPath() + File.separator + HIDDEN_DIR_NAME);
			// On internal storage each base folder is a .hidden subfolder of the app's private
			// files or cache folder.
			mCacheDir = new File(context.getCacheDir().getPath() + File.separator + HIDDEN_DIR_NAME);
			mUserMediasDir = new File(context.getFilesDir().getPath() + File.separator + PICTURES + File.separator + USER_MEDIA_DIR_NAME);
		}
		if(mFilesDir.exists() == false) mFilesDir.mkdirs();
		if(mCacheDir.exists() == false) mCacheDir.mkdirs();
        if (mExternalDbDir != null && !mExternalDbDir.exists()) mExternalDbDir.mkdirs();
		if(mUserMediasDir != null && mUserMediasDir.exists() == false) mUserMediasDir.mkdirs();
        
        // Always returns true, whichever storage branch was taken.
        return true;
	}
	public File getFileDir(){
		return mFilesDir;
	}
	private String getFilesFolderForExternalStorage(Context c){
		return "/Android/data/" + getAppPackageName(c) + "/files/" + HIDDEN_DIR_NAME + "/";
	}
	private String getCacheFolderForExternalStorage(Context c){
		return "/Android/data/" + getAppPackageName(c) + "/cache/" + HIDDEN_DIR_NAME + "/";
	}
	private String getAppPackageName(Context c){
		// Used in the external paths if the package lookup fails with NameNotFoundException.
		String packageName = "tmp";
		try {
			PackageManager pm = c.getPackageManager();
			PackageInfo info = pm.getPackageInfo(c.getPackageName(), 0);
			packageName = info.packageName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		return packageName;
	}
}
