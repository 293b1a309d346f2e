/*
 * Binds a short place row showing its type icon, name, rating, ranking and distance. The ranking
 * and distance texts come from POIListItemView's helpers, so both kinds of row read the same. A
 * caller inflates the row, calls initView once to get a ViewHolder, then calls setViewForPOI with
 * that holder and the user's latest location on each bind.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.RatingHelper;

/**
 * Short row for a place recommended on a detail screen: type icon, name, rating, ranking and
 * distance from the user. The caller handles taps on the itemLayout part.
 */
public class POIMinimalListItemView extends LinearLayout {

	/**
	 * Made once per row and reused on every bind; getProximityText sets its distance on each call,
	 * so nothing carries over from one bind to the next.
	 */
	private DistanceHelper mDistanceHelper;
	private String mStringAway;

	public POIMinimalListItemView(Context context) {
		super(context);
		init(context);
	}

	public POIMinimalListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mDistanceHelper = new DistanceHelper(context, 0.0);
		mStringAway = getResources().getString(R.string.away);
	}

	public static class ViewHolder {
		ImageView poiTypeIcon;
		TextView name;
		ImageView rating;
		TextView ranking;
		TextView proximity;
	}

	/**
	 * Looks each part up by id once; call it only after the row's layout is inflated, since
	 * findViewById gives null for an id the layout lacks.
	 */
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();

		holder.poiTypeIcon = (ImageView) findViewById(R.id.poiTypeIcon);
		holder.name = (TextView) findViewById(R.id.title);
		holder.rating = (ImageView) findViewById(R.id.rating);
		holder.ranking = (TextView) findViewById(R.id.ranking);
		holder.proximity = (TextView) findViewById(R.id.proximity);

		return holder;
	}

	public void setViewForPOI(MPointOfInterest poi, ViewHolder holder, Location location) {
		holder.name.setText(poi.name);
		holder.poiTypeIcon.setImageResource(DrawableHelper.getDrawableIdForPOIType(poi));

		// A null or zero rating hides the stars instead of showing an empty rating.
		if (poi.rating != null && poi.rating > 0) {
			holder.rating.setImageResource(RatingHelper.getResourceIdForRating(poi.rating, true));
			holder.rating.setVisibility(View.VISIBLE);
		} else {
			holder.rating.setVisibility(View.GONE);
		}

		String ranking = POIListItemView.getRankingText(getContext(), poi);
		if (ranking != null) {
			holder.ranking.setText(ranking);
			holder.ranking.setVisibility(View.VISIBLE);
		} else {
			holder.ranking.setVisibility(View.GONE);
		}

		// Shows "--" with no location fix, and an empty text when the user is outside the city or
		// the place has no coordinates.
		holder.proximity.setText(POIListItemView.getProximityText(mDistanceHelper, mStringAway, location, poi.latitude, poi.longitude));
	}
}
