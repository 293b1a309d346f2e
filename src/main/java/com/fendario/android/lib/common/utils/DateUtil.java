package com.fendario.android.lib.common.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date Utility: Renders dates in UI, conversions Dates/MilliSeconds.
 * 
 */
public class DateUtil {

	// Format for sql dates
	public static final String SQL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Z writes the numeric offset, e.g. +0000 or -0500, so values round-trip through
	 * utcDateToMilli.
	 */
	public static final String UTC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ssZ";

	/**
	 * Format date
	 * @param input original date
	 * @param formatInput original format
	 * @param formatOutput wanted format for output
	 * @return result string
	 */
	public static String formatDate(String input, String formatInput, String formatOutput){
		String output = new String();
		// Null, empty or unparseable input gives an empty string, never null.
		if (input != null && input.length() != 0){
			SimpleDateFormat dateFormatInput;
			try {
				// Input is parsed with US rules; output uses the device locale for month and day
				// names.
				dateFormatInput = new SimpleDateFormat(formatInput, Locale.US);
				Date myNewDate = dateFormatInput.parse(input);
				SimpleDateFormat dateFormatOutput = new SimpleDateFormat(formatOutput, Locale.getDefault());
				output = dateFormatOutput.format(myNewDate);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}	
		return output;
	}	

	/**
	 * Parse a SQL date and return a Long corresponding to milliseconds
	 * We consider that the date param is in GMT format
	 * @param sqlDate (format yyyy-MM-dd HH:mm:ss)
	 * @return null if we had an exception
	 */
	public static Long sqlDateToMilliGMT(String sqlDate){
		Long millis;
		try	{		
			SimpleDateFormat df = new SimpleDateFormat(SQL_DATE_FORMAT,Locale.US);
			// Without this the text would be read in the device time zone, as sqlDateToMilli does.
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Null input or text that does not match the format ends in the catch and returns
			// null.
			Date date = df.parse(sqlDate);
			millis = date.getTime();
			
		} catch (Exception e) {
			millis = null;
			e.printStackTrace();
		}
		return millis;
	}
	
	/**
	 * Parse a SQL date and return a Long corresponding to milliseconds
	 * @param sqlDate (format yyyy-MM-dd HH:mm:ss)
	 * @return null if we had an exception
	 */
	public static Long sqlDateToMilli(String sqlDate) {
		Long millis;
		try	{		
			SimpleDateFormat df = new SimpleDateFormat(SQL_DATE_FORMAT,Locale.US);
			// Read in the device's default time zone.
			Date date = df.parse(sqlDate);
			millis = date.getTime();
		} catch (Exception e) {
			millis = null;
			e.printStackTrace();
		}
		return millis;
	}
	
	/**
	 * Convert long date into string using format yyyy-MM-dd HH:mm:ss
	 * @param longDate
	 * @return formatted date
	 */
	public static String longToSqlDateFormat(long longDate){
		java.util.Date date= new java.util.Date(longDate);
		// Written in the device's default time zone, so it reverses sqlDateToMilli, not
		// sqlDateToMilliGMT, and drops milliseconds.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		return format1.format(date);
	}

	/**
	 * Calculate days between two given dates
	 * @param startDate first date
	 * @param endDate second date
	 * @return the # of days between two dates as long
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {	
	  long daysBetween = 0;
	  Calendar cal = (Calendar) startDate.clone();
	  // Counts whole-day steps until the clone is no longer before the end, so a partial day
	  // counts as one. Example: day 1 at 10:00 to day 2 at 09:00 gives 1; to day 2 at 11:00 gives
	  // 2. An end not after the start gives 0.
	  while (cal.before(endDate)) { 
		cal.add(Calendar.DAY_OF_MONTH, 1); 
	    daysBetween++; 
	  }
	  return daysBetween;
	}
	
	/**
	 * Calculate days between two given dates in long format
	 * @param startDate first date
	 * @param endDate second date
	 * @return the # of days between two dates as long
	 */
	public static Long daysBetween(long startDate, long endDate) {	
		try {
			long daysBetween = 0;
			Calendar d1 = Calendar.getInstance();
			Calendar d2 = Calendar.getInstance();
			d1.setTimeInMillis(startDate);
			d2.setTimeInMillis(endDate);
		    
		    // Same rule as the Calendar version, in the device's default time zone.
		    while (d1.before(d2)) { 
	    		d1.add(Calendar.DAY_OF_MONTH, 1); 
		    	daysBetween++; 
		    }
		    return daysBetween;	
		}catch (Exception e) {
			e.printStackTrace();
		    return null;	
		}
	}

	/**
	 * Check if two calendar are the same calendar day
	 * @param cal1
	 * @param cal2
	 */
	  public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		    if (cal1 == null || cal2 == null) {
		      throw new IllegalArgumentException("The dates must not be null");
		    }
		    // Each field is read in its own calendar's time zone.
		    return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
		                      cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
		                      cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
		  }
	
	  /**
	   * Check if a calendar is today.
	   */
	  public static boolean isToday(Calendar cal) {
		    return isSameDay(cal, Calendar.getInstance());
		  }
	  
	  /**
	   * Get cycle version for current time
	   * @param millia time we are trying to get the version for
	   * @return versionId
	   */
	  public static int getCycleVersion(long millia){
		// Convert to GMT
		  millia = getGMTTime(millia);
		  
		  // each cycle has a length of 7 days
		  int cycle = 60*60*24*7;
		  
		  // Offset of one and a half days from the epoch
		  int thursOffset = 60*60*24*1 + 60*60*12;
		  
		  // Calculate cycle version
		  int cycleVersion = (int)Math.floor(((millia/1000) - thursOffset) / cycle);
		  
		  // Seconds since the epoch minus 129600 (1.5 days), divided by 604800 (7 days). Example:
		  // 734400 s gives (734400 - 129600) / 604800 = 1. The division truncates toward zero, so
		  // times less than one cycle before the offset also give 0.
		  return cycleVersion;
	  }
	  
	  /**
	   * Convert time to GMT
	   * @param millis
	   */
	  public  static long getGMTTime(long millis){
		  final Time myTime = new Time();		 
		  myTime.set(millis);
		  myTime.switchTimezone("GMT");
		  // true ignores the DST flag when converting.
		  millis = myTime.toMillis(true);
		  
		  return millis;
	  }
	  	  
	  /**
	   * Current time converted to GMT
	   */
	  public  static long getGMTTime(){
		  final Time myTime = new Time();		 
		  myTime.setToNow();
		  myTime.switchTimezone("GMT");
		  long millis = myTime.toMillis(true);
		  
		  return millis;
	  }
	
	  /**
	   * Current time converted to US Eastern time
	   */
	  public  static long getESTTime(){
		  final Time myTime = new Time();		 
		  myTime.setToNow();
		  myTime.switchTimezone("America/New_York");
		  // The named zone follows daylight saving; false honours the DST flag.
		  long millis = myTime.toMillis(false);
		  
		  return millis;
	  }	

	/**
	 * Convert long date into string using format yyyy-MM-dd HH:mm:ssZ
	 * @param millis
	 * @return formatted date, empty on error
	 */
	public static String longToUTCFormat(long millis){
		// Stays empty if formatting fails.
		String stringDate = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat(UTC_DATE_FORMAT,Locale.US);			
			Date date = new java.util.Date(millis);
			stringDate = format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringDate;
	}	  
	  
	/**
	 * Parse a UTC date and return a Long corresponding to milliseconds (GMT)
	 * @param utcDate format yyyy-MM-dd HH:mm:ssZ
	 * @return null if we had an exception
	 */
	public static Long utcDateToMilli(String utcDate) {
		Long millis;
		try	{		
			SimpleDateFormat df = new SimpleDateFormat(UTC_DATE_FORMAT,Locale.US);
			// The offset is required in the text; null or mismatching input returns null.
			Date date = df.parse(utcDate);
			millis = date.getTime();
		} catch (Exception e) {
			millis = null;
			e.printStackTrace();
		}
		return millis;
	}
}
