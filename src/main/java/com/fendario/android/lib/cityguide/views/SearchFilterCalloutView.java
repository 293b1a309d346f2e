package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;

/**
 * The filter bar above the search results. It tells where the results come from and which
 * filters are set, or invites the user to tap it for more search options; the owner opens the
 * filter panel on a tap.
 */
public class SearchFilterCalloutView extends LinearLayout {

	public SearchFilterCalloutView(Context context) {
		super(context);
		init(context);
	}

	public SearchFilterCalloutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Attached to this view, so the layout's children become this bar's children and
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.search_filter_callout, this, true);
	}

	/**
	 * The map shows every result in its area whatever the sort, so over the map the location
	 * line tells the area: a neighbourhood, the map view once the search is bound to it, or else
	 * the entire city. Over the list it tells the location choice that orders the results.
	 */
	public void updateFilterBarContent(boolean isMapShown) {
		SearchContextHelper searchContext = SearchContextHelper.getInstance();
		SearchFilterIO filter = searchContext.mSearchFilter;

		String location;
		if (!isMapShown) {
			location = SearchFilterView.getLocationFilterText(getContext(), searchContext);
		} else if (filter.mNeighbourhood != null) {
			location = filter.mNeighbourhood.name;
		} else if (filter.isSetMaxLat() && filter.isSetMinLat()) {
			location = getContext().getString(R.string.within_map_view);
		} else {
			location = getContext().getString(R.string.entire_city);
		}
		((TextView) findViewById(R.id.filterTextLocation)).setText(location);

		// An empty summary means no kind-specific choice is set, so the line invites a tap
		// instead.
		String summary = SearchFilterView.getFilterSummary(getContext(), filter);
		((TextView) findViewById(R.id.filterDetail)).setText(summary.length() > 0 ? summary
				: getContext().getString(R.string.tap_here_for_more_search_tools));
	}
}
