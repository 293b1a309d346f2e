package com.fendario.android.lib.cityguide.meta;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class to manage the persistent storage for Meta Dates
 *
 */
public class HotelMetaDatesHelper
{

    public static final String CHECK_IN_DATE = "CHECK_IN_DATE";
    public static final String CHECK_OUT_DATE = "CHECK_OUT_DATE";
    public static final String ADULTS = "ADULTS";

    private static final int DEFAULT_ADULTS = 2;

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private static boolean isMetaDatesSet = false;

    /**
     * Runs once on first use of the class: a stored check-in that has already passed clears both
     * dates, so stale dates never start a search.
     */
    static
    {
        if(!isStoredCheckInDateValid())
        {
        	setCheckInDateInPreference(null);
        	setCheckOutDateInPreference(null);
        	isMetaDatesSet = false;
        }
        else if(getCheckInDateFromPreference() != null)
        {
            isMetaDatesSet = true;
        }

    }

    /**
     * Set the check in date in shared prefs
     * @param checkIn - the check in date in format yyyy-mm-dd
     */
    public static void setCheckInDateInPreference(String checkIn)
    {
        CGContext appContext = CGContext.getInstance();
        PreferenceHelper.set(appContext.mContext, CHECK_IN_DATE, checkIn);

        // The set flag follows only the check-in date; clearing check-out alone leaves it
        // unchanged.
        if(checkIn == null)
            isMetaDatesSet = false;
        else
            isMetaDatesSet = true;
    }

    /**
     * Set the check out date in shared prefs
     * @param checkOut the check out date in format yyyy-mm-dd
     */
    public static void setCheckOutDateInPreference(String checkOut)
    {
        CGContext appContext = CGContext.getInstance();
        PreferenceHelper.set(appContext.mContext, CHECK_OUT_DATE, checkOut);
    }

    /**
     * Retrieves the check-out date in Date Format from shared preference
     * @return the check-out date in Date format
     */
    public static Date getCheckOutDateFromPreference()
    {
        CGContext appContext = CGContext.getInstance();
        String checkOutDatePreferenceString = (String)PreferenceHelper.get(appContext.mContext, CHECK_OUT_DATE);
        // A new formatter on every call, since SimpleDateFormat is not thread-safe and these
        // helpers run from background tasks too.
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        Date checkOutDate = null;
        
        if(checkOutDatePreferenceString != null){
            try
            {
                // A string that fails to parse is logged and yields null, the same as an unset
                // date.
                checkOutDate = sdf.parse(checkOutDatePreferenceString);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return checkOutDate;
    }

    /**
     * Retrieves the check-in date in Date Format from shared preference
     * @return the check-in date in Date format
     */
    public static Date getCheckInDateFromPreference()
    {
        CGContext appContext = CGContext.getInstance();
        String checkInDatePreferenceString = (String)PreferenceHelper.get(appContext.mContext, CHECK_IN_DATE);
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        Date checkInDate = null;
        
        if(checkInDatePreferenceString != null){
            try
            {
                checkInDate = sdf.parse(checkInDatePreferenceString);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return checkInDate;
    }

    /**
     * Returns the raw stored string, already yyyy-MM-dd, with no parsing or validation.
     */
    public static String getCheckInDateFromPreferenceInAPIFormat()
    {
        CGContext appContext = CGContext.getInstance();
        String checkInDatePreferenceString = (String)PreferenceHelper.get(appContext.mContext, CHECK_IN_DATE);
        return checkInDatePreferenceString;
    }
    
    /**
     * Sets the number of adults that is to be set for the hotels request
     * @param adults the int - the number of adults booking the room
     */
    public static void setAdults(int adults)
    {
        CGContext appContext = CGContext.getInstance();
        PreferenceHelper.set(appContext.mContext, ADULTS, adults);
    }

    /**
     * @return - the no. of adults that is currently set for the hotel request
     */
    public static int getAdults(){
        CGContext appContext = CGContext.getInstance();
        Integer adults = (Integer) PreferenceHelper.get(appContext.mContext, ADULTS);
        // Falls back to 2 adults when nothing has been stored yet.
        return adults != null ? adults : DEFAULT_ADULTS;
    }
    
    /**
     * Determines the number of days between checkin and check out from the shared prefs.
     * @return the number of days between check-in and check-out
     */
    public static int getNights(){
        try
        {
            CGContext appContext = CGContext.getInstance();

            String checkInDateString = (String)PreferenceHelper.get(appContext.mContext, CHECK_IN_DATE);
            String checkOutDateString = (String)PreferenceHelper.get(appContext.mContext, CHECK_OUT_DATE);

            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
            // A null check-out with a set check-in throws in parse and is caught, so the result is
            // 0.
            if(checkInDateString != null){
                Date checkInDate = sdf.parse(checkInDateString);
                Date checkOutDate = sdf.parse(checkOutDateString);

                // Rounds the days, so 3 days minus one hour across a DST shift still gives 3.
                return Math.round((checkOutDate.getTime()-checkInDate.getTime())/86400000f);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats the check-in and check-out dates for display
     * @return check in and check out dates in MM/dd - MM/dd (US) or dd/MM - dd/MM format for the UI
     */
    public static String getCheckInCheckOutDisplayDates(){
        try
        {
            Date checkInDate = getCheckInDateFromPreference();
            Date checkOutDate = getCheckOutDateFromPreference();

            SimpleDateFormat displaySdf = null;

            // Only the exact US locale gets month-first; other English locales get day-first.
            if(Locale.getDefault().equals(Locale.US)){
                displaySdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
            } else {
                displaySdf = new SimpleDateFormat("dd/MM", Locale.getDefault());
            }

            // If either date is null, format throws and the method returns an empty string.
            return displaySdf.format(checkInDate) + " - " + displaySdf.format(checkOutDate);
        }
        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
                return "";
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Formats the check-in and check-out dates for display
     * @return check in and check out dates in EEE, MMM dd - EEE, MMM dd format for the UI
     */
    public static String getCheckInCheckOutDisplayLongDates(){
        try
        {
            Date checkInDate = getCheckInDateFromPreference();
            Date checkOutDate = getCheckOutDateFromPreference();

            SimpleDateFormat displaySdf = null;

            displaySdf = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
            return displaySdf.format(checkInDate) + " - " +  displaySdf.format(checkOutDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return "";
    }
    
    /**
     * Formats the check-in and check-out dates for display
     * @return check in and check out dates in MMM dd - MMM dd format for the UI
     */
    public static String getCheckInCheckOutDisplayShortDates(){
        try
        {
            Date checkInDate = getCheckInDateFromPreference();
            Date checkOutDate = getCheckOutDateFromPreference();

            SimpleDateFormat displaySdf = null;

            displaySdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
            return displaySdf.format(checkInDate) + " - " +  displaySdf.format(checkOutDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return "";
    }

    /**
     * Formats the check-in date for display
     * @return the check in date in MMM dd format for the UI
     */
    public static String getCheckInShortDate(){
        Date checkInDate = getCheckInDateFromPreference();

        SimpleDateFormat displaySdf = new SimpleDateFormat("MMM dd", Locale.getDefault());

        // Not wrapped in try; a missing check-in date makes format throw to the caller.
        return  displaySdf.format(checkInDate);
    }

    /**
     * Formats the check-out date for display
     * @return the check out date in MMM dd format for the UI
     */
    public static String getCheckOutShortDate(){
        Date checkOutDate = getCheckOutDateFromPreference();

        SimpleDateFormat displaySdf = new SimpleDateFormat("MMM dd", Locale.getDefault());

        return  displaySdf.format(checkOutDate);
    }

    /**
     * Checks whether the stored check in date is valid, i.e. it is set and 23:00 of that day is still in the future.
     * Doesn't check if the check out is valid.
     * @return - true if the check in date stored in the shared prefs is set and valid, false otherwise
     */
    private static boolean isStoredCheckInDateValid(){
        boolean isValid = false;
        try
        {
            CGContext appContext = CGContext.getInstance();
            String checkInDateString = (String)PreferenceHelper.get(appContext.mContext, CHECK_IN_DATE);

            if(checkInDateString != null){
                SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
                Date checkInDate = sdf.parse(checkInDateString);
                Date date = new Date();

                // The date stays valid until 23:00 local time on the check-in day, so a same-day
                // check-in still counts during that day.
                checkInDate.setHours(23);
                checkInDate.setMinutes(0);

                isValid = (checkInDate.after(date));

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Creates the meta request we need to use to pass to the server to fetch update prices for all hotels
     * @return the meta search request, or null if no meta dates are set
     */
    public static MetaSearch getMetaSearch()
    {
        MetaSearch metaSearch = null;

        // Returns null when no check-in is set, which callers treat as no meta search.
        if(HotelMetaDatesHelper.isMetaDatesSet())
        {
            metaSearch = new MetaSearch();
            metaSearch.setCheckInDate(HotelMetaDatesHelper.getCheckInDateFromPreferenceInAPIFormat());
            metaSearch.setNights(HotelMetaDatesHelper.getNights());
            metaSearch.setAdults(HotelMetaDatesHelper.getAdults());
        }

        return metaSearch;
    }

    /**
     * @return returns true if a check in date is currently set, false otherwise
     */
    public static boolean isMetaDatesSet()
    {
    	return isMetaDatesSet;
    }
    
}
