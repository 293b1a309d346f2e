package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.TALog;

/**
 * The city guide's launcher: shows the splash screen while CGContext starts (importing the city's
 * database from the assets on the first run), then compares the app version stored by the last run
 * with this one before it records it: the welcome screen opens on a fresh install (none stored) and
 * after an upgrade (another one stored, not as a first run), else the home screen.
 */
public class InitCityGuideActivity extends Activity implements CGContext.CGContextListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_city_guide);
		new InitCityGuideTask().execute();
	}

	@Override
	public void onDatabaseImportFromAssets() {
		TALog.i("InitCityGuideActivity", "Importing the city guide database from the assets");
	}

	private class InitCityGuideTask extends AsyncTask<Void, Void, CGContext> {

		@Override
		protected CGContext doInBackground(Void... params) {
			// Runs off the UI thread because the first start may import the database.
			return CGContext.getInstance(InitCityGuideActivity.this);
		}

		@Override
		protected void onPostExecute(CGContext appContext) {
			// Read before the set below overwrites it. In the other order the two would always
			// match, and every run would open the home screen.
			Object storedVersion = PreferenceHelper.get(InitCityGuideActivity.this, PreferenceConst.APP_VERSION);
			PreferenceHelper.set(InitCityGuideActivity.this, PreferenceConst.APP_VERSION, appContext.mAppVersion);
			Intent intent;
			// Called on the current version, so a null stored value also counts as different.
			if (!appContext.mAppVersion.equals(storedVersion)) {
				intent = new Intent(InitCityGuideActivity.this, WelcomeActivity.class);
				intent.putExtra(WelcomeActivity.INTENT_APP_LOADED_FIRST_TIME, storedVersion == null);
			} else {
				intent = new Intent(InitCityGuideActivity.this, HomeActivity.class);
			}
			startActivity(intent);
			// Finished so that going back from the next screen does not return to the splash.
			finish();
		}
	}
}
