package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

/**
 * Tracks app starts and page views to decide when to show the rate-app dialog; a stored start
 * count of -1 means the user already rated or declined, and the dialog is never shown again.
 */
public class RateApplicationHelper
{
	public static final int SHOW_RATING_APP_DIALOG_COUNT = 2;
	public static final int SHOW_RATING_APP_PAGE_VIEW = 20;
	public static final int INTENT_REQUEST_CODE = 6666;

	public int mAppPageViewCount;
	public int mAppStartedCount;

	public RateApplicationHelper()
	{
	}

	public void appStarted( Context context )
	{
		// Reset page view count each time the application is started.
		mAppPageViewCount = 0;

		// Retrieve app started count from shared preferences. If there is no count yet, set
		// it to zero.
		Integer appStartedCount = (Integer) PreferenceHelper.get( context, "COUNT_APP_STARTED_FOR_RATING" );
		if ( appStartedCount == null )
		{
			appStartedCount = 0;
		}
		// A stored -1 is kept as is, so the opted-out state survives restarts.
		mAppStartedCount = appStartedCount;

		// If count is not negative, increment it and write it back to shared preferences.
		if ( mAppStartedCount >= 0 )
		{
			mAppStartedCount++;
			PreferenceHelper.set( context, "COUNT_APP_STARTED_FOR_RATING", mAppStartedCount );
		}
	}

	public void showRateAppDialogIfNeeded( Activity activity )
	{
		// Do not display this dialog on THIRDPARTY market.
		if ( "THIRDPARTY".equals( CGContext.getInstance().mMarket ) )
		{
			return;
		}
		// This code block is to show user _positively_ engaged with the app the Rate Me dialog
		if ( ( ( mAppStartedCount >= SHOW_RATING_APP_DIALOG_COUNT ) && ( mAppPageViewCount >= SHOW_RATING_APP_PAGE_VIEW ) )
		    || ( ( mAppStartedCount == 1 ) && ( mAppPageViewCount >= ( 2 * SHOW_RATING_APP_PAGE_VIEW ) ) ) )
		{
			String appName = activity.getString( R.string.app_name ) + " " + activity.getString( R.string.city_guide );

			Intent i = new Intent( activity, CustomDialogActivity.class );
			i.putExtra( "DIALOG_TITLE", activity.getString( R.string.rate_app_title, appName ) );
			// The same app_name resource is used again, with appName passed as a format argument.
			i.putExtra( "DIALOG_MESSAGE_1", activity.getString( R.string.rate_app_text, activity.getString( R.string.app_name, appName ) ) );
			i.putExtra( "INTENT_DIALOG_BUTTON_TITLE_POSITIVE", activity.getString( R.string.rate_it ) );
			i.putExtra( "INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", activity.getString( R.string.no_thanks ) );
			i.putExtra( "INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true );

			// Open the dialog without the default activity transition animation
			i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );

			// The result arrives back through handleActivityResult under INTENT_REQUEST_CODE.
			activity.startActivityForResult( i, INTENT_REQUEST_CODE );
			activity.overridePendingTransition( R.anim.fade_in, 0 );
		}
	}

	public void rateIt( Activity activity )
	{
		// Negative count stops appStarted from incrementing and keeps the dialog from reappearing.
		mAppStartedCount = -1;
		PreferenceHelper.set( activity.getApplicationContext(), "COUNT_APP_STARTED_FOR_RATING", mAppStartedCount );

		// Open Market app or webpage
		try
		{
			Intent rateIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( MarketHelper.getApplicationLink( activity.getPackageName() ) ) );
			activity.startActivity( rateIntent );
		}
		catch ( Exception e )
		{
			// No app is able to handle the intent; tell the user instead of failing.
			Toast.makeText( activity, activity.getString( R.string.no_app_can_perform_this_action ), Toast.LENGTH_LONG ).show();
			e.printStackTrace();
		}

	}

	public void remindMeLater( Activity activity )
	{
		// Reset rate me app metrics
		PreferenceHelper.set( activity.getApplicationContext(), "COUNT_APP_STARTED_FOR_RATING", 0 );
		mAppPageViewCount = 0;
		mAppStartedCount = 0;

		// Track rate app later
		try
		{
			AnalyticsHelper.trackPopupEvent( activity, "Rate App", "Rate Later#3", null, 0 );
		}
		catch ( Exception e )
		{
			// Just for safety.
			e.printStackTrace();
		}
	}

	public void noThanks( Activity activity )
	{
		// Same -1 sentinel as rateIt, so declining also suppresses the dialog permanently.
		mAppStartedCount = -1;
		PreferenceHelper.set( activity.getApplicationContext(), "COUNT_APP_STARTED_FOR_RATING", mAppStartedCount );
	}

	public void handleActivityResult( Activity activity, int requestCode, int resultCode )
	{
		if ( requestCode == INTENT_REQUEST_CODE )
		{
			// -1, 0 and 1 are the result codes CustomDialogActivity returns for the positive,
			// negative and later choices; any other code leaves the counters untouched.
			switch ( resultCode )
			{
				// Rate it
				case Activity.RESULT_OK:
					rateIt( activity );
					break;

				// No, thanks
				case Activity.RESULT_CANCELED:
					noThanks( activity );
					break;

				// Remind me later
				case Activity.RESULT_FIRST_USER:
					remindMeLater( activity );
					break;

				default:
					break;
			}
		}
	}
}
