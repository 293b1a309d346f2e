/* Stand-in for Google Analytics SDK v1's EasyTracker: a plain analytics stand-in that sends nothing;
 * in debug it logs the page views and events the app tracks (each with the custom variables set when
 * it was tracked). */
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker sTracker;

	private String mPropertyId;
	private boolean mDebug;
	/** Custom variables by index: name, value and scope. */
	private final Map<Integer, String[]> mCustomVars = new TreeMap<Integer, String[]>();

	public static synchronized EasyTracker getTracker() {
		if (sTracker == null) {
			sTracker = new EasyTracker();
		}
		return sTracker;
	}

	public synchronized void setContext(Context context, String propertyId, boolean debug) {
		mPropertyId = propertyId;
		mDebug = debug;
	}

	public synchronized void setCustomVar(int index, String name, String value, int scope) {
		mCustomVars.put(index, new String[] { name, value, String.valueOf(scope) });
	}

	public synchronized void trackPageView(String page) {
		record("pageview " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		record("event " + category + "/" + action + "/" + label + "/" + value);
	}

	/** Records the activity as a page view, as EasyTracker does when an activity starts. */
	public synchronized void trackActivityStart(Activity activity) {
		record("pageview " + activity.getClass().getSimpleName());
	}

	/** Nothing to record: the stand-in keeps no sessions. */
	public synchronized void trackActivityStop(Activity activity) {
	}

	/** Nothing is sent. */
	public synchronized void dispatch() {
		if (mDebug) {
			Log.d(TAG, "dispatch (nothing sent) for " + mPropertyId);
		}
	}

	private void record(String hit) {
		StringBuilder sb = new StringBuilder(hit);
		for (Map.Entry<Integer, String[]> var : mCustomVars.entrySet()) {
			String[] v = var.getValue();
			sb.append(" cv").append(var.getKey()).append('=').append(v[0]).append(':').append(v[1]);
		}
		// Hits are only logged, and only in debug; the real tracker stores them until dispatch()
		// sends them.
		if (mDebug) {
			Log.d(TAG, sb.toString());
		}
	}
}
