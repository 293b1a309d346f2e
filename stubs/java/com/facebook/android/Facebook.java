/* Stand-in for the old Facebook Android SDK's Facebook session class: a plain local sign-in with no
 * network, so the app's Facebook code runs here. authorize() signs in at once with a fresh local
 * access token and answers through its listener; request() answers "me" and posts to "me/feed", and
 * dialog() posts, each post getting a new id (posts are not kept); without an access token they
 * answer as the Graph API does, with an OAuthException. */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	/** Posts made in this process, numbering the post ids. */
	private static int sPostCount = 0;

	private final String mAppId;
	private String mAccessToken = null;
	/** When the token expires (System.currentTimeMillis()), 0 for never. */
	private long mAccessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
		if (appId == null) {
			throw new IllegalArgumentException("You must specify your application ID when instantiating a Facebook object.");
		}
		mAppId = appId;
	}

	/**
	 * Signs in at once: the session gets a new local access token that never expires, and the
	 * listener gets "access_token" and "expires_in" on the main thread.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		// Permissions and activity are ignored; the SDK opens a login dialog or the Facebook app
		// to ask for them.
		mAccessToken = mAppId + "|" + UUID.randomUUID().toString();
		mAccessExpires = 0;
		final Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "0");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * authorize() answers by itself and starts no activity, so there is no result to take here.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * "feed" / "stream.publish" posts to the session's feed and answers "post_id";
	 * without a valid session it answers onFacebookError, and other dialogs answer onError.
	 */
	public void dialog(Context context, final String action, Bundle params, final DialogListener listener) {
		if (!"feed".equals(action) && !"stream.publish".equals(action)) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new DialogError("Dialog not available: " + action));
				}
			});
			return;
		}
		if (!isSessionValid()) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onFacebookError(new FacebookError("An active access token must be used."));
				}
			});
			return;
		}
		// Params are ignored and nothing is posted; the SDK shows a web dialog for the user to
		// confirm.
		final Bundle values = new Bundle();
		values.putString("post_id", newPostId());
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Answers a Graph request from the local graph, as JSON text.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) throws MalformedURLException, IOException {
		try {
			if (!isSessionValid()) {
				return error("OAuthException", "An active access token must be used to query information about the current user.");
			}
			// Params are ignored; the SDK sends them in a real HTTP request.
			if ("me".equals(graphPath) && "GET".equals(httpMethod)) {
				return new JSONObject().put("id", getUserId()).toString();
			}
			if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
				return new JSONObject().put("id", newPostId()).toString();
			}
			return error("GraphMethodException", "Unsupported " + httpMethod + " request: " + graphPath);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/**
	 * Seconds from now, as the SDK took it; "0" (or null) means the token never expires.
	 */
	public void setAccessExpiresIn(String expiresIn) {
		if (expiresIn == null || expiresIn.equals("0")) {
			mAccessExpires = 0;
		} else {
			mAccessExpires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
	}

	/** Ends the session (AsyncFacebookRunner.logout). */
	String logout(Context context) {
		mAccessToken = null;
		mAccessExpires = 0;
		return "true";
	}

	private boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/** A user id that stays the same for the same token. */
	private String getUserId() {
		return String.valueOf(UUID.nameUUIDFromBytes(mAccessToken.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
	}

	private String newPostId() {
		synchronized (Facebook.class) {
			return getUserId() + "_" + (++sPostCount);
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
