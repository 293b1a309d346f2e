/*
 * Lists error kinds, each with a numeric code from getCode; EXCEPTION and UNKNOWN_HOST_EXCEPTION
 * both return 4.
 */
package com.fendario.android.lib.cityguide.meta;

public enum ErrorType {
	SOCKET_TIMEOUT(1, ErrorResolutionType.RETRY),
	TA_SERVER_EXCEPTION(2, ErrorResolutionType.ABORT),
	EXCEPTION(4, ErrorResolutionType.IGNORE),
	URL_MALFORMED_EXCEPTION(8, ErrorResolutionType.ABORT),
	UNKNOWN_HOST_EXCEPTION(4, ErrorResolutionType.RETRY), ;

	private final int value;

	ErrorType(int errVal, ErrorResolutionType errResType) {
		value = errVal;
	}

	public int getCode() {
		return value;
	}
}
