/* Stand-in for the old Facebook Android SDK's DialogError (part of the local sign-in stand-in in
 * this package; see Facebook): a dialog that the stand-in session can't show. */
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the SDK's also carries code and URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
