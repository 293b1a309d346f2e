/*
 * Wraps a Facebook SDK session for sign-in, wall posts and logout. The constructor picks the app
 * ID from the app's debuggable flag and passes the new session to UserLoginHelper.restore.
 * loginToFacebook starts authorization, and FacebookDialogListener receives the result: it trades
 * the Facebook token for the service's own token, fetches user info and records the login through
 * UserLoginHelper. It then shows a success dialog whose OK button calls
 * FacebookLoginProcessListener. Every failure along that path ends in an error popup rather than a
 * thrown exception.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.LoginWebViewActivity;
import com.fendario.android.lib.common.helpers.DebugHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
	/**
	 * Public and shared: postToWall, logout and authorization all act on this one session.
	 */
	public Facebook mFacebook;
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String FACEBOOK_DEBUG_APP_ID = "YOUR_FACEBOOK_DEBUG_APP_ID";

	public FacebookHelper() {
		CGContext cgContext = CGContext.getInstance();
		boolean isDebuggable = DebugHelper.isApplicationDebuggable(cgContext.mContext);
		
		String fbAppID;
		if (isDebuggable) {
			fbAppID = FACEBOOK_DEBUG_APP_ID;
		}
		else {
			fbAppID = FACEBOOK_APP_ID;
		}
		
		mFacebook = new Facebook(fbAppID);
		// Runs last, so restore works on the fully built session for the chosen app ID.
		UserLoginHelper.restore(mFacebook);
	}

	/**
	 * Blocking network calls, so it must run off the UI thread. It returns false when any
	 * exception is thrown, including from the first request.
	 */
	public boolean postToWall(Activity activity, Bundle parameters) {

		boolean postSucceed = false;
		try {
			// Its result is discarded; if it throws, the feed post is skipped and false is
			// returned.
			mFacebook.request("me");

			String response = mFacebook.request("me/feed",
					parameters, "POST");

			Log.d("FacebookHelper", "got response: " + response);
			// A reply of null, "" or "false" counts as failure; any other text, such as a JSON
			// object with an id, counts as success.
			if (response != null && !response.equals("") && !response.equals("false")) {
				postSucceed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postSucceed;		
	}

	/**
	 * Logs out in the background; the listener only logs the outcome, and the caller is never
	 * notified.
	 */
	public void logout(Context context) {
		AsyncFacebookRunner asyncFacebookRunner = new AsyncFacebookRunner(mFacebook);
		asyncFacebookRunner.logout(context, new AsyncFacebookRunner.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				Log.w("asyncFacebookRunner.logout", e.getMessage());
			}

			@Override
			public void onIOException(IOException e, Object state) {
				Log.w("asyncFacebookRunner.logout", e.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				Log.w("asyncFacebookRunner.logout", e.getMessage());
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				Log.e("asyncFacebookRunner.logout", e.getMessage());
			}

			@Override
			public void onComplete(String response, Object state) {
				Log.i("asyncFacebookRunner.logout", response);
			}
		});
	}

	public void loginToFacebook(Activity activity, FacebookLoginProcessListener listener, String parentActivityNameForAnalytics) {
		String[] fb_permission = new String[]{"email", "publish_actions"};
		// Returns immediately; the outcome arrives later in FacebookDialogListener.
		mFacebook.authorize(activity, fb_permission, new FacebookDialogListener(activity,listener));
		
		try{
			// Tracked as soon as sign-in starts, not on success; a tracking failure is swallowed
			// so it cannot affect login.
			AnalyticsHelper.trackEvent(activity, "SignInUsingFacebook", parentActivityNameForAnalytics);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and shows a dismiss-only dialog; any exception is printed and swallowed, so error
	 * reporting never throws back into the callbacks.
	 */
	private void showPopUp(Activity activity, String title, String text) {
		try {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(text)
		.setPositiveButton(activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so onFacebookLoginSuccess fires only when the user taps OK.
	 * Unlike showPopUp, exceptions here propagate to the caller.
	 */
	private void showSuccessfulLoginPopUp(final Activity activity,final FacebookLoginProcessListener listener) {
		String message = null;
		String taUsername = LoginWebViewActivity.getFormattedUsername();
		// A null or empty username, such as "", selects the message without a name.
		if(taUsername != null && taUsername.length() != 0) {
			message = activity.getString(R.string.login_successful_prompt, taUsername);
		} else {
			message = activity.getString(R.string.login_successful_prompt_no_username);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				listener.onFacebookLoginSuccess();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	private class FacebookDialogListener implements Facebook.DialogListener {
		private Activity mActivity = null;
		private FacebookLoginProcessListener mListener = null;
		public FacebookDialogListener(Activity activity,FacebookLoginProcessListener listener) {
			mActivity = activity;
			mListener = listener;
		}
		
		@Override
		public void onComplete(Bundle values) {
			// Declared outside the inner try so the JSONException handler can pass on whatever
			// reply was received; it stays null if the exchange itself threw.
			JSONObject jsonAccessToken = null;
			try {
				String facebookAccessToken = values.getString("access_token");
				String facebookExpiresIn = values.getString("expires_in");
				
				UserLoginHelper userLoginHelper = new UserLoginHelper();
				try {
					// An error reply has no "token" key, so the next line throws JSONException and
					// the reply's error message is shown.
					jsonAccessToken = userLoginHelper.getTAAccessTokenFromFacebookAccessToken(facebookAccessToken);
					// access token has been retrieved
					String token = jsonAccessToken.getString("token");
					String expires = jsonAccessToken.getString("expires");
					JSONObject userInfo = userLoginHelper.getUserInfo(token);
					// A null or empty user-info object is reported as server maintenance.
					if (userInfo != null && userInfo.length() > 0) {
						userInfo.put("facebookAccessToken",facebookAccessToken);
						userInfo.put("facebookExpiresIn",facebookExpiresIn);
						// Long.parseLong throws on a non-numeric expiry; that exception reaches
						// the outer catch, which shows an error popup.
						UserLoginHelper.login(mActivity, token, Long.parseLong(expires), userInfo);
						// Any exception from here, including from the dialog, falls to the outer
						// catch.
						showSuccessfulLoginPopUp(mActivity,mListener);
						// analytics
						try {
							AnalyticsHelper.trackEvent(mActivity, "LoginSuccessful","Facebook");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showPopUp(mActivity, mActivity.getString(R.string.error), mActivity.getString(R.string.ta_server_performing_maintenance));
					}
				} catch (JSONException e) {
					// Shows the server's error text taken from the reply, if there is one.
					showLoginTripAdvisorMessageError(mActivity, jsonAccessToken);
				} catch (SocketTimeoutException e) {
					showPopUp(mActivity, mActivity.getString(R.string.network_unavailable), mActivity.getString(R.string.network_unavailable_msg));
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					showPopUp(mActivity, mActivity.getString(R.string.error), mActivity.getString(R.string.ta_server_performing_maintenance));

					e.printStackTrace();
				}
			} catch (Exception e) {
				// Catches everything else, such as a null values bundle or a failed parseLong.
				showPopUp(mActivity, mActivity.getString(R.string.error), mActivity.getString(R.string.ta_server_performing_maintenance));
				e.printStackTrace();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			// Shows the SDK's own message text to the user.
			showPopUp(mActivity, mActivity.getString(R.string.error), e.getMessage());
			Log.e("", "onFacebookError = " + e.toString());
		}

		@Override
		public void onError(DialogError e) {
			showPopUp(mActivity, mActivity.getString(R.string.error), e.getMessage());
			Log.e("", "FacebookDialogListener onError = " + e.getMessage());
		}

		@Override
		public void onCancel() {
			// Cancelling is only logged; the listener is not called.
			Log.i("", "FacebookDialogListener onCancel");
		}
	}

	/**
	 * Reads error.message from the reply and shows it. Afterwards it logs out of the Facebook
	 * session. If the reply is null nothing happens; if it has no "error" object, the exception is
	 * swallowed with no popup and no logout.
	 */
	private void showLoginTripAdvisorMessageError(Activity activity, JSONObject jsonAccessToken) {
    	try {
    		if (jsonAccessToken != null) {
    			String errorMessage = jsonAccessToken.getJSONObject("error").getString("message");
    			if (errorMessage != null) {
    				String popUpTitle = activity.getString(R.string.login) + " " + activity.getString(R.string.error);
    				// Only an exact match gets the localized text; any other wording is shown raw.
    				if (errorMessage.equals("You do not have permission to: A member already exists with the Facebook ID but a different email address is on file; cannot log the member in.")) {
        				showPopUp(activity, popUpTitle, activity.getString(R.string.login_error_different_address_ta_fb));
    				}
    				else {
        				showPopUp(activity, popUpTitle, errorMessage);  					
    				}
    				this.logout(activity);
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }	
	
	/**
	 * Its only method is called from the success dialog's OK button.
	 */
	public interface FacebookLoginProcessListener {
		abstract public void onFacebookLoginSuccess();
	}
}
