/*
 * Builds localised display strings for the meta price UI from string resources: night counts, the
 * check-in/check-out label and the two pricing disclaimers.
 */
package com.fendario.android.lib.cityguide.meta;

import android.content.Context;

import com.fendario.android.lib.cityguide.R;

public class MetaUtils {
  /**
   * Pattern with a four-digit year, two-digit month and two-digit day, separated by hyphens.
   */
  public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

  public static String nights(final Context ctx, final int nights) {
    // Only counts above one use the formatted plural string, so 0 or a negative count also shows
    // the single-night text.
    return nights > 1 ? ctx.getString(R.string.mobile_d_nights_8e0, nights) : ctx.getString(R.string.mobile_1_night_8e0);
  }

  public static String checkInCheckOut(final Context ctx) {
    return new StringBuilder(ctx.getString(R.string.mobile_check_in_8e0)).append(" / ")
        .append(ctx.getString(R.string.mobile_check_out_8e0))
        .toString();
  }

  public static String basePricingDisclaimer(final Context ctx) {
    // Both disclaimers are prefixed with an asterisk to pair with starred prices.
    return "*" + ctx.getString(R.string.mobile_meta_disclaimer_8e0);
  }

  public static String allInPricingDisclaimer(final Context ctx) {
    return "*" + ctx.getString(R.string.mobile_meta_all_in_pricing_disclaimer_8e0);
  }

}
