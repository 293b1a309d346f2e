/*
 * Handles sign-in against a remote platform API and keeps the signed-in user's profile as a JSON
 * object. Instance methods build request URLs from the configured API key and client secret, call
 * the platform through URLConnectionHelper and parse each reply as JSON. A code is exchanged at
 * access_token, an access token is used at me, and a Facebook token is posted to facebook_login.
 * The static side owns one cached JSONObject mirrored in the preference
 * "USER_LOGGED_IN_JSON_OBJECT_V2": login writes it, logout clears it, and each getter reloads it
 * from the preference when the cache is empty. The remaining methods launch CustomDialogActivity
 * prompts or a plain alert asking the user to sign in.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.android.Facebook;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.models.MTAUser;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.helpers.URLConnectionHelper;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.json.JSONObject;

public class UserLoginHelper {

	private static final int REQUEST_TIMEOUT = 10000; // milliseconds

	/**
	 * Read once from the config in the constructor, so an instance does not pick up later config
	 * changes.
	 */
	private String mKey;
	private String mSecret;
	/**
	 * Shared by all callers. Null means either logged out or not yet loaded, and in that case
	 * getUser and restore reload it from preferences.
	 */
	private static JSONObject mUser = null;

	public UserLoginHelper() {
		CGContext cgContext = CGContext.getInstance();
		mKey = cgContext.mConfig.getProperty("TA_API_KEY");
		mSecret = cgContext.mConfig.getProperty("TA_API_CLIENT_SECRET");
	}

	public JSONObject getUserAuth(String code) throws SocketTimeoutException, Exception {
		JSONObject jsonUserAuth;
		// Key, secret and code travel as query parameters. The whole reply is parsed as one JSON
		// object, so a reply that is not JSON throws a JSONException to the caller.
		String loginUrl = CGContext.getInstance().mConfig.getProperty("TA_PLATFORM_API_URL") + "/api/platform/access_token?key=" + mKey + "&client_secret=" + mSecret + "&code=" + code;
		String json = URLConnectionHelper.requestSSL(CGContext.getInstance().mContext, loginUrl, REQUEST_TIMEOUT, null);
		jsonUserAuth = new JSONObject(json);

		return jsonUserAuth;
	}
	
	public JSONObject getUserInfo(String userToken) throws SocketTimeoutException, Exception {
		JSONObject jsonUserInfo;
		// Same pattern as getUserAuth, but takes an access token instead of a one-time code and
		// sends no secret.
		String userUrl = CGContext.getInstance().mConfig.getProperty("TA_PLATFORM_API_URL") + "/api/platform/1.0/me?key=" + mKey + "&access_token=" + userToken;
		String json = URLConnectionHelper.requestSSL(CGContext.getInstance().mContext, userUrl, REQUEST_TIMEOUT, null);
		jsonUserInfo = new JSONObject(json);

		return jsonUserInfo;
	}

	public JSONObject getTAAccessTokenFromFacebookAccessToken(String facebookAccessToken) throws SocketTimeoutException,
			Exception {
		JSONObject jsonUserInfo;

		String loginUrl = CGContext.getInstance().mConfig.getProperty("TA_PLATFORM_API_URL") + "/api/platform/1.0/facebook_login?key=" + mKey;

		Map<String, String> params = new HashMap<String, String>();
		params.put("fb_access_token", facebookAccessToken);
		// Unlike the other two calls this is a POST, with the Facebook token as a form parameter
		// and only the key in the URL.
		String json = URLConnectionHelper.requestPostSSL(CGContext.getInstance().mContext, loginUrl, params, REQUEST_TIMEOUT);

		jsonUserInfo = new JSONObject(json);

		return jsonUserInfo;
	}

	/**
	 * The redirect URI is "ta" + key + "://fendario.com", percent-encoded, so the app must
	 * handle that scheme for the key used.
	 */
	public static String getLoginUrl(String key) {
		return CGContext.getInstance().mConfig.getProperty("TA_WEB_URL") + "/OAuthRegistration?client_id=" + key + "&redirect_uri=ta" + key
				+ "%3A%2F%2Ffendario.com&response_type=code";
	}

	/**
	 * Same URL as getLoginUrl with mreg_action=1 appended.
	 */
	public static String getSignUpUrl(String key) {
		return CGContext.getInstance().mConfig.getProperty("TA_WEB_URL") + "/OAuthRegistration?client_id=" + key + "&redirect_uri=ta" + key
				+ "%3A%2F%2Ffendario.com&response_type=code&mreg_action=1";
	}
	
	/**
	 * Same URL as getLoginUrl with suppressfbc=true appended.
	 */
	public static String getSignInUrl(String key) {
		return CGContext.getInstance().mConfig.getProperty("TA_WEB_URL") + "/OAuthRegistration?client_id=" + key + "&redirect_uri=ta" + key
				+ "%3A%2F%2Ffendario.com&response_type=code&suppressfbc=true";
	}
	
	public static void login(Context context, String userAccessToken, long userTokenExpires,
			JSONObject userJSONObject) {

		try {

			// getString throws when the username key is absent, which aborts the whole login. A
			// JSON null username becomes the empty string.
			String username = userJSONObject.getString("username");

			if (userJSONObject.isNull("username")) {
				username = "";
			}

			if (username != null) {
				MTAUser user = new MTAUser(username);
				// The MTAUser record is saved only if none with its id exists yet, so repeated
				// logins do not add it twice.
				if (!user.idExists(user.userId)) {
					user.save();
				}
			}

			// Token and expiry are added to the profile object itself, so the saved string holds
			// profile and credentials together, and getUserToken reads the token back from that
			// object.
			userJSONObject.put("token", userAccessToken);
			userJSONObject.put("expires", userTokenExpires);

			PreferenceHelper.set(context, "USER_LOGGED_IN_JSON_OBJECT_V2", userJSONObject.toString());

			// The cache is set last, so an exception in any earlier step leaves the cached user
			// unchanged.
			mUser = userJSONObject;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logout() {

		// The preference is cleared as well as the cache so that getUser does not reload the old
		// profile on its next call.
		PreferenceHelper.set(CGContext.getInstance().mContext, "USER_LOGGED_IN_JSON_OBJECT_V2", null);
		mUser = null;

		FacebookHelper facebookHelper = new FacebookHelper();
		facebookHelper.logout(CGContext.getInstance().mContext);
	}

	public static boolean isUserLoggedIn() { // get user logged in boolean
		if (getUser() == null) {
			return false;
		}
		return true;
	}
	
	public static boolean isUserLoggedInWithFacebook() {
		// Relies on && short-circuiting: getUser() loads mUser first, so mUser is non-null by the
		// time has() is called.
		return getUser() != null && mUser.has("facebookAccessToken");
	}

	public static String getUserName() { // get user name
		try {
			JSONObject user = getUser();
			// The name getters share one rule: a JSON null field gives "", no signed-in user gives
			// null, and a missing key throws inside the try and also gives null.
			if (user != null && user.isNull("username")) {
				return "";
			}
			return user != null ? user.getString("username") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getMemberId() { // get member id
		try {
			JSONObject user = getUser();
			// -1 is returned in every case without a usable id: no user, a JSON null id, a missing
			// key or a value that is not numeric.
			if (user != null && user.isNull("id")) {
				return -1;
			}
			return user != null ? user.getInt("id") : -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String getFirstName() { // get first name
		try {
			JSONObject user = getUser();
			if (user != null && user.isNull("firstname")) {
				return "";
			}
			return user != null ? user.getString("firstname") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLastName() { // get last name
		try {
			JSONObject user = getUser();
			if (user != null && user.isNull("lastname")) {
				return "";
			}
			return user != null ? user.getString("lastname") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getUserId() {
		try {
			String userName = UserLoginHelper.getUserName();
			String userId = null;
			// Null unless a user is loaded and has a non-null name. MTAUser.getFormattedTAUserId
			// turns that name into the id.
			if (isUserLoggedIn() && userName != null) {
				userId = MTAUser.getFormattedTAUserId(userName);
			}
			return userId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getUserToken() { // get user token
		try {
			JSONObject user = getUser();
			// A missing "token" key throws inside the try and gives null.
			return user != null ? user.getString("token") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getUserFBToken() { // get facebook access token
		try {
			JSONObject user = getUser();
			// Null for users whose stored profile has no "facebookAccessToken" key, since the
			// lookup throws and is caught.
			return user != null ? user.getString("facebookAccessToken") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static JSONObject getUser() {
		try {
			// Reads the preference only while the cache is empty. A parse failure resets the cache
			// to null, so the next call tries the preference again.
			if (mUser == null) {
				String userJSONObjectString = (String) PreferenceHelper.get(CGContext.getInstance().mContext, "USER_LOGGED_IN_JSON_OBJECT_V2");
				if (userJSONObjectString != null) {
					mUser = new JSONObject(userJSONObjectString);
				}
			}
		} catch (Exception e) {
			mUser = null;
			e.printStackTrace();
		}
		return mUser;
	}
	
	/**
	 * Reloads the cached user the same way getUser does, then copies the stored Facebook expiry
	 * and token into the given session object. Fields absent from the profile are left untouched
	 * on that object.
	 */
	public static void restore(Facebook facebook) {
		try {
			if (mUser == null) {
				String userJSONObjectString = (String) PreferenceHelper.get(CGContext.getInstance().mContext, "USER_LOGGED_IN_JSON_OBJECT_V2");
				if (userJSONObjectString != null) {
					mUser = new JSONObject(userJSONObjectString);
				}
			}

			if(mUser != null) {
				if(mUser.has("facebookExpiresIn")) {
					facebook.setAccessExpiresIn(mUser.getString("facebookExpiresIn"));
				}
				
				if(mUser.has("facebookAccessToken")) {
					facebook.setAccessToken(mUser.getString("facebookAccessToken"));
				}
			}
			
		} catch (Exception e) {
			// Any failure, including one while setting the Facebook fields, drops the cached user
			// so the next read reloads it.
			mUser = null;
			e.printStackTrace();
		}
	}

	/**
	 * The dialog's choice comes back through the fragment's onActivityResult with requestCode.
	 * Unlike the Activity overloads, this one applies no fade-in transition.
	 */
	public static void showUserLoginPopUp(final Fragment fragment, int requestCode) {

		Intent intent = new Intent(fragment.getActivity(), CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", fragment.getString(R.string.login));
		intent.putExtra("DIALOG_MESSAGE_1", fragment.getString(R.string.login_prompt_msg));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE",
				fragment.getString(R.string.login_sign_up));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", fragment.getString(R.string.cancel));
		intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		fragment.startActivityForResult(intent, requestCode);
	}

	public static void showUserLoginPopUp(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", activity.getString(R.string.login));
		intent.putExtra("DIALOG_MESSAGE_1", activity.getString(R.string.login_prompt_msg));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE",
				activity.getString(R.string.login_sign_up));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", activity.getString(R.string.cancel));
		intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		activity.startActivityForResult(intent, requestCode);
		// Passing 0 as the exit animation leaves the calling screen without one while the dialog
		// fades in.
		activity.overridePendingTransition(R.anim.fade_in, 0);
	}
	
	/**
	 * Same dialog as showUserLoginPopUp, but with a message about sharing saves and a Facebook
	 * sign-in button.
	 */
	public static void showShareSavesUserLoginPopUp(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", activity.getString(R.string.login));
		intent.putExtra("DIALOG_MESSAGE_1", activity.getString(R.string.share_saves_sign_in_message));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE",
				activity.getString(R.string.sign_in_facebook));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", activity.getString(R.string.cancel));
		intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.fade_in, 0);
	}

	/**
	 * Same as showUserLoginPopUp except for the message, which is about an expired token.
	 */
	public static void showUserLoginHasExpiredPopUp(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", activity.getString(R.string.login));
		intent.putExtra("DIALOG_MESSAGE_1", activity.getString(R.string.login_token_has_expired_prompt_msg));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE",
				activity.getString(R.string.login_sign_up));
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", activity.getString(R.string.cancel));
		intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.fade_in, 0);
	}

	public static String getFirstNameLastNameFormatted() {
		String firstName = UserLoginHelper.getFirstName();
		String lastName = UserLoginHelper.getLastName();
		if (firstName != null && firstName.length() > 0 && lastName != null && lastName.length() > 0) {
			// For firstname "mary ann" and lastname "smith" this gives "Mary Ann S.".
			// WordUtils.capitalize upper-cases the first letter of each space-separated word and
			// leaves the rest as typed. Returns null when either name is missing or empty.
			return WordUtils.capitalize(firstName) + " " + lastName.substring(0, 1).toUpperCase() + ".";
		}
		return null;
	}

	/**
	 * Unlike the other prompts, this is an in-place AlertDialog that returns no result. OK only
	 * dismisses it.
	 */
	public static void showSignInRequiredForCheckIn(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.sign_in_required_title));
		builder.setMessage(activity.getString(R.string.offline_not_signed_msg)).setPositiveButton(
				activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
