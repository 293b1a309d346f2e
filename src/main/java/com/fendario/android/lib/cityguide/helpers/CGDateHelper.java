/*
 * Turns a stored timestamp into a short relative label: hours or minutes ago for today, the
 * yesterday string, the weekday name within a week, or a locale date beyond that. The two public
 * methods differ only in how the input is parsed, SQL-style or UTC. Both return the input
 * unchanged if anything throws. formatDate supplies the long-range format and has its own
 * fallback.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.text.format.DateUtils;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.common.utils.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CGDateHelper {
  /**
   * Any exception, including one from parsing, makes the method return sqlDateStr as given.
   */
  public static String getFormatedDateShort(Context context, String sqlDateStr) {
    try {
      long lastUpdateMilli = DateUtil.sqlDateToMilli(sqlDateStr);

      Calendar lastUpdateCalendar = Calendar.getInstance();
      lastUpdateCalendar.setTimeInMillis(lastUpdateMilli);

      Calendar todayCalendar = Calendar.getInstance();

      Calendar yesterdayCalendar = Calendar.getInstance();
      yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);

      if (DateUtil.isSameDay(lastUpdateCalendar, todayCalendar)) {

        // compute the duration between last updated day and today
        long difference = todayCalendar.getTimeInMillis() - lastUpdateCalendar.getTimeInMillis();
        // The long division truncates before the float conversion. So 90 minutes gives 1 and '1 hr
        // ago', and anything under an hour gives 0 and falls through to minutes.
        float hoursDifference = difference / DateUtils.HOUR_IN_MILLIS;
        if (hoursDifference > 1) {
          return ((int) hoursDifference) + " hrs ago";
        } else if (hoursDifference == 1) {
          return "1 hr ago";
        }

        // Minutes are truncated too: 150,000 ms is 2.5 and gives '2 mins ago'. Anything under 60
        // seconds, or a time later than now on the same day, gives 'Just Now'.
        float minsDifference = ((int) (difference / 60000.0F));
        if (minsDifference > 1) {
          return ((int) (difference / 60000.0F)) + " mins ago";
        } else if (minsDifference == 1) {
          return "1 min ago";
        }

        return "Just Now";

      } else if (lastUpdateCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR) &&
          lastUpdateCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)) {
        // Yesterday is matched on the day-of-year and year of a calendar moved back one day, so
        // the match also works across a year boundary.
        return context.getString(R.string.yesterday);
      } else {
        // Dates within 7 days, as measured by DateUtil.daysBetween, show the full weekday name in
        // the default locale through the 'EEEE' pattern.
        if (DateUtil.daysBetween(lastUpdateCalendar, todayCalendar) <= 7) {
          SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
          return dateFormat.format(lastUpdateCalendar.getTime());
        } else {
          return formatDate(lastUpdateCalendar);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sqlDateStr;
  }

  /**
   * Runs the same ladder as getFormatedDateShort, but parses the input as a UTC string and returns
   * it unchanged on failure.
   */
  public static String getFormatedUTCDateShort(Context context, String utcDateStr) {
    try {
      long lastUpdateMilli = DateUtil.utcDateToMilli(utcDateStr);

      Calendar lastUpdateCalendar = Calendar.getInstance();
      lastUpdateCalendar.setTimeInMillis(lastUpdateMilli);

      Calendar todayCalendar = Calendar.getInstance();

      Calendar yesterdayCalendar = Calendar.getInstance();
      yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);

      if (DateUtil.isSameDay(lastUpdateCalendar, todayCalendar)) {

        // compute the duration between last updated day and today
        long difference = todayCalendar.getTimeInMillis() - lastUpdateCalendar.getTimeInMillis();
        float hoursDifference = difference / DateUtils.HOUR_IN_MILLIS;
        if (hoursDifference > 1) {
          // For example, a same-day gap of 3.5 hours truncates to 3 and gives '3 hrs ago'.
          return ((int) hoursDifference) + " hrs ago";
        } else if (hoursDifference == 1) {
          return "1 hr ago";
        }

        float minsDifference = ((int) (difference / 60000.0F));
        if (minsDifference > 1) {
          return ((int) (difference / 60000.0F)) + " mins ago";
        } else if (minsDifference == 1) {
          return "1 min ago";
        }

        return "Just Now";
      } else if (lastUpdateCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR) &&
          lastUpdateCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)) {
        return context.getString(R.string.yesterday);
      } else {
        if (DateUtil.daysBetween(lastUpdateCalendar, todayCalendar) <= 7) {
          SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
          return dateFormat.format(lastUpdateCalendar.getTime());
        } else {
          return formatDate(lastUpdateCalendar);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return utcDateStr;
  }

  /**
   * Uses the date format from the device settings, through the shared CGContext's context. If that
   * throws, it falls back to month/day/year without leading zeros.
   */
  private static String formatDate(Calendar updateCalendar) {
    try {
      CGContext cgContext =
          CGContext.getInstance();
      DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(cgContext.mContext);
      return dateFormat.format(updateCalendar.getTime());
    } catch (Exception e) {
      e.printStackTrace();
      SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
      return sdf.format(updateCalendar.getTime());
    }
  }
}
