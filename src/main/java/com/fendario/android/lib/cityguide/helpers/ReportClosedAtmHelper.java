package com.fendario.android.lib.cityguide.helpers;

import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.ReportClosedAtmIO;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.FileSerializerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reports closed ATMs to the City Guide API.
 * A report can be sent immediately, or stored on the internal memory
 * and sent later together with the other stored reports.
 */
public class ReportClosedAtmHelper
{
	private static final String FILENAME = "report_closed_atms";
	private static ReportClosedAtmHelper mReportClosedAtmHelper = null;
	private CGContext mAppContext;
	private static final short STATUS_HAS_ITEM_TO_SEND = 1;
	private static final short STATUS_NOTHING_TO_SEND = 2;
	private short mStatus;

	private ReportClosedAtmHelper(){

		mAppContext= CGContext.getInstance();
		// The status starts from whether a stored file exists, so reports left over from an
		// earlier run still get sent.
		mStatus = this.getStatus();

	}

	/**
	 * Lazy singleton without synchronization; it is meant to be created from one thread.
	 */
	public static ReportClosedAtmHelper getInstance(){
		if (mReportClosedAtmHelper == null){
			mReportClosedAtmHelper = new ReportClosedAtmHelper();
		}
		return mReportClosedAtmHelper;
	}

	/**
	 * Sends closed ATM information to the City Guide API
	 * @param atmServerId                  the ServerId of the closed ATM
	 * @param time                         timestamp when user reported this ATM closed
	 */
	public void sendAsync(final int atmServerId, final long time)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					// Errors are only printed. A failed immediate send is not stored for a retry.
					send(atmServerId, time);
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
	 * Stores closed ATM data in internal storage
	 * @param atmServerId                  the ServerId of the closed ATM
	 * @param time                         timestamp when user reported this ATM closed
	 */
	public void save(int atmServerId, long time)
	{
		//first reportClosedAtmIO with newest info
		ReportClosedAtmIO reportClosedAtm= new ReportClosedAtmIO();
		reportClosedAtm.mATMServerId=atmServerId;
		reportClosedAtm.mTime=time;

		// Stays null if reading the file throws, so nothing is written and the new report is
		// dropped.
		ArrayList<ReportClosedAtmIO> reportClosedAtmList = null;

		try
		{
			Object reportClosedAtmsObject=FileSerializerUtil.readObjectFromFile(mAppContext.mContext, FILENAME);
			if (  reportClosedAtmsObject!= null && reportClosedAtmsObject instanceof ArrayList)
			{
				reportClosedAtmList = (ArrayList<ReportClosedAtmIO>) reportClosedAtmsObject;

				/* Check list for removing older info for same atm  */
                for (Iterator<ReportClosedAtmIO> iterator = reportClosedAtmList.iterator(); iterator.hasNext(); ) {
                    ReportClosedAtmIO  reportClosedAtmCompared = iterator.next();
                    // Keeps at most one report per ATM. A newer report replaces the older one and
                    // moves to the end of the list.
                    if(reportClosedAtmCompared.mATMServerId == reportClosedAtm.mATMServerId ) {
                        // Remove current element
                        iterator.remove();
                    }
                }
				reportClosedAtmList.add(reportClosedAtm);
			}
			else
			{
				reportClosedAtmList = new ArrayList<ReportClosedAtmIO>();
				reportClosedAtmList.add(reportClosedAtm);
			}

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		if(reportClosedAtmList != null && reportClosedAtmList.size() > 0)
		{
			// The whole list is rewritten each time. save runs on the caller's thread, so calls
			// from several threads can lose updates.
			FileSerializerUtil.witeObjectToFile(mAppContext.mContext, reportClosedAtmList, FILENAME);
			mStatus=STATUS_HAS_ITEM_TO_SEND;
		}
	}

	/**
	 * Sends stored closed ATMs information to the City Guide API
	 */
	public void sendStoredLocationsAsync()
	{
		// STATUS_NOTHING_TO_SEND is set only after a successful delete or when no file was found
		// at startup, so this check skips a file read whenever nothing is pending.
		if(mStatus != STATUS_NOTHING_TO_SEND) {
			Thread t = new Thread()
			{
				public void run()
				{
					//read saved info in to a list (ATMServerId, timestamp)
					try
					{
						Object reportClosedAtmsObject = FileSerializerUtil.readObjectFromFile(mAppContext.mContext, FILENAME);
						if(reportClosedAtmsObject != null && reportClosedAtmsObject instanceof ArrayList)
						{
							ArrayList<ReportClosedAtmIO> reportClosedAtmList = (ArrayList<ReportClosedAtmIO>) reportClosedAtmsObject;
							for (ReportClosedAtmIO reportClosedAtm : reportClosedAtmList) {
								// If any send throws, the loop stops and the file is not deleted,
								// so every item, including ones already sent, is sent again next
								// time.
								send(reportClosedAtm.mATMServerId, reportClosedAtm.mTime);
							}
							// Reached only when every item was sent without an exception.
							deleteClosedAtmFile();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
	}

	private void deleteClosedAtmFile()
	{
		try
		{
			// This path must match the one FileSerializerUtil writes to, under getFilesDir with
			// FILENAME.
			File fileName = new File(mAppContext.mContext.getFilesDir().getAbsolutePath()+"/" + FILENAME);
			fileName.delete();
			mStatus = STATUS_NOTHING_TO_SEND;
			Log.i("ReportClosedAtmHelper", "deleteClosedAtmFile status = STATUS_NOTHING_TO_SEND");
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns status of the stored closed ATMs file
	 * @return STATUS_HAS_ITEM_TO_SEND if the file exists, STATUS_NOTHING_TO_SEND otherwise
	 */
	private short getStatus(){

		try {
			File fileName = new File(mAppContext.mContext.getFilesDir().getAbsolutePath() + "/" + FILENAME);
			if (fileName.exists()) {
				Log.i("ReportClosedAtmHelper", "getStatus status = STATUS_HAS_ITEM_TO_SEND");
				return STATUS_HAS_ITEM_TO_SEND;
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		Log.i("ReportClosedAtmHelper", "getStatus status = STATUS_NOTHING_TO_SEND");
		return STATUS_NOTHING_TO_SEND;
	}

	/**
	 * Real sending mechanism. Doesn't run on a separate thread
	 * @param atmServerId                  the ServerId of the closed ATM
	 * @param time                         timestamp when user reported this ATM closed
	 * @throws Exception                   if the request fails
	 */
	private void send(int atmServerId, long time) throws Exception
	{
		// The timestamp goes to the service formatted by DateUtil.longToSqlDateFormat, not as
		// epoch millis.
		String strTimestamp = DateUtil.longToSqlDateFormat(time);
		CityGuideService.Client cityGuideClient = new CityGuideService.Client(
				TProtocolService.getHttpProtocol( CityGuideService.class,
						mAppContext.mConfig.getProperty( "API_THRIFT_URL" ) ) );

		boolean response = cityGuideClient.reportLocationClosed(Platform.ANDROID, mAppContext.mCityGuideId, atmServerId, strTimestamp);
		Log.i("ReportClosedAtmHelper", "atmServerId = " + atmServerId + " time = " + strTimestamp + "  response = " + response);
	}

}
