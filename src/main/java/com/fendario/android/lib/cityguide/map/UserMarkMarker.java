/*
 * Marker for a user-chosen map point, with one shadowed icon for both states anchored at bottom
 * center; it is clickable and drawn at very high z-index. Its location methods convert the
 * coordinate to degrees and return fixed zeros for ranking, type and primary key, so every
 * instance's unique key is "0_0".
 */
package com.fendario.android.lib.cityguide.map;

import android.content.Context;
import android.content.res.Resources;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;

public class UserMarkMarker extends MapMarker implements ILocationObject{
	public UserMarkMarker(Context context) 
	{
		// Starts with no coordinate, so getLatitude and getLongitude return null until one is set.
		init(context, null);
	}
	
	public UserMarkMarker(Context context,GeoPoint coordinate) 
	{
		init(context, coordinate);
	}
	private void init(Context context,GeoPoint coordinate)
	{
		Resources resources = context.getResources();
	
		setDrawable(resources.getDrawable(R.drawable.icon_map_marker_with_shadow));
		setDrawableFocused(resources.getDrawable(R.drawable.icon_map_marker_with_shadow));
		setDrawableBound(BOUND_CENTER_BOTTOM);
		setDrawableFocusedBound(BOUND_CENTER_BOTTOM);
		setCoordinate(coordinate);
		setClickable(true);
		setZIndex(Z_INDEX_VERY_HIGH);
	}
	public Double getLatitude() {
		GeoPoint g = getCoordinate();
		// Converts microdegrees back to degrees, so 48856600 gives 48.8566.
		return g!=null?(double)g.getLatitudeE6()/1000000:null;
	}

	public Double getLongitude() {
		GeoPoint g = getCoordinate();
		return g!=null?(double)g.getLongitudeE6()/1000000:null;
	}

	public Integer getRanking() {
		return 0;
	}

	public long getSearchEntityType() {
		return 0;
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return 0;
	}
	@Override
	public String getUniqueEntityKey() {
		return this.getSearchEntityType()+ "_" + this.getPrimaryKeyValue();
	}
	@Override
	public Object getTag() 
	{
		// Returns the marker itself, so any stored tag is ignored.
		return this;
	}
}
