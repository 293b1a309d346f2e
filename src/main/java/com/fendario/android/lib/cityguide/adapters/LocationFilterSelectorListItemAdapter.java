/*
 * Builds the rows of the location filter picker from BasicListItemIO items. Each row's layout
 * depends on the item: an item carrying an MNeighbourhood object is a neighbourhood row, and the
 * others are matched by title against localized strings for best nearby, home base or the
 * neighbourhoods header. After inflating, getView fills the title, right-hand text and check mark,
 * greys out best nearby when the user is outside the city, and marks the neighbourhood whose
 * polygon contains the current location.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.utils.PolygonUtils;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.LocationFilterSelectorActivity;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;

import java.util.List;

public class LocationFilterSelectorListItemAdapter extends ListItemAdapter<BasicListItemIO>{

	private static class ViewHolder {
		TextView locationText;
		TextView locationSubText;
		ImageView checkMark;
	}
	
	/**
	 * Used for string and colour lookups, and the source of the titles that pick each special row.
	 */
	private LocationFilterSelectorActivity mParentActivity;
	
	/**
	 * The context must be a LocationFilterSelectorActivity, or the cast throws ClassCastException.
	 */
	public LocationFilterSelectorListItemAdapter(Context context, int textViewResourceId, List<BasicListItemIO> objects) {
		super(context, textViewResourceId, objects);
		mParentActivity = (LocationFilterSelectorActivity)context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the special
		// layouts below can replace it freely.
		convertView = mLayoutInflater.inflate(R.layout.location_filter_select_row, null);
		ViewHolder holder;
		BasicListItemIO item = getItem(position);
		MNeighbourhood n = null;
		// Only rows with a neighbourhood object skip the title checks, so any other item needs a
		// non-null mTitle.
		if(item.mObject != null){
			n = (MNeighbourhood)item.mObject;
		}
		else if(item.mTitle.equals(mParentActivity.getString(R.string.best_nearby))){
			convertView = mLayoutInflater.inflate(R.layout.best_nearby_select_row, null);
			ImageView currentImage = (ImageView)convertView.findViewById(R.id.currentLocationIcon);
			currentImage.setVisibility(View.VISIBLE);
		}
		else if(item.mTitle.equals(mParentActivity.getString(R.string.near_))){
			convertView = mLayoutInflater.inflate(R.layout.home_base_select_row, null);
		}
		else if(item.mTitle.equals(mParentActivity.getString(R.string.neighborhoods))){
			// The header layout has no holder fields, so it is returned before any text is bound.
			convertView = mLayoutInflater.inflate(R.layout.neighborhood_header, null);
			return convertView;
		}
		holder = new ViewHolder();
		holder.checkMark = (ImageView)convertView.findViewById(R.id.checkMark);
		holder.locationText = (TextView)convertView.findViewById(R.id.locationText);
		holder.locationSubText = (TextView)convertView.findViewById(R.id.locationSubText);
		convertView.setTag(holder);
		
		holder.locationText.setText(item.mTitle);
		
		if (item.mTextRight != null) {
			holder.locationSubText.setVisibility(View.VISIBLE);
			holder.locationSubText.setText(item.mTextRight);
		}

		// Best nearby greys out when the user is outside the city, and its subtext says why: no
		// GPS fix, or the city name.
		if (item.mTitle.equals(mParentActivity.getString(R.string.best_nearby))) {
			if (CityLocationHelper.isUserLocationInCity() == false) {
				convertView.setBackgroundColor(Color.WHITE);
				holder.locationSubText.setVisibility(View.VISIBLE);
				holder.locationSubText.setTextColor(Color.LTGRAY);
				holder.locationText.setTextColor(Color.LTGRAY);
				if(CGContext.getInstance().mLocationListener.getLastKnownLocation() == null){
					holder.locationSubText.setText(mParentActivity.getString(R.string.no_gps));
				}
				else{
					holder.locationSubText.setText(mParentActivity.getString(R.string.available_when_in) + " " + CGContext.getInstance().mCityName);
				}
			}
		}

		// The check-mark branch runs after the greying, so a selected best nearby row turns dark
		// green.
		holder.checkMark.setVisibility(View.INVISIBLE);
		if (item.mImageRight != null) {
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.locationText.setTextColor(mParentActivity.getResources().getColor(R.color.dark_green));
			holder.locationSubText.setTextColor(mParentActivity.getResources().getColor(R.color.dark_green));
		}
		if(mCurrentLocation != null && n != null){
			// Degrees become integer microdegrees, so a latitude of 45.5 gives 45500000.
			GeoPoint geoLocation = new GeoPoint((int)(mCurrentLocation.getLatitude() * 1E6), (int)(mCurrentLocation.getLongitude() * 1E6));
			if(PolygonUtils.isPointInsidePolygon(n.polygonPoints, geoLocation)){
				holder.locationSubText.setVisibility(View.VISIBLE);
				holder.locationSubText.setText(mParentActivity.getResources().getString(R.string.you_are_here));
			}
			
		}
		return convertView;
	}

}
