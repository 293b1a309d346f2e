/*
 * Keeps the running Application in a static field from onCreate on, so CTContext.getInstance can
 * read the application context.
 */
package com.fendario.android.lib.cityguide;

import android.app.Application;
import android.util.Log;

public class CTApplication extends Application {

	private static CTApplication mApplicationBootstrap;

	public void onCreate() {
		super.onCreate();
		mApplicationBootstrap = this;

	}

	public static CTApplication getInstance() {
		return mApplicationBootstrap;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Log.w("CGApplication", "----- onLowMemory called -----");
 	}

}
