/*
 * Shows the user's home base, read from HomeBaseHelper, as one marker on the map view. init loads
 * it and draws the marker if one exists. refreshHomeBase reloads it, removes any old marker, and
 * then either draws a new one or clears the marker reference. The module also tells whether a
 * location object is the home base and removes the matching entry from a result list.
 */
package com.fendario.android.lib.cityguide.map.modules;

import android.app.Activity;

import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.map.CGMapMarker;
import com.fendario.android.lib.cityguide.map.ILocationObject;

import java.util.List;

public class HomeBaseModule
{
	private CGMapMarker mHomeBaseMarker; //The map marker for user's home base
	private ILocationObject mUserSelectedHomeBase; //The reference of user's tagged home base poi

	private OsmMapView mOsmMapView;
	private Activity mAcitvity;

	public HomeBaseModule(Activity activity, OsmMapView image)
	{
		mOsmMapView = image;
		mAcitvity = activity;
	}

	/* ############################## Public Methods ################################ */

	public void init()
	{
		mUserSelectedHomeBase = HomeBaseHelper.getHomeBase(mAcitvity.getApplicationContext());

		if (mUserSelectedHomeBase != null)
		{
			addHomeBaseMarkerOnMap();
		}
	}

	public void refreshHomeBase()
	{
		mUserSelectedHomeBase = HomeBaseHelper.getHomeBase(mAcitvity.getApplicationContext());
		if (mHomeBaseMarker != null)
		{
			mOsmMapView.removeMarker(mHomeBaseMarker);
		}

		if (mUserSelectedHomeBase != null)
		{
			addHomeBaseMarkerOnMap();
		}
		else
		{
			// With no home base, getHomeBaseMarker then returns null.
			mHomeBaseMarker = null;
		}
	}

	/**
	 * Builds a new marker every time and overwrites the field. It expects mUserSelectedHomeBase to
	 * be loaded, and refreshHomeBase removes the previous marker before calling it.
	 */
	public void addHomeBaseMarkerOnMap()
	{
		mHomeBaseMarker = new CGMapMarker(mUserSelectedHomeBase);

		//Set the style of the home base map marker
		mHomeBaseMarker.setDrawable(mAcitvity.getResources().getDrawable(R.drawable.icon_map_where_i_stay));
		mHomeBaseMarker.setDrawableFocused(mAcitvity.getResources().getDrawable(R.drawable.icon_map_where_i_stay_selected));
		// The normal icon is centered on the point, while the focused icon is anchored at its
		// bottom center.
		mHomeBaseMarker.setDrawableBound(MapMarker.BOUND_CENTER);
		mHomeBaseMarker.setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);
		mHomeBaseMarker.setZIndex(MapMarker.Z_INDEX_HIGH);

		mOsmMapView.addMarker(mHomeBaseMarker);
	}

	/* ########################### Getter & Setter ############################ */

	public CGMapMarker getHomeBaseMarker()
	{
		return mHomeBaseMarker;
	}

	public boolean isHomeBase(ILocationObject poi)
	{
		// Matches by unique entity key and is false when either side is null.
		return mUserSelectedHomeBase != null && poi != null &&
			mUserSelectedHomeBase.getUniqueEntityKey().equals(poi.getUniqueEntityKey());
	}

	public boolean isHomeBaseSet()
	{
		return mUserSelectedHomeBase != null;
	}

	/* ########################### Helper Methods ############################ */

	/**
	 * Remove the duplicated map marker
	 * They might both have the same LocationType and primary key if an normal poi is tagged as home base
	 */
	public void removeDuplicateBetweenHomeBaseAndPOI(List<ILocationObject> entityList)
	{
		if (mUserSelectedHomeBase != null)
		{
			ILocationObject duplicate = null;
			for (ILocationObject normalPOI : entityList)
			{
				// A match needs the same search entity type and the same primary key compared as
				// int. Only the first match is taken; it is removed after the loop, since removing
				// during the for-each would throw ConcurrentModificationException.
				if (normalPOI.getSearchEntityType() == mUserSelectedHomeBase.getSearchEntityType()
					&& normalPOI.getPrimaryKeyValue().intValue() == mUserSelectedHomeBase.getPrimaryKeyValue().intValue())
				{
					duplicate = normalPOI;
					break;
				}
			}

			if (duplicate != null)
			{
				entityList.remove(duplicate);
			}
		}
	}
}
