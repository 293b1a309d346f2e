/*
 * Works out whether a place is open right now and turns a list of MHours entries into display
 * text, a per-day map, a pipe-delimited summary and a JSON array. Each MHours entry holds a
 * day-of-week bitmask and open/closed times stored as hour*100 + minute, so 14:35 is 1435. The
 * current day and time are converted into the same encoding before being compared with those
 * entries. Every grouping method matches an entry to each DayOfWeek whose bit is set in its mask,
 * so one entry can appear under several days.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MHours;
import com.fendario.android.lib.cityguide.services.thrift.gen.DayOfWeek;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenHoursHelper {

    /**
     * JSON keys for each day object that getJSONArray builds; the open and close arrays under them
     * are parallel, one element per entry for that day.
     */
    private static final String DAY_OF_WEEK_KEY = "dayOfWeek";
    private static final String OPEN_TIME_KEY = "openTime";
    private static final String CLOSE_TIME_KEY = "closeTime";

    /**
     * Added directly to the hhmm-encoded current time, so 200 means "opens within the next two
     * hours", e.g. now 1030 lets an opening time up to 1230 match.
     */
    private static int OPEN_TIME_CUTOFF = 200;

    /**
     * Only the first entry that matches either branch sets the text and returns, so the order of
     * hoursList matters; if no entry matches, the view shows plain "closed" in dark red.
     */
    public static void setOpenHoursStatusTextView(List<MHours> hoursList, Context context, TextView tv) {

        // Today's and yesterday's bits are both needed because an overnight entry that started
        // yesterday can still be open now.
        int dayOfWeekValueInDb = getCurrentDayOfWeekDbValue();
        int previousDayOfWeekValueInDb = getPreviousDayOfWeekDbValue(dayOfWeekValueInDb);
        int timeValueInDb = getCurrentTimeDbValue();

        for (MHours hours : hoursList) {
            // Open now in three cases: today's entry with open <= now < closed; today's overnight
            // entry (open >= closed) that has already opened; or yesterday's overnight entry that
            // has not yet closed, e.g. yesterday 2200-0200 and now 0130.
            if ((hours.dayOfWeek & dayOfWeekValueInDb) == dayOfWeekValueInDb &&
                hours.open <= timeValueInDb && hours.closed > timeValueInDb ||
               (hours.dayOfWeek & dayOfWeekValueInDb) == dayOfWeekValueInDb &&
                hours.open >= hours.closed && hours.open <= timeValueInDb ||
               (hours.dayOfWeek & previousDayOfWeekValueInDb) == previousDayOfWeekValueInDb &&
                hours.open >= hours.closed && hours.closed > timeValueInDb
            ) {
                // Currently open; display
                Calendar calendar = getTimeDifferenceWithDbValues(hours.closed, timeValueInDb);

                // The hour field holds the whole hours left until closing, with Calendar wrapping
                // past midnight: closed 2200 and now 2045 give 01:15, so hour 1 is not above 1 and
                // the closing time is shown.
                if (calendar.get(Calendar.HOUR_OF_DAY) > 1) {
                    tv.setText(context.getString(R.string.open));
                } else {
                    String str = context.getString(R.string.open) + " (" +
                                 context.getString(R.string.until) + " " +
                                 getTimeFormatStringFromDbValue(hours.closed) + ")";

                    // Only the "(until ...)" suffix is recoloured black; the "open" label keeps
                    // the view's current text colour.
                    Spannable span = new SpannableString(str);
                    span.setSpan(new ForegroundColorSpan(Color.BLACK),
                                 context.getString(R.string.open).length(), str.length(),
                                 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(span);
                }


                return;
            } else if ((hours.dayOfWeek & dayOfWeekValueInDb) == dayOfWeekValueInDb &&
                       hours.open <= OPEN_TIME_CUTOFF + timeValueInDb && hours.closed > timeValueInDb
                   || (hours.dayOfWeek & dayOfWeekValueInDb) == dayOfWeekValueInDb &&
                       hours.open >= hours.closed && hours.open <= OPEN_TIME_CUTOFF + timeValueInDb
            ) {

                // Reached only when no open case matched this entry but today's entry opens within
                // OPEN_TIME_CUTOFF, e.g. now 1030 with hours 1200-2200 shows "closed (open at
                // ...)" with the opening time.
                tv.setTextColor(Color.parseColor("#990000"));

                String str = context.getString(R.string.closed) + " (" +
                             context.getString(R.string.open_at) + " " +
                             getTimeFormatStringFromDbValue(hours.open) + ")";
                Spannable span = new SpannableString(str);
                span.setSpan(new ForegroundColorSpan(Color.BLACK),
                             context.getString(R.string.closed).length(), str.length(),
                             Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(span);

                return;
            }
        }

        // No entry was open or about to open, including when hoursList is empty.
        tv.setTextColor(Color.parseColor("#990000"));
        tv.setText(context.getString(R.string.closed));
    }


    /**
     * Builds seven '|'-terminated fields from Sunday to Saturday, each listing raw encoded ranges
     * such as "900 - 1700, 1800 - 2200", with "Closed" for days that have no entry. Only Monday
     * 900-1700 gives "Closed|900 - 1700|Closed|Closed|Closed|Closed|Closed|".
     */
    public static String getOpenHoursString(List<MHours> hoursList) {
        Map<DayOfWeek, List<MHours>> dayOfWeekMap = new HashMap<DayOfWeek, List<MHours>>();
        for (MHours hours : hoursList) {
            int dayOfWeekInt = hours.dayOfWeek;
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                if ((dayOfWeek.getValue() & dayOfWeekInt) == dayOfWeek.getValue()) {
                    List<MHours> entryList = dayOfWeekMap.get(dayOfWeek);
                    if (entryList == null) {
                        entryList = new ArrayList<MHours>();
                        dayOfWeekMap.put(dayOfWeek, entryList);
                    }
                    entryList.add(hours);
                }
            }
        }

        // Indexed Sunday = 0 to Saturday = 6 by getIndexFromDayOfWeekValue; a slot left null means
        // no entry covered that day.
        String[] strs = new String[7];
        for (DayOfWeek key : dayOfWeekMap.keySet()) {
            List<MHours> entryList = dayOfWeekMap.get(key);
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (int i = 0; i < entryList.size(); i++) {
                MHours hour = entryList.get(i);
                sb.append(hour.open);
                sb.append(" - ");
                sb.append(hour.closed);
                if (i != entryList.size() - 1) {
                    sb.append(", ");
                }

                // Every entry in this list belongs to the same key, so the index is the same on
                // each pass; the lists are never empty because one is only created when an entry
                // is added to it.
                index = getIndexFromDayOfWeekValue(key);
            }
            strs[index] = sb.toString();

        }

        // Transfer array of open/close times to string with '|' delimiter
        StringBuilder returnStrSb = new StringBuilder();
        // A trailing '|' is added after the last day as well.
        for (int i = 0; i < 7; i++) {
            if (strs[i] != null && !strs[i].equals("")) {
                returnStrSb.append(strs[i]);
            } else {
                returnStrSb.append("Closed");
            }
            returnStrSb.append('|');
        }

        return returnStrSb.toString();
    }


    /**
     * Days with no covering entry are absent from the map rather than mapped to an empty list, and
     * an entry covering several days is shared by several lists.
     */
    public static Map<DayOfWeek, List<MHours>> getOpenHoursMap(List<MHours> hoursList) {
        Map<DayOfWeek, List<MHours>> dayOfWeekMap = new HashMap<DayOfWeek, List<MHours>>();
        for (MHours hours : hoursList) {
            int dayOfWeekInt = hours.dayOfWeek;
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                if ((dayOfWeek.getValue() & dayOfWeekInt) == dayOfWeek.getValue()) {
                    List<MHours> entryList = dayOfWeekMap.get(dayOfWeek);
                    if (entryList == null) {
                        entryList = new ArrayList<MHours>();
                        dayOfWeekMap.put(dayOfWeek, entryList);
                    }
                    entryList.add(hours);
                }
            }
        }

        return dayOfWeekMap;
    }


    /**
     * Returns seven objects in Monday-to-Sunday order. Each has a short day label plus parallel
     * openTime and closeTime arrays of formatted times, with " -" appended to each opening time so
     * the two columns read as a range.
     */
    public static JSONArray getJSONArray(List<MHours> hoursList) {
        Map<DayOfWeek, List<MHours>> dayOfWeekMap = new HashMap<DayOfWeek, List<MHours>>();
        for (MHours hours : hoursList) {
            int dayOfWeekInt = hours.dayOfWeek;
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                if ((dayOfWeek.getValue() & dayOfWeekInt) == dayOfWeek.getValue()) {
                    List<MHours> entryList = dayOfWeekMap.get(dayOfWeek);
                    if (entryList == null) {
                        entryList = new ArrayList<MHours>();
                        dayOfWeekMap.put(dayOfWeek, entryList);
                    }
                    entryList.add(hours);
                }
            }
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();

            // A null list means no entry covers Monday, so the day gets ["Closed"] and [""] to
            // keep both arrays the same length; each following day block repeats this pattern.
            List<MHours> monEntries = dayOfWeekMap.get(DayOfWeek.MONDAY);
                JSONObject monObj = new JSONObject();
                JSONArray monOpenTimes = new JSONArray();
                JSONArray monCloseTimes = new JSONArray();
                monObj.put(DAY_OF_WEEK_KEY, "Mon");
                if (monEntries == null) {
                    monOpenTimes.put("Closed");
                    monCloseTimes.put("");
                } else {
                    for (MHours hour : monEntries) {
                        monOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        monCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                monObj.put(OPEN_TIME_KEY, monOpenTimes);
                monObj.put(CLOSE_TIME_KEY, monCloseTimes);

            List<MHours> tueEntries = dayOfWeekMap.get(DayOfWeek.TUESDAY);
                JSONObject tueObj = new JSONObject();
                JSONArray tueOpenTimes = new JSONArray();
                JSONArray tueCloseTimes = new JSONArray();
                tueObj.put(DAY_OF_WEEK_KEY, "Tue");
                if (tueEntries == null) {
                    tueOpenTimes.put("Closed");
                    tueCloseTimes.put("");
                } else {
                    for (MHours hour : tueEntries) {
                        tueOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        tueCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                tueObj.put(OPEN_TIME_KEY, tueOpenTimes);
                tueObj.put(CLOSE_TIME_KEY, tueCloseTimes);

            List<MHours> wedEntries = dayOfWeekMap.get(DayOfWeek.WEDNESDAY);
                JSONObject wedObj = new JSONObject();
                JSONArray wedOpenTimes = new JSONArray();
                JSONArray wedCloseTimes = new JSONArray();
                wedObj.put(DAY_OF_WEEK_KEY, "Wed");
                if (wedEntries == null) {
                    wedOpenTimes.put("Closed");
                    wedCloseTimes.put("");
                } else {
                    for (MHours hour : wedEntries) {
                        wedOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        wedCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                wedObj.put(OPEN_TIME_KEY, wedOpenTimes);
                wedObj.put(CLOSE_TIME_KEY, wedCloseTimes);

            List<MHours> thuEntries = dayOfWeekMap.get(DayOfWeek.THURSDAY);
                JSONObject thuObj = new JSONObject();
                JSONArray thuOpenTimes = new JSONArray();
                JSONArray thuCloseTimes = new JSONArray();
                thuObj.put(DAY_OF_WEEK_KEY, "Thu");
                if (thuEntries == null) {
                    thuOpenTimes.put("Closed");
                    thuCloseTimes.put("");
                } else {
                    for (MHours hour : thuEntries) {
                        thuOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        thuCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                thuObj.put(OPEN_TIME_KEY, thuOpenTimes);
                thuObj.put(CLOSE_TIME_KEY, thuCloseTimes);

            List<MHours> friEntries = dayOfWeekMap.get(DayOfWeek.FRIDAY);
                JSONObject friObj = new JSONObject();
                JSONArray friOpenTimes = new JSONArray();
                JSONArray friCloseTimes = new JSONArray();
                friObj.put(DAY_OF_WEEK_KEY, "Fri");
                if (friEntries == null) {
                    friOpenTimes.put("Closed");
                    friCloseTimes.put("");
                } else {
                    for (MHours hour : friEntries) {
                        friOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        friCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                friObj.put(OPEN_TIME_KEY, friOpenTimes);
                friObj.put(CLOSE_TIME_KEY, friCloseTimes);

            List<MHours> satEntries = dayOfWeekMap.get(DayOfWeek.SATURDAY);
                JSONObject satObj = new JSONObject();
                JSONArray satOpenTimes = new JSONArray();
                JSONArray satCloseTimes = new JSONArray();
                satObj.put(DAY_OF_WEEK_KEY, "Sat");
                if (satEntries == null) {
                    satOpenTimes.put("Closed");
                    satCloseTimes.put("");
                } else {
                    for (MHours hour : satEntries) {
                        satOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        satCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                satObj.put(OPEN_TIME_KEY, satOpenTimes);
                satObj.put(CLOSE_TIME_KEY, satCloseTimes);

            List<MHours> sunEntries = dayOfWeekMap.get(DayOfWeek.SUNDAY);
                JSONObject sunObj = new JSONObject();
                JSONArray sunOpenTimes = new JSONArray();
                JSONArray sunCloseTimes = new JSONArray();
                sunObj.put(DAY_OF_WEEK_KEY, "Sun");
                if (sunEntries == null) {
                    sunOpenTimes.put("Closed");
                    sunCloseTimes.put("");
                } else {
                    for (MHours hour : sunEntries) {
                        sunOpenTimes.put(getTimeFormatStringFromDbValue(hour.open) + " -");
                        sunCloseTimes.put(getTimeFormatStringFromDbValue(hour.closed));
                    }
                }
                sunObj.put(OPEN_TIME_KEY, sunOpenTimes);
                sunObj.put(CLOSE_TIME_KEY, sunCloseTimes);

            // The day objects are only added once all seven have been built, so the array order is
            // Monday first and does not match the Sunday-first index used by getOpenHoursString.
            jsonArray.put(monObj);
            jsonArray.put(tueObj);
            jsonArray.put(wedObj);
            jsonArray.put(thuObj);
            jsonArray.put(friObj);
            jsonArray.put(satObj);
            jsonArray.put(sunObj);

        } catch (JSONException e) {
            // On a JSON error the array is still returned as built so far instead of null.
            e.printStackTrace();
        }

        return jsonArray;
    }


    /**
     * Sunday-first index matching getDayOfWeekNameFromIndex; any value without a case falls back
     * to 0, which is Sunday.
     */
    private static int getIndexFromDayOfWeekValue(DayOfWeek dayOfWeek) {
        int index = 0;
        switch (dayOfWeek) {
            case SUNDAY:
                index = 0;
                break;
            case MONDAY:
                index = 1;
                break;
            case TUESDAY:
                index = 2;
                break;
            case WEDNESDAY:
                index = 3;
                break;
            case THURSDAY:
                index = 4;
                break;
            case FRIDAY:
                index = 5;
                break;
            case SATURDAY:
                index = 6;
                break;
            default:
                break;
        }

        return index;
    }


    /**
     * Inverse of getIndexFromDayOfWeekValue; any index outside 0-6 returns null.
     */
    public static String getDayOfWeekNameFromIndex(int index) {
        String name = null;
        switch (index) {
            case 0:
                name = "Sun";
                break;
            case 1:
                name = "Mon";
                break;
            case 2:
                name = "Tue";
                break;
            case 3:
                name = "Wed";
                break;
            case 4:
                name = "Thu";
                break;
            case 5:
                name = "Fri";
                break;
            case 6:
                name = "Sat";
                break;
            default:
                break;
        }

        return name;
    }


    /**
     * Maps the device's local day from Calendar to the DayOfWeek bit value used in MHours; it
     * stays 0 only if Calendar returns a day not covered by the switch.
     */
    public static int getCurrentDayOfWeekDbValue() {
        int dayOfWeekInt = 0;
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayOfWeekInt = DayOfWeek.SUNDAY.getValue();
                break;
            case Calendar.MONDAY:
                dayOfWeekInt = DayOfWeek.MONDAY.getValue();
                break;
            case Calendar.TUESDAY:
                dayOfWeekInt = DayOfWeek.TUESDAY.getValue();
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekInt = DayOfWeek.WEDNESDAY.getValue();
                break;
            case Calendar.THURSDAY:
                dayOfWeekInt = DayOfWeek.THURSDAY.getValue();
                break;
            case Calendar.FRIDAY:
                dayOfWeekInt = DayOfWeek.FRIDAY.getValue();
                break;
            case Calendar.SATURDAY:
                dayOfWeekInt = DayOfWeek.SATURDAY.getValue();
                break;
            default:
                break;
        }

        return dayOfWeekInt;
    }


    /**
     * Treats the day values as single bits with each day one bit above the one before it, so
     * shifting right gives yesterday; Sunday wraps around to Saturday explicitly.
     */
    public static int getPreviousDayOfWeekDbValue(int dayOfWeekValue) {
        int previousDayOfWeekValue;

        if (dayOfWeekValue == DayOfWeek.SUNDAY.getValue()) {
            previousDayOfWeekValue = DayOfWeek.SATURDAY.getValue();
        } else {
            previousDayOfWeekValue = dayOfWeekValue >> 1;
        }

        return previousDayOfWeekValue;
    }


    /**
     * Encodes the current local time as hhmm, so 14:05 becomes 1405, matching MHours.open and
     * MHours.closed.
     */
    public static int getCurrentTimeDbValue() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        return hourOfDay * 100 + minutes;
    }


    /**
     * Subtracts two hhmm values by setting today's clock to the larger one and then stepping back
     * by the smaller one's hours and minutes. Only the resulting hour and minute fields are
     * meaningful, and the result wraps past midnight: 0200 minus 2300 gives 03:00.
     */
    public static Calendar getTimeDifferenceWithDbValues(int largerTimeValue, int smallerTimeValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, largerTimeValue / 100);
        calendar.set(Calendar.MINUTE, largerTimeValue % 100);

        calendar.add(Calendar.HOUR_OF_DAY, -(smallerTimeValue / 100));
        calendar.add(Calendar.MINUTE, -(smallerTimeValue % 100));

        return calendar;
    }


    /**
     * Converts hhmm to fractional hours, so 1430 becomes 14 + 30/60 = 14.5.
     */
    public static float getHourValueFromDbValue(int timeValue) {
        int hour = timeValue / 100;
        float min = (timeValue % 100) / 60f;

        return hour + min;
    }


    /**
     * Formats an hhmm value for display using the app context held by CGContext, which must be set
     * before this is called.
     */
    public static String getTimeFormatStringFromDbValue(int timeValue) {
        String format24HrStr;

        // 0 is shown as the localized midnight string instead of 00:00.
        if (timeValue == 0) {
            format24HrStr = CGContext.getInstance().mContext.getResources().getString(R.string.midnight);
        } else {
            int hour = timeValue / 100;
            int min = timeValue % 100;

            // Zero-pads hour and minute, so 905 becomes "09:05"; this string is also the input the
            // 12-hour branch parses.
            format24HrStr = new StringBuilder().
                                            append((hour < 10)? "0" + hour : hour).
                                            append((":")).
                                            append((min < 10)? "0" + min : min).
                                            toString();

            // On 12-hour devices the padded string is parsed back and shown as "h:mma" in lower
            // case, so 1730 becomes "5:30pm" in an English locale.
            if (!DateFormat.is24HourFormat(CGContext.getInstance().mContext)) {
                SimpleDateFormat displayFormat = new SimpleDateFormat("h:mma");
                SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                Date date = null;
                try {
                    date = parseFormat.parse(format24HrStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                format24HrStr = displayFormat.format(date).toLowerCase();
            }
        }

        return format24HrStr;
    }


    /**
     * "EE" gives the abbreviated day name in the default locale, e.g. "Mon" in English.
     */
    public static String getTodayDayOfWeekStr() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EE");
        return sdf.format(calendar.getTime());
    }
}
