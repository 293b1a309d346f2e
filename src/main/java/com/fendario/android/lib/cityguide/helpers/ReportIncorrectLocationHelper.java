package com.fendario.android.lib.cityguide.helpers;

import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.ReportWrongLocationIO;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.FileSerializerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reports points of interest with wrong locations to the City Guide API. A report can be sent
 * immediately, or stored on the internal memory and sent later together with the other stored
 * reports.
 */
public class ReportIncorrectLocationHelper
{
	private static final String FILENAME = "report_wrong_locations";
	private static ReportIncorrectLocationHelper mReportWrongLocationHelper = null;
	private CGContext mAppContext;
	private static final short STATUS_HAS_LOCATIONS_TO_SEND = 1;
	private static final short STATUS_NOTHING_TO_SEND = 2;
	private short mStatus;

	private ReportIncorrectLocationHelper()
	{
		mAppContext = CGContext.getInstance();
		// The status starts from whether a stored file exists, so pending reports from an earlier
		// run are sent by the next sendStoredLocationsAsync.
		mStatus = getStatus();
	}

	public static ReportIncorrectLocationHelper getInstance()
	{
		// Lazy singleton without synchronization; concurrent first calls could create two
		// instances with separate status.
		if ( mReportWrongLocationHelper == null )
		{
			mReportWrongLocationHelper = new ReportIncorrectLocationHelper();
		}
		return mReportWrongLocationHelper;
	}

	/**
	 * Sends wrongly located point of interest's information to City Guide API
	 * 
	 * @param pointOfInterestServerId
	 *            the ServerId of the wrongly located POI
	 * @param lat
	 *            latitude where user reported location incorrect
	 * @param lon
	 *            longitude where user reported location incorrect
	 * @param time
	 *            timestamp when user reported location incorrect
	 */
	public void sendAsync( final int pointOfInterestServerId, final double lat, final double lon, final long time )
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					// Errors are only printed. An immediate report that fails is not saved for a
					// retry.
					send( pointOfInterestServerId, lat, lon, time );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Stores wrongly located point of interest's information in internal storage
	 * 
	 * @param pointOfInterestServerId
	 *            the ServerId of the wrongly located POI
	 * @param lat
	 *            latitude where user reported location incorrect
	 * @param lon
	 *            longitude where user reported location incorrect
	 * @param time
	 *            timestamp when user reported location incorrect
	 */
	public void save( int pointOfInterestServerId, double lat, double lon, long time )
	{
		// first reportWrongLocationIO with newest info
		ReportWrongLocationIO reportWrongLocation = new ReportWrongLocationIO();
		reportWrongLocation.mPointOfInterestServerId = pointOfInterestServerId;
		reportWrongLocation.mLatitude = lat;
		reportWrongLocation.mLongitude = lon;
		reportWrongLocation.mTime = time;

		// Stays null if reading the file throws, so nothing is written and the new report is lost.
		ArrayList<ReportWrongLocationIO> wrongLocationList = null;

		try
		{
			Object wrongLocationsListObject = FileSerializerUtil.readObjectFromFile( mAppContext.mContext, FILENAME );
			if ( ( wrongLocationsListObject != null ) && ( wrongLocationsListObject instanceof ArrayList ) )
			{
				wrongLocationList = (ArrayList<ReportWrongLocationIO>) wrongLocationsListObject;

				/* Check list for removing older info for same POI */
				for ( Iterator<ReportWrongLocationIO> iterator = wrongLocationList.iterator(); iterator.hasNext(); )
				{
					ReportWrongLocationIO reportWrongLocationCompared = iterator.next();
					// One pending report per POI. A later report replaces the earlier one,
					// including its coordinates, and is appended at the end.
					if ( reportWrongLocationCompared.mPointOfInterestServerId == reportWrongLocation.mPointOfInterestServerId )
					{
						// Remove current element
						iterator.remove();
					}
				}
				wrongLocationList.add( reportWrongLocation );
			}
			else
			{
				wrongLocationList = new ArrayList<ReportWrongLocationIO>();
				wrongLocationList.add( reportWrongLocation );
			}

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		if ( ( wrongLocationList != null ) && ( wrongLocationList.size() > 0 ) )
		{
			// The full list is rewritten. save is not synchronized with the sending thread, so a
			// report saved during a send can be deleted with the file.
			FileSerializerUtil.witeObjectToFile( mAppContext.mContext, wrongLocationList, FILENAME );
			mStatus = STATUS_HAS_LOCATIONS_TO_SEND;
		}
	}

	/**
	 * Sends stored wrongly located points of interest's information to City Guide API
	 */
	public void sendStoredLocationsAsync()
	{
		// Skips the background read entirely once the file is known to be gone.
		if ( mStatus != STATUS_NOTHING_TO_SEND )
		{
			Thread t = new Thread()
			{
				public void run()
				{
					// read saved info in to a list (pointOfInterestServerId, latitude, longitude, timestamp)
					try
					{
						Object wrongLocationsObject = FileSerializerUtil.readObjectFromFile( mAppContext.mContext, FILENAME );
						if ( ( wrongLocationsObject != null ) && ( wrongLocationsObject instanceof ArrayList ) )
						{
							ArrayList<ReportWrongLocationIO> wrongLocationList = (ArrayList<ReportWrongLocationIO>) wrongLocationsObject;
							for ( ReportWrongLocationIO wrongLocation : wrongLocationList )
							{
								// The first failure aborts the loop before the delete, so all
								// items, including those already sent, are resent on the next
								// call.
								send( wrongLocation.mPointOfInterestServerId, wrongLocation.mLatitude, wrongLocation.mLongitude, wrongLocation.mTime );
							}
							// Runs only after every send returned without throwing; a false
							// response still counts as sent.
							deleteWrongLocationsFile();
						}
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
	}

	private void deleteWrongLocationsFile()
	{
		try
		{
			// Must match the location FileSerializerUtil uses for FILENAME under getFilesDir.
			File fileName = new File( mAppContext.mContext.getFilesDir().getAbsolutePath() + "/" + FILENAME );
			fileName.delete();
			mStatus = STATUS_NOTHING_TO_SEND;
			Log.i( "ReportWrongLocationHelper", "deleteWrongLocationsFile status = STATUS_NOTHING_TO_SEND" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns status of the stored wrong locations file
	 * 
	 * @return STATUS_HAS_LOCATIONS_TO_SEND if the file exists, STATUS_NOTHING_TO_SEND otherwise
	 */
	private short getStatus()
	{
		try
		{
			File fileName = new File( mAppContext.mContext.getFilesDir().getAbsolutePath() + "/" + FILENAME );
			if ( fileName.exists() )
			{
				Log.i( "ReportWrongLocationHelper", "getStatus status = STATUS_HAS_LOCATIONS_TO_SEND" );
				return STATUS_HAS_LOCATIONS_TO_SEND;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		Log.i( "ReportWrongLocationHelper", "getStatus status = STATUS_NOTHING_TO_SEND" );
		return STATUS_NOTHING_TO_SEND;
	}

	/**
	 * Real sending mechanism. Doesn't run on a separate thread
	 * 
	 * @param pointOfInterestServerId
	 *            the ServerId of the POI
	 * @param lat
	 *            latitude where user reported location incorrect
	 * @param lon
	 *            longitude where user reported location incorrect
	 * @param time
	 *            timestamp when user reported location incorrect
	 * @throws Exception
	 *            if the request fails
	 */
	private void send( int pointOfInterestServerId, double lat, double lon, long time ) throws Exception
	{
		// The service takes the time as a formatted SQL date string, not epoch millis.
		String strTimestamp = DateUtil.longToSqlDateFormat( time );

		CityGuideService.Client cityGuideClient = new CityGuideService.Client( TProtocolService.getHttpProtocol( CityGuideService.class,
		    mAppContext.mConfig.getProperty( "API_THRIFT_URL" ) ) );
		// The coordinates are the user's position when reporting, sent after the timestamp in this
		// call's argument order.
		boolean response = cityGuideClient.reportLocationIncorrect( Platform.ANDROID, mAppContext.mCityGuideId, pointOfInterestServerId, strTimestamp, lat, lon );
		Log.i( "ReportWrongLocationHelper", "cityGuideClient.reportLocationIncorrect response = " + response );
		Log.i( "ReportWrongLocationHelper", "pointOfInterestServerId = " + pointOfInterestServerId + " lat = " + lat + " lon = " + lon + " time = " + strTimestamp );
	}
}
