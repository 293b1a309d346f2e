/*
 * Opens a web-view login screen in sign-in or sign-up mode and logs an analytics event. When the
 * hosting activity forwards its results here, a successful login result can open the home screen,
 * then marks all bookmarks as shared, starts a user-content sync, and finishes the host with
 * RESULT_OK. The host must pass its onActivityResult calls to this helper, or the login never
 * completes.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Intent;

import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.activities.LoginWebViewActivity;
import com.fendario.android.lib.cityguide.models.MBookmark;

/**
 * Generic helper class for login 
 * 
 */

public class LoginHelper {
	
	/**
	 * Sign-in and sign-up use the same request code, so one case in onActivityResult handles both.
	 */
	private final int RESULT_TA_LOGIN = 40001;
	
	private ContentSyncHelper mContentSyncService;
	private Activity mActivity;

	public LoginHelper(Activity activity) {
		this.mActivity = activity;
		mContentSyncService = ContentSyncHelper.getInstance(mActivity.getApplicationContext());
	}

	/**
	 * Starts sign in
	 */
	public void startTripAdvisorSignIn(String actionFrom) {
		Intent intent = new Intent(mActivity, LoginWebViewActivity.class);
		// The boolean extra tells the web-view activity which mode to open in; sign-up sets
		// "sign_up" instead.
		intent.putExtra("sign_in", true);
		mActivity.startActivityForResult(intent, RESULT_TA_LOGIN);
		
		// Tracking runs after the launch, and any exception it throws is swallowed so the caller
		// is not affected.
		try{		
			AnalyticsHelper.trackEvent(mActivity, "SignInUsingTripAdvisor", actionFrom);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts sign up
	 */
	public void startTripAdvisorSignUp(String actionFrom) {
		Intent intent = new Intent(mActivity, LoginWebViewActivity.class);
		intent.putExtra("sign_up", true);
		mActivity.startActivityForResult(intent, RESULT_TA_LOGIN);
		
		try{		
			AnalyticsHelper.trackEvent(mActivity, "SignUpUsingTripAdvisor", actionFrom);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Result from activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(FacebookHelper fbHelper, int requestCode, int resultCode, Intent data, boolean startHomeActivity) {
		// Every result goes to the other helper's authorization callback first, whatever its
		// request code. Only RESULT_TA_LOGIN with RESULT_OK goes on from here; a cancelled result
		// does nothing more.
		fbHelper.mFacebook.authorizeCallback(requestCode, resultCode, data);
		
		switch(requestCode) { 
			case RESULT_TA_LOGIN:
				if (resultCode == Activity.RESULT_OK) {
					
					try{
						AnalyticsHelper.trackEvent(mActivity, "LoginSuccessful", "TripAdvisor");
					} catch(Exception e){
						e.printStackTrace();
					}
					
					onLoginSuccessful(startHomeActivity);
				}			
				break;
		}
	}
	
	/**
	 * The home screen is started before the current activity finishes, and setResult comes before
	 * finish so the activity that launched this one receives RESULT_OK.
	 */
	public void onLoginSuccessful(boolean startHomeActivity) {
	  
	  if (startHomeActivity) {
	    Intent intent = new Intent(mActivity, HomeActivity.class);
	    mActivity.startActivity(intent);
	  }
		
		MBookmark.setSharesForAllBookmarks();
		mContentSyncService.uploadAndDownloadUserContentOnly();
		
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
}
