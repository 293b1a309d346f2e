/*
 * Binds a transit stop into a simpler list row: it shows name, icon, lines and optional local
 * name, plus the user's distance with an "away" suffix. The caller runs initView once after
 * inflation, then setViewForTransit per stop, which ends by calling updateProximity.
 */
package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;

public class TransitListItemView extends LinearLayout {

	private DistanceHelper mDistanceHelper;
	private String mStringAway;
	private Activity mParentActivity;
	
	public TransitListItemView(Context context) {
		super(context);
		init(context);
	}

	public TransitListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public Activity getParentActivity() {
		return mParentActivity;
	}

	public void setParentActivity(Activity parentActivity) {
		this.mParentActivity = parentActivity;
	}

	private void init(Context context) {
		mDistanceHelper = new DistanceHelper(context, 0.0);
		mStringAway = getResources().getString(R.string.away);
	}
	
	public static class ViewHolder {
		TextView name;
		TextView proximity;
		LinearLayout subtitle1;
		ImageView typeIcon;
		TextView localName;
		TextView transitLines;
		ImageView transitLinesImageView;
	}
	
	/**
	 * Call only after the row layout is inflated; child views not in it come back null.
	 */
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();
		
		holder.name = (TextView) findViewById(R.id.title);
		holder.proximity = (TextView) findViewById(R.id.proximity);
		holder.typeIcon = (ImageView) findViewById(R.id.utilityTypeIcon);
		holder.transitLines = (TextView) findViewById(R.id.transitLines);
		holder.transitLinesImageView = (ImageView) findViewById(R.id.transitLinesImageView);
		holder.subtitle1 = (LinearLayout) findViewById(R.id.subtitle1);
		holder.localName = (TextView) findViewById(R.id.localName);
		
		return holder;
	}
	
	/**
	 * The lines image view is cleared and the text hidden first, so a recycled row cannot keep the
	 * previous stop's bitmap or text.
	 */
	public void setViewForTransit(final MTransitStop transitStop, ViewHolder holder, Location currentLocation) {
		holder.name.setText(transitStop.name);
		holder.typeIcon.setImageResource(R.drawable.icon_type_ahead_metro);
		StringBuffer concatLines = new StringBuffer();
		
		int sizeInPX = (int) DrawUtils.getPixelsFromDip(20, getResources());
		
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(sizeInPX,sizeInPX);
		int marginLeft = (int) DrawUtils.getPixelsFromDip(5, getResources());
		parms.setMargins(marginLeft, 0, 0, 0);
		
		holder.transitLinesImageView.setVisibility(View.VISIBLE);
		holder.transitLinesImageView.setImageDrawable(null);
		holder.transitLines.setVisibility(View.GONE);
		
		// A bitmap with zero width counts as missing, and the line names are joined instead. This
		// path calls size() on mTransitLines, so the list must be non-null here.
		if( transitStop.mLinesImage == null || transitStop.mLinesImage.getWidth() <= 0 ) {
			for( int i = 0; i < transitStop.mTransitLines.size(); i++ ) {
				concatLines.append(transitStop.mTransitLines.get(i).name + ", ");
			}

			// Drops the comma of the trailing ", ", so lines A and B become "A, B ". With no lines
			// the empty image view stays visible and the text stays hidden.
			if( concatLines.length() > 0 ) {
				concatLines.replace(concatLines.length() - 2, concatLines.length() - 1, "");
				holder.transitLines.setText(concatLines.toString());
				holder.transitLines.setVisibility(View.VISIBLE);
				holder.transitLinesImageView.setVisibility(View.GONE);
			}
		} else {
			holder.transitLinesImageView.setVisibility(View.VISIBLE);
			holder.transitLinesImageView.setImageBitmap(transitStop.mLinesImage);
		}
				
		holder.localName.setVisibility(View.GONE);
		if (transitStop.localName != null && transitStop.localName.length() > 0) {
			holder.localName.setText(transitStop.localName);
			holder.localName.setVisibility(View.VISIBLE);
		}

		updateProximity(holder, currentLocation, transitStop);
	}
	
	/**
	 * Shows "--" when no location is known, blank when the user is outside the city, and otherwise
	 * the formatted distance, a space and the "away" string.
	 */
	public void updateProximity(ViewHolder holder, Location currentLocation, MTransitStop transitStop) {
		if (currentLocation == null )
		{
			holder.proximity.setText("--");
		} else if (currentLocation != null && !CityLocationHelper.isUserLocationInCity()) {
			holder.proximity.setText("");
		} else {
			float distanceBW = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), transitStop.latitude, transitStop.longitude);
			mDistanceHelper.setDistance(distanceBW);
			holder.proximity.setText(mDistanceHelper.getFormattedDistance() + " " + mStringAway);
		}
	}
}
