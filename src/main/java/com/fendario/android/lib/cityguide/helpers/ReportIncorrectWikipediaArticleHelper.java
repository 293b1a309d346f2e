package com.fendario.android.lib.cityguide.helpers;

import android.util.Log;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.ReportWrongWikipediaArticleIO;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.FileSerializerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reports incorrect Wikipedia articles of points of interest to the City
 * Guide API. A report can be sent immediately, or stored on the internal
 * memory and sent later together with the other stored reports.
 */
public class ReportIncorrectWikipediaArticleHelper {
	private static final String FILENAME = "report_wrong_wikipedia_articles";
	private static ReportIncorrectWikipediaArticleHelper mReportWrongWikipediaArticleHelper = null;
	private CGContext mAppContext;
	private static final short STATUS_HAS_ITEM_TO_SEND = 1;
	private static final short STATUS_NOTHING_TO_SEND = 2;
	private short mStatus;

	private ReportIncorrectWikipediaArticleHelper() {

		mAppContext = CGContext.getInstance();
		// Initialized from whether the file exists, so reports saved before a restart are still
		// pending.
		mStatus = this.getStatus();

	}

	/**
	 * Lazy singleton without synchronization; it is meant to be reached from one thread.
	 */
	public static ReportIncorrectWikipediaArticleHelper getInstance() {
		if (mReportWrongWikipediaArticleHelper == null) {
			mReportWrongWikipediaArticleHelper = new ReportIncorrectWikipediaArticleHelper();
		}
		return mReportWrongWikipediaArticleHelper;
	}

	/**
	 * Sends the incorrect Wikipedia article report of a point of interest to
	 * the City Guide API
	 * 
	 * @param pointOfInterestServerId
	 *            the ServerId of the POI which has wrong wiki article
	 * @param time
	 *            timestamp when user reported the wiki article incorrect
	 */
	public void sendAsync(final int pointOfInterestServerId, final long time) {
		Thread t = new Thread() {
			public void run() {
				try {
					// Exceptions are printed only; a failed immediate report is not queued for a
					// later retry.
					send(pointOfInterestServerId, time);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Stores the incorrect Wikipedia article report of a point of interest in
	 * internal storage
	 * 
	 * @param pointOfInterestServerId
	 *            the ServerId of the POI which has wrong wiki article
	 * @param time
	 *            timestamp when user reported the wiki article incorrect
	 */
	public void save(int pointOfInterestServerId, long time) {
		// first reportWrongWikipediaArticleIO with newest info
		ReportWrongWikipediaArticleIO reportWrongWikipediaArticle = new ReportWrongWikipediaArticleIO();
		reportWrongWikipediaArticle.mPointOfInterestServerId = pointOfInterestServerId;
		reportWrongWikipediaArticle.mTime = time;

		// Stays null when the read throws, in which case the write below is skipped and this
		// report is dropped.
		ArrayList<ReportWrongWikipediaArticleIO> wrongWikipediaArticleList = null;

		try {
			Object wrongWikipediaArticlesObject = FileSerializerUtil
					.readObjectFromFile(mAppContext.mContext, FILENAME);
			if (wrongWikipediaArticlesObject != null
					&& wrongWikipediaArticlesObject instanceof ArrayList) {
				wrongWikipediaArticleList = (ArrayList<ReportWrongWikipediaArticleIO>) wrongWikipediaArticlesObject;

				/* Check list for removing older info for same POI */
				for (Iterator<ReportWrongWikipediaArticleIO> iterator = wrongWikipediaArticleList
						.iterator(); iterator.hasNext();) {
					ReportWrongWikipediaArticleIO reportWrongWikipediaArticleCompared = iterator
							.next();
					// At most one stored report per POI; a repeat report replaces the older one
					// and goes to the end.
					if (reportWrongWikipediaArticleCompared.mPointOfInterestServerId == reportWrongWikipediaArticle.mPointOfInterestServerId) {
						// Remove current element
						iterator.remove();
					}
				}
				wrongWikipediaArticleList.add(reportWrongWikipediaArticle);
			} else {
				wrongWikipediaArticleList = new ArrayList<ReportWrongWikipediaArticleIO>();
				wrongWikipediaArticleList.add(reportWrongWikipediaArticle);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (wrongWikipediaArticleList != null
				&& wrongWikipediaArticleList.size() > 0) {
			// Rewrites the whole list on the caller's thread, not synchronized with a concurrent
			// background send and delete.
			FileSerializerUtil.witeObjectToFile(mAppContext.mContext,
					wrongWikipediaArticleList, FILENAME);
			mStatus = STATUS_HAS_ITEM_TO_SEND;
		}
	}

	/**
	 * Sends stored wrong wikipedia article information
	 */
	public void sendStoredLocationsAsync() {
		// Avoids starting a thread when the file is known to be absent.
		if (mStatus != STATUS_NOTHING_TO_SEND) {
			Thread t = new Thread() {
				public void run() {
					/**
					 * read saved info in to a list (pointOfInterestServerId,
					 * timestamp)
					 */
					try {
						Object wrongWikipediaArticlesObject = FileSerializerUtil
								.readObjectFromFile(mAppContext.mContext,
										FILENAME);
						if (wrongWikipediaArticlesObject != null
								&& wrongWikipediaArticlesObject instanceof ArrayList) {
							ArrayList<ReportWrongWikipediaArticleIO> wrongWikipediaArticleList = (ArrayList<ReportWrongWikipediaArticleIO>) wrongWikipediaArticlesObject;
							for (ReportWrongWikipediaArticleIO wrongWikipediaArticle : wrongWikipediaArticleList) {
								// A thrown exception stops the loop and skips the delete, so items
								// already sent are sent again on the next call.
								send(wrongWikipediaArticle.mPointOfInterestServerId,
										wrongWikipediaArticle.mTime);
							}
							// Reached only after all sends completed; the boolean responses are
							// not checked.
							deleteWrongWikipediaArticlesFile();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
	}

	/**
	 * Removes wrong wikipedia article stored information
	 */
	private void deleteWrongWikipediaArticlesFile() {
		try {
			// Path must match where FileSerializerUtil stores FILENAME, under getFilesDir.
			File fileName = new File(mAppContext.mContext.getFilesDir()
					.getAbsolutePath()
					+ "/" + FILENAME);
			fileName.delete();
			mStatus = STATUS_NOTHING_TO_SEND;
			Log.i("ReportWrongWikipediaArticleHelper",
					"deleteWrongWikipediaArticlesFile status = STATUS_NOTHING_TO_SEND");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns status of the stored wrong wikipedia articles file
	 * 
	 * @return STATUS_HAS_ITEM_TO_SEND if the file exists, STATUS_NOTHING_TO_SEND otherwise
	 */
	private short getStatus() {

		try {
			File fileName = new File(mAppContext.mContext.getFilesDir()
					.getAbsolutePath()
					+ "/" + FILENAME);
			if (fileName.exists()) {
				Log.i("ReportWrongWikipediaArticleHelper",
						"getStatus status = STATUS_HAS_ITEM_TO_SEND");
				return STATUS_HAS_ITEM_TO_SEND;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("ReportWrongWikipediaArticleHelper",
				"getStatus status = STATUS_NOTHING_TO_SEND");
		return STATUS_NOTHING_TO_SEND;
	}

	/**
	 * Real sending mechanism
	 * 
	 * @param pointOfInterestServerId
	 *            The serverId of the POI which has wrong wiki article
	 * @param time
	 *            User's local time when he reported wikiarticle is wrong
	 * @throws Exception
	 *            if the request fails
	 */
	private void send(int pointOfInterestServerId, long time) throws Exception {
		// The time is sent as a formatted SQL date string, not as epoch millis.
		String strTimestamp = DateUtil.longToSqlDateFormat(time);
		CityGuideService.Client cityGuideClient = new CityGuideService.Client(
				TProtocolService.getHttpProtocol(CityGuideService.class,
						mAppContext.mConfig.getProperty("API_THRIFT_URL")));
		boolean response = cityGuideClient
				.reportIncorrectWikipediaArticle(Platform.ANDROID,
						mAppContext.mCityGuideId, pointOfInterestServerId,
						strTimestamp);
		Log.i("ReportWrongLocationHelper",
				"cityGuideClient.reportLocationIncorrect response = "
						+ response);
		Log.i("ReportWrongLocationHelper", "pointOfInterestServerId = "
				+ pointOfInterestServerId + " time = " + strTimestamp);
	}

}
