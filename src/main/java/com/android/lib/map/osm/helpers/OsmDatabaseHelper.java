/*
 * Opens a database through CustomDatabaseHelper using a file set by setDatabaseFile. Both open
 * methods return false until that file is set; openDatabase also needs the file to exist already,
 * while openOrCreateDatabase does not.
 */
package com.android.lib.map.osm.helpers;

import android.content.Context;

import java.io.File;

public class OsmDatabaseHelper extends CustomDatabaseHelper {
	
	private File mDbFile;
	
	public OsmDatabaseHelper(Context context) {
		super(context);
	}
	
	public boolean openOrCreateDatabase() {
		if ( mDbFile != null ) {
			return super.openOrCreateDatabase(mContext, mDbFile);
		}
		
		return false;
	}
	
	public boolean openDatabase() {
		if ( mDbFile != null && mDbFile.exists() ) {
			return super.openDatabase(mContext, mDbFile);
		}
		return false;
	}
	
	public void setDatabaseFile ( File mDbFile ) {
		this.mDbFile = mDbFile; 
	}
	
	public File getDatabaseFile () {
		return mDbFile;
	}
	
}
