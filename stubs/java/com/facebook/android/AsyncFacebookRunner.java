/* Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (part of the local sign-in
 * stand-in in this package; see Facebook): runs the session's logout on a background thread. */
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private final Facebook mFacebook;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	/**
	 * Ends the session on a background thread; the listener gets "true" there.
	 */
	public void logout(final Context context, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				// Unlike the SDK, sends no request; error callbacks never fire.
				String response = mFacebook.logout(context);
				listener.onComplete(response, null);
			}
		}.start();
	}
}
