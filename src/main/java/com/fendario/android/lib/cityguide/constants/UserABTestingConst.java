/*
 * Two int group codes: USER_A is 0 and USER_B is 1.
 */
package com.fendario.android.lib.cityguide.constants;

public class UserABTestingConst {
	public static final int USER_A = 0;
	public static final int USER_B = 1;

}
