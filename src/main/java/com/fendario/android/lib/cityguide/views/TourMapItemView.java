package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for a tour in the list of map items. It shows and binds the same parts as the search-list
 * tour row (layout tour_map_item instead of tour_list_item).
 */
public class TourMapItemView extends TourListItemView {

	/**
	 * Everything added to TourListItemView also applies to these rows.
	 */
	public TourMapItemView(Context context) {
		super(context);
	}

	public TourMapItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
