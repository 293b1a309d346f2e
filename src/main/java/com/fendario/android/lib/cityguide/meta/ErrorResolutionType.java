/*
 * Lists ways to resolve an error, each with a distinct power-of-two code.
 */
package com.fendario.android.lib.cityguide.meta;

public enum ErrorResolutionType {
	IGNORE(1),
	RELOGIN(2),
	RETRY(4),
	ABORT(8), ;

	private final int value;

	ErrorResolutionType(int val) {
		value = val;
	}

	public int getCode() {
		return value;
	}
}
