/*
 * Binds one transit stop into a list row and can also show the stop's distance to a given point of
 * interest. The caller inflates the layout, calls initView once to cache the child views in a
 * ViewHolder, then calls setViewForTransit for each stop. That call sets the name and icon and
 * fills an empty line list. It then gets a lines bitmap from the stop, from MetroIconLoaderHelper
 * or from DrawableHelper, shows distance through updateProximity, and wires the click callback.
 * Each overload pair differs only in its point-of-interest type.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.fragments.CGDetailFragmentCallbacks;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.MetroIconLoaderHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;

public class TransitItemView extends LinearLayout {
	
	/**
	 * One formatter is reused for every distance: setDistance must come right before
	 * getFormattedDistance, or the text shows the previous row's value.
	 */
	private DistanceHelper mDistanceHelper;
	private String mStringMore;
	
	/**
	 * Read when the row is bound and again when it is clicked, so a later setCallbacks(null) stops
	 * clicks that are already wired.
	 */
	private CGDetailFragmentCallbacks mCallbacks;

	public TransitItemView(Context context) {
		super(context);
		init(context);
	}
	
	public TransitItemView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}
	
	public void setCallbacks(CGDetailFragmentCallbacks callbacks) {
		mCallbacks = callbacks;
	}
	
	private void init(Context context) {
		mDistanceHelper = new DistanceHelper(context, 0.0);
		mStringMore = getResources().getString(R.string.more);
	}
	
	/**
	 * Caches the child lookups so a recycled row is not searched again; the proximity, subtitle1
	 * and moreLines fields are null-checked elsewhere, so layouts may leave them out.
	 */
	public static class ViewHolder {
		TextView name;
		TextView proximity;
		
		ImageView typeIcon;
		LinearLayout subtitle1;
		LinearLayout subtitle2;
		TextView localName;

		ImageView transitLinesImageView;
		TextView transitLines;
		
		TextView distanceToPoi;
		TextView moreLines;
		TextView proximityToPoi;
		
		ViewGroup transitMainLayout;
	}
	
	/**
	 * Must run after the row's layout is inflated into this view, since findViewById only finds
	 * children that already exist and otherwise leaves fields null.
	 */
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();
		
		holder.name = (TextView) findViewById(R.id.title);
		holder.proximity = (TextView) findViewById(R.id.proximity);
		
		holder.typeIcon = (ImageView) findViewById(R.id.utilityTypeIcon);
		
		holder.distanceToPoi = (TextView) findViewById(R.id.distanceToPoiText);
		holder.proximityToPoi = (TextView) findViewById(R.id.proximityToPoi);
		holder.subtitle1 = (LinearLayout) findViewById(R.id.subtitle1);
		holder.subtitle2 = (LinearLayout) findViewById(R.id.subtitle2);
		holder.transitLines = (TextView) findViewById(R.id.transitLines);
		holder.transitMainLayout = (ViewGroup) findViewById(R.id.transitMainLayout);
		holder.transitLinesImageView = (ImageView) findViewById(R.id.transitLinesImageView);
		holder.localName = (TextView) findViewById(R.id.localName);
		holder.moreLines = (TextView) findViewById(R.id.moreLines);
		
		return holder;
	}
	
	/**
	 * Order matters: the line list is fetched before any image is built from it, and text fields
	 * are reset before being set, so a recycled row never shows the previous stop's local name.
	 */
	public void setViewForTransit(final MTransitStop transitStop, ViewHolder holder, Location currentLocation, MPointOfInterest poi, boolean isFirstTransit, int transitChild) {
		holder.name.setText(transitStop.name);
		holder.typeIcon.setImageResource(R.drawable.icon_type_ahead_metro);
		
		// A null list is left alone; only an existing but empty list triggers fetchTransitLines.
		if (transitStop.mTransitLines != null && transitStop.mTransitLines.size() == 0 ) {
			transitStop.fetchTransitLines();
		}
		
		if (transitStop.mLinesImage != null) {
			loadTransitLineImageLayout(transitStop, holder);
		} else {
			// Stops with more than three lines get their image from MetroIconLoaderHelper, which
			// reports back through the callback.
			if (transitChild > 3) {
				MetroIconLoaderHelper.getIcon(transitStop, holder, true, transitChild, new MetroIconLoaderHelper.IMetroIconGenerator() {
					@Override
					public void onIconLoaded(Bitmap bitmap, int extraLines, Object tag) {
						System.out.println("Loaded Bitmap"+bitmap);
						// The callback shows nothing unless the bitmap is non-null. The drawing
						// itself reads transitStop.mLinesImage, and the tag handed back is cast to
						// ViewHolder.
						if (bitmap != null) {
							loadTransitLineImageLayout(transitStop, tag);
						}
					}
				});
			} else {
				// With three lines or fewer, the image is prepared in place and drawn at once;
				// loadTransitLineImageLayout still draws nothing if mLinesImage stays null.
				DrawableHelper.setTransitLinesImage(getContext(), transitStop, 0, 0, true);
				loadTransitLineImageLayout(transitStop, holder);
			}
		}
		
		holder.localName.setVisibility(View.GONE);
		if (transitStop.localName != null && transitStop.localName.length() > 0) {
			holder.localName.setText(transitStop.localName);
			holder.localName.setVisibility(View.VISIBLE);
		}
		
		updateProximity(holder, currentLocation, transitStop, poi);
		
		// Without callbacks at bind time no listener is set on the main layout.
		if (mCallbacks != null) {
			holder.transitMainLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						if (mCallbacks != null) {
						mCallbacks.onDetailFragmentTransitClick(transitStop);
						}
				}
			});
		}
	}
	
	
	/**
	 * Same binding as the MPointOfInterest overload, but the distance is measured from a
	 * user-saved point.
	 */
	public void setViewForTransit(final MTransitStop transitStop, ViewHolder holder, Location currentLocation, MUserPointOfInterest poi, boolean isFirstTransit, int transitChild) {
		holder.name.setText(transitStop.name);
		holder.typeIcon.setImageResource(R.drawable.icon_type_ahead_metro);
		
		if (transitStop.mTransitLines != null && transitStop.mTransitLines.size() == 0 ) {
			transitStop.fetchTransitLines();
		}
		
		if (transitStop.mLinesImage != null) {
			loadTransitLineImageLayout(transitStop, holder);
		} else {
			if (transitChild > 3) {
				MetroIconLoaderHelper.getIcon(transitStop, holder, true, transitChild, new MetroIconLoaderHelper.IMetroIconGenerator() {
					@Override
					public void onIconLoaded(Bitmap bitmap, int extraLines, Object tag) {
						System.out.println("Loaded Bitmap"+bitmap);
						if (bitmap != null) {
							loadTransitLineImageLayout(transitStop, tag);
						}
					}
				});
			} else {
				DrawableHelper.setTransitLinesImage(getContext(), transitStop, 0, 0, true);
				loadTransitLineImageLayout(transitStop, holder);
			}
		}
		
		holder.localName.setVisibility(View.GONE);
		if (transitStop.localName != null && transitStop.localName.length() > 0) {
			holder.localName.setText(transitStop.localName);
			holder.localName.setVisibility(View.VISIBLE);
		}
		
		updateProximity(holder, currentLocation, transitStop, poi);
		
		if (mCallbacks != null) {
			holder.transitMainLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						if (mCallbacks != null) {
						mCallbacks.onDetailFragmentTransitClick(transitStop);
						}
				}
			});
		}
	}
	
	/**
	 * With a poi, shows the poi-to-stop distance in the second subtitle and hides the user
	 * distance. Without one, proximity is blank when the user is outside the city, shows
	 * user-to-stop distance otherwise, and is left untouched when currentLocation is null.
	 */
	public void updateProximity(ViewHolder holder, Location currentLocation, MTransitStop transitStop, MPointOfInterest poi) {
		// Hidden first so a recycled row bound without a poi loses the previous second subtitle.
		holder.subtitle2.setVisibility(View.GONE);
		if (poi != null) {
			float distanceBW = DistanceHelper.getDistanceBetween(poi.getLatitude(), poi.getLongitude(), transitStop.latitude, transitStop.longitude);
			mDistanceHelper.setDistance(distanceBW);
			holder.subtitle2.setVisibility(View.VISIBLE);
			holder.distanceToPoi.setText(getResources().getString(R.string.distance_to_poi,poi.name));
			if (holder.proximity != null) {
				holder.proximity.setVisibility(View.GONE);
			}
			holder.proximityToPoi.setText(mDistanceHelper.getFormattedDistance());
		} else {
			holder.distanceToPoi.setVisibility(View.GONE);
			if (holder.proximity != null) {
				// The city check only runs when a location is known.
				if (currentLocation != null && !CityLocationHelper.isUserLocationInCity()) {
					holder.proximity.setText("");
				} else if (currentLocation != null) {
					float distanceBW = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), transitStop.latitude, transitStop.longitude);
					mDistanceHelper.setDistance(distanceBW);
					holder.proximity.setText(mDistanceHelper.getFormattedDistance());
				}
			}
		}
	}
	
	
	/**
	 * Mirrors the MPointOfInterest version, but reads the poi's latitude and longitude fields
	 * directly instead of through getters.
	 */
	public void updateProximity(ViewHolder holder, Location currentLocation, MTransitStop transitStop, MUserPointOfInterest poi) {
		holder.subtitle2.setVisibility(View.GONE);
		if (poi != null) {
			float distanceBW = DistanceHelper.getDistanceBetween(poi.latitude, poi.longitude, transitStop.latitude, transitStop.longitude);
			mDistanceHelper.setDistance(distanceBW);
			holder.subtitle2.setVisibility(View.VISIBLE);
			holder.distanceToPoi.setText(getResources().getString(R.string.distance_to_poi,poi.name));
			if (holder.proximity != null) {
				holder.proximity.setVisibility(View.GONE);
			}
			holder.proximityToPoi.setText(mDistanceHelper.getFormattedDistance());
		} else {
			holder.distanceToPoi.setVisibility(View.GONE);
			if (holder.proximity != null) {
				if (currentLocation != null && !CityLocationHelper.isUserLocationInCity()) {
					holder.proximity.setText("");
				} else if (currentLocation != null) {
					float distanceBW = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), transitStop.latitude, transitStop.longitude);
					mDistanceHelper.setDistance(distanceBW);
					holder.proximity.setText(mDistanceHelper.getFormattedDistance());
				}
			}
		}
	}
	
	
	/**
	 * The tag is typed Object so the async icon callback can pass its tag straight through.
	 * Nothing happens unless the stop already holds a lines bitmap.
	 */
	private void loadTransitLineImageLayout(MTransitStop transitStop, Object tag) {
			if (transitStop.mLinesImage != null) {
				ViewHolder holder = (ViewHolder) tag;

			// Layouts without subtitle1 skip the line display entirely.
			if (holder.subtitle1 != null) {
				StringBuffer concatLines = new StringBuffer();
				holder.transitLinesImageView.setVisibility(View.VISIBLE);
				holder.transitLines.setVisibility(View.GONE);
				if( transitStop.mLinesImage == null ) {
							for (int i = 0; i < transitStop.mTransitLines.size(); i++) {
								concatLines.append(transitStop.mTransitLines.get(i).name + ", ");
							}

							if (concatLines.length() > 0) {
								concatLines.replace(concatLines.length() - 2, concatLines.length() - 1, "");
								holder.transitLines.setText(concatLines.toString());
								holder.transitLines.setVisibility(View.VISIBLE);
								holder.transitLinesImageView.setVisibility(View.GONE);
							}
				} else {
					holder.transitLinesImageView.setVisibility(View.VISIBLE);
					holder.transitLinesImageView.setImageBitmap(transitStop.mLinesImage);
					if (holder.moreLines != null) {
						
						// The count label shows the line total minus mMoreLinesCount. For example,
						// 7 lines with mMoreLinesCount 3 gives " +4 " followed by the "more"
						// string; a count of 0 hides the label.
						if (transitStop.mMoreLinesCount != 0)
						{
							holder.moreLines.setText(" +" + (transitStop.mTransitLines.size() - transitStop.mMoreLinesCount) + " " + mStringMore);
							holder.moreLines.setVisibility(View.VISIBLE);
						} else {
								holder.moreLines.setVisibility(View.GONE);
						}
						
					}
				}
			}
		}
	}
}
