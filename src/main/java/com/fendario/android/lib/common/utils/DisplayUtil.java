package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size and orientation of the device the context runs on.
 */
public class DisplayUtil {

	/**
	 * Screen width in pixels in the current orientation.
	 */
	public static int getWidth(Context context) {
		// Width and height swap when the device turns, as they follow the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Screen height in pixels in the current orientation.
	 */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True on large and extra large screens (about 7 inches and up).
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits of screenLayout; sizes grow with the constant, so
		// LARGE and up includes XLARGE.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * True when the current configuration is in landscape orientation.
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
