/*
 * Keeps the running Application object in a static field from onCreate on, so code with no Context
 * can reach it through getInstance. It also reports memory use to analytics when the system
 * signals low memory.
 */
package com.fendario.android.lib.cityguide;

import android.app.Application;
import android.util.Log;

import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.common.helpers.DebugHelper;

public class CGApplication extends Application {

	private static CGApplication mApplicationBootstrap;

	public void onCreate() {
		super.onCreate();
		// Until this line runs, getInstance returns null, and CGContext.getInstance reads the
		// application context through it.
		mApplicationBootstrap = this;
	}

	public static CGApplication getInstance() {
		return mApplicationBootstrap;
	}
	
	@Override
	public void onLowMemory() {
		// Track the memory used when the system runs low
		try {
			// Any exception from the analytics call is printed and swallowed, so super.onLowMemory
			// still runs.
			AnalyticsHelper.trackEvent("ContentSyncHelper", "OnLowMemory", DebugHelper.getMemoryUsed()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();

		Log.w("CGApplication", "----- onLowMemory called -----");
 	}

}
