/*
 * Keeps one static database helper that any code can read or replace.
 */
package com.android.lib.map.osm.models;

import com.android.lib.map.osm.helpers.OsmDatabaseHelper;

public class OsmModel {
	
	public static OsmDatabaseHelper mDbHelper;
	
}
