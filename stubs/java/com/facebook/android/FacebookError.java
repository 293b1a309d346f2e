/* Stand-in for the old Facebook Android SDK's FacebookError (part of the local sign-in stand-in in
 * this package; see Facebook): an error answered by the stand-in session. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the message form; the SDK's FacebookError also has a constructor taking an error type
	 * and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
