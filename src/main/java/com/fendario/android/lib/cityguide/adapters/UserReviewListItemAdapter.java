/*
 * Lists location objects as user review rows, inflating one shared review layout for both view
 * types and binding data only for points of interest. update replaces the whole list and then
 * notifies once.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.UserReviewListItemView;

import java.util.List;

public class UserReviewListItemAdapter extends ListItemAdapter<ILocationObject> {
	
	private static final int TYPE_POI = 0;
	private static final int	TYPE_TOUR = 1;
	
	private static final int TYPE_COUNT = 2;
		
	public UserReviewListItemAdapter(Context context, int textViewResourceId, 
			List<ILocationObject> locationObjects, ViewGroup listView) {

		super(context, textViewResourceId, locationObjects);
	}
	
	@Override
	public int getItemViewType(int position) {
		ILocationObject locObj = getItem(position);
		// Objects whose search entity type equals this constant count as points of interest; every
		// other object is typed as a tour.
		return (locObj.getSearchEntityType() == 1585167L)? TYPE_POI: TYPE_TOUR;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserReviewListItemView view = null;
		UserReviewListItemView.ViewHolder holder = null;
		
		// Both view types inflate the same layout, so the holder is built by the view itself and
		// stored in its tag for reuse.
		if (convertView == null) {
			view = (UserReviewListItemView )this.mLayoutInflater.inflate(R.layout.review_poi_list_item, null);
			holder = view.initView();
			convertView = view;
			convertView.setTag(holder);
		} else {
			view = (UserReviewListItemView )convertView;
			holder = (UserReviewListItemView.ViewHolder)convertView.getTag();
		}
		
		try {
			ILocationObject locationObj = getItem(position);
			// Only TYPE_POI rows get data bound; a failure while binding is printed so the rest of
			// the list still renders.
			switch (this.getItemViewType(position)) {
			case TYPE_POI:
				view.setView((MPointOfInterest)locationObj, holder);
				break;
			}
		} catch (Exception e) { e.printStackTrace();}
				
		return convertView;
	}
	
	/**
	 * Clears, then re-adds every object before one notifyDataSetChanged, so the list shows exactly
	 * the given objects in their order.
	 */
	public void update(final List<ILocationObject> locations) {
		this.clear();
		for (ILocationObject locationObj: locations) {
			this.add(locationObj);
		}
		
		this.notifyDataSetChanged();
	}
}
