package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slider of the stops of a tour on the tour map. A swipe moves to the neighbouring stop only, so
 * the map follows the tour stop by stop.
 */
public class TourStopGalleryView extends SwipeGalleryView {

	public TourStopGalleryView(Context context) {
		super(context);
	}

	public TourStopGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The three constructors match View's, so the gallery can be built in code or inflated from
	 * layout XML.
	 */
	public TourStopGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
