/*
 * Reports whether at least one activity can handle an intent, querying the package manager with
 * the default-category match; a null context, intent, manager or result list gives false.
 */
package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
	
	public static boolean isActivityAvailable(Context context, Intent intent) {
		boolean result = false;
		if (context != null && intent != null) {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (activities != null && !activities.isEmpty()) {
					result = true;
				}
			}
		}
		return result;
	}
	
}
