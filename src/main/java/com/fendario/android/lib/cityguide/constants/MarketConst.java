/*
 * Two string constants; the value of THIRD_PARTY drops the underscore.
 */
package com.fendario.android.lib.cityguide.constants;

public class MarketConst {
	public static final String THIRD_PARTY = "THIRDPARTY";
	public static final String ANDROID = "ANDROID";
}
