/*
 * Adds three items to an options menu, in the order Home, recent history and settings. Each item
 * carries an intent that opens its activity. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
 * forward and drops the activities above it instead of stacking another copy.
 */
package com.fendario.android.lib.cityguide;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.activities.RecentListActivity;
import com.fendario.android.lib.cityguide.activities.SettingActivity;

public class CGMenu {
	
	private static final int HOME_ORDER = 1;
	private static final int HOME_ID = 1;
	
	private static final int MY_RECENT_ORDER = 2;
	private static final int MY_RECENT_ID = 2;
	
	private static final int MY_REVIEWS_ORDER = 3;
	private static final int MY_REVIEWS_ID = 3;

	/**
	 * Called with the activity's menu; every item goes in group 0, with id and order equal.
	 */
	public static void initMenu(Menu menu, Activity activity) {
		
		Intent home = new Intent(activity, HomeActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent myRecent = new Intent(activity, RecentListActivity.class);
		myRecent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent myReviews = new Intent(activity, SettingActivity.class);
		myReviews.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Creating menu items
        // menu.add(int groupId, int id, int order, int titleRes)
        
        menu.add(0, HOME_ID, HOME_ORDER, R.string.menu_home).setIcon(R.drawable.menu_home).setIntent(home);
        menu.add(0, MY_RECENT_ID, MY_RECENT_ORDER, R.string.my_recent).setIcon(R.drawable.ic_menu_recent_history).setIntent(myRecent);
        menu.add(0, MY_REVIEWS_ID, MY_REVIEWS_ORDER, R.string.settings).setIcon(R.drawable.ic_menu_preferences).setIntent(myReviews);
     }
}
