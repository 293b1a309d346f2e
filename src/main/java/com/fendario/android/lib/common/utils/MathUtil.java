/*
 * Rounds away from zero at the given decimals: round(1.231, 2) gives 1.24.
 */
package com.fendario.android.lib.common.utils;

import java.math.BigDecimal;

public class MathUtil {
	public static double round(double value, int decs) {
	    return BigDecimal.valueOf(value).setScale(decs, BigDecimal.ROUND_UP).doubleValue();
	}
}
