/*
 * Coordinates two background jobs on one shared instance: syncing the user's own data (check-ins,
 * bookmarks, custom places, photos) with a Thrift CityGuideService client, and refreshing
 * downloaded content (app config, offline map database, main content database, pictures). Four
 * status fields, one each for map, database, photos and sync, with matching error fields, are
 * shared by both tasks and by the screens that read them; isSyncing gates starting a new job and
 * setStatusForSync rebuilds statuses from stored timestamps. UploadDownloadAllContentTask uploads
 * pending MShare records, can download the user's server data into mCheckIns, mSaves, mTourSaves
 * and mCustonLocations, and then either starts DownloadContentUpdate or calls uploadFinished.
 * DownloadContentUpdate fetches the config, map, database and pictures in that order and ends in
 * syncFinished. Progress flows to a NotificationHelper and to the registered listener.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.android.lib.map.osm.models.OsmModel;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.ContentSyncActivity;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTripIdeaSectionPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.models.Model;
import com.fendario.android.lib.cityguide.services.ContentSyncService;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckInPicture;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigGroup;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigOption;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.CustomLocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.ErrorResolution;
import com.fendario.android.lib.cityguide.services.thrift.gen.FacebookApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.services.thrift.gen.Save;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareEvent;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourSave;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalExceptionErrorCode;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalOptions;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.thrift.TException;

/**
 * Only one instance is created through getInstance; its public status fields are read and written
 * by both AsyncTask subclasses and by callers on the UI thread.
 */
public class ContentSyncHelper{
	private final static String LOG_TAG = "ContentUpdateService";

	// NOTIFICATION STATUS
	public static final int STATUS_NONE 			= 0;
	/**
	 * Values for mMapStatus, mDbStatus, mPhotoStatus and mSyncStatus; the download statuses use
	 * NEED_TO_UPDATE, DOWNLOADING, DOWNLOAD_FAILED and UP_TO_DATE, while the sync status uses the
	 * NEED_SYNC, SYNCING, SYNC_FAILED and SYNC_COMPLETE values.
	 */
	public static final int STATUS_NEED_TO_UPDATE 	= 1;
	public static final int STATUS_DOWNLOADING 		= 2;
	public static final int STATUS_DOWNLOAD_FAILED 	= 3;
	public static final int STATUS_UP_TO_DATE 		= 4;
	public static final int STATUS_SYNC_COMPLETE 	= 5;
	public static final int STATUS_NEED_SYNC 		= 6;
	public static final int STATUS_SYNCING 			= 7;
	public static final int STATUS_SYNC_FAILED 		= 8;

	// STEPS NUMBER
	public static final int STEP_SYNC 	= 0;
	/**
	 * Step ids passed to stepSuccessfullyComplete, reportError and onStepCompleteSuccessfully;
	 * STEP_SYNC is reported once the upload task finishes.
	 */
	public static final int STEP_MAP 	= 1;
	public static final int STEP_DB 	= 2;
	public static final int STEP_PHOTO 	= 3;

	// ERROR STATUS
	public static final int ERROR_STATUS_NONE = 0;
	/**
	 * Values stored in the four error fields by reportError and by the upload task's
	 * onPostExecute, so the UI can tell why a step failed.
	 */
	public static final int ERROR_STATUS_IO = 1;
	public static final int ERROR_STATUS_NETWORK = 2;
	public static final int ERROR_STATUS_FILE_CORRUPTED = 3;
	public static final int ERROR_STATUS_STORAGE_FULL = 4;
	public static final int ERROR_STATUS_SYNC = 5;

	/**
	 * contentUpdateProgress and contentUpdateComplete arrive on the UI thread from AsyncTask
	 * callbacks, while onAppConfigDownloaded and onContentUpdateError are called from
	 * doInBackground on a worker thread.
	 */
	public interface IContentSyncListener{
		public void contentUpdateComplete();
		public void contentUpdateProgress(int currentProgress, int totalSize);
		public void onContentUpdateError();
		public void onStepCompleteSuccessfully(int step);
		public void onContentSyncError(String errorMessage, int resolution);
		public void onAppConfigDownloaded();
	}

	/**
	 * Called from checkIfNewAppOrDatabaseIsCompatibleWithCurrentVersion on the download worker
	 * thread, only when a listener is registered.
	 */
	public interface IApplicationSyncListener{
		public void onApplicationOutOfDate(boolean isForceToUpdateNeeded, boolean isDbOutOfDate);
	}

	/**
	 * Matched against the message of the exception thrown while extracting the database, to report
	 * ERROR_STATUS_STORAGE_FULL instead of ERROR_STATUS_FILE_CORRUPTED.
	 */
	private static final String NO_SPACE_LEFT_AVAILABLE = "No space left on device";
	/**
	 * Milliseconds, passed to URLConnection.setConnectTimeout for the map and database downloads.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Per-step statuses holding STATUS_ values; isSyncing, isAllContentUpToDate and the other
	 * predicates read only these four fields.
	 */
	public int mMapStatus;
	public int mDbStatus;
	public int mPhotoStatus;
	public int mSyncStatus;

	/**
	 * Set together with a DOWNLOAD_FAILED or SYNC_FAILED status and left as they are until
	 * setDefaultStatusValues.
	 */
	public int mDbErrorStatus;
	public int mPhotoErrorStatus;
	public int mMapErrorStatus;
	public int mSyncErrorStatus;
	public IContentSyncListener mListener;
	public IApplicationSyncListener mApplicationUpdateListener;
	public NotificationHelper mNotification;
	/**
	 * Non-null once the ContentSyncService has been started; also the intent passed to stopService
	 * in cancelContentSync, syncFinished and uploadFinished.
	 */
	private Intent mServiceUpdateIntent;
	/**
	 * Share of the 0..100 progress bar given to check-in uploads; the upload task lowers it to 5
	 * when user content is also downloaded, leaving the rest for downloadAllCheckInImages.
	 */
	private int mCheckinSyncProgressLimit = 100;

	private static final int SYNC_PROGRESS_MAX = 100;

	private CGContext mAppContext;
	private Context mContext;
	/**
	 * Set by the constructor to the new instance, so getInstance returns it on every later call.
	 */
	private static ContentSyncHelper mContentSyncService;
	/**
	 * Kept so a new content download can cancel one that is still running.
	 */
	private AsyncTask<Void, Integer, Void> mDownloadContentUpdateTask = null;
	/**
	 * Kept so a new user sync can cancel one that is still running and cancelContentSync can stop
	 * it.
	 */
	private AsyncTask<Boolean, Integer, Void> mSyncUserAndContentTask = null;

	private int mCityGuideId;
	private String mThriftUrl = "";
	/**
	 * Only a flag for callers; the sync code itself never reads it.
	 */
	private boolean mIsToBeShown = false;

	/**
	 * Last values received by either task's onProgressUpdate: a percentage and the total it refers
	 * to.
	 */
	public int mCurrentProgress = 0;
	public int mTotalSize = 0;
	/**
	 * Cached result of getItemsToSyncCount, refreshed after each upload run and used as the total
	 * in syncSaves progress.
	 */
	public long mItemsToSyncCount = 0L;
	/**
	 * Number of consecutive failed picture requests after which downloadPictures gives up with a
	 * network error.
	 */
	private static final int PICTURE_CONNECTION_ERROR_LIMIT = 10;

	/**
	 * Suffix with the pending photo count appended to the sync notification title, cleared when
	 * the upload run ends.
	 */
	public String mCountPhotosString = "";
	/**
	 * Server copies of the user's data, filled by the upload task's download methods and read
	 * later by updateMainDbContent to rebuild user tables in the new database; null until fetched.
	 */
	public List<CheckIn> mCheckIns = null;
	public List<CustomLocation> mCustonLocations = null;
	public List<Save> mSaves = null;
	public List<TourSave> mTourSaves = null;
	/**
	 * First user-facing error of the current upload run and its resolution flags, cleared in
	 * onPreExecute and filled by logError.
	 */
	public String mErrorMessage = null;
	public Integer mResolution = null;
	/**
	 * Reads the city guide id and Thrift URL from the app config; Integer.parseInt throws
	 * NumberFormatException if CITY_GUIDE_ID is missing or not numeric.
	 */
	private ContentSyncHelper(Context context) {
		mAppContext = CGContext.getInstance();
		mContext = context;
		// Used as the city id in getConfiguration.
		mCityGuideId = Integer.parseInt(mAppContext.mConfig.getProperty("CITY_GUIDE_ID"));
		mContentSyncService = this;
		setDefaultStatusValues();
		mThriftUrl = mAppContext.mConfig.getProperty("API_THRIFT_URL");
	}

	/**
	 * The first caller's Context is kept for the life of the instance; contexts passed later are
	 * ignored.
	 */
	public static ContentSyncHelper getInstance(Context context){
		ContentSyncHelper instance = null;
		if(mContentSyncService == null){
			Log.i("ContentSyncService", "ContentSyncService not created, creating it....");
			instance = new ContentSyncHelper(context);
		}else{
			instance = mContentSyncService;
		}
		return instance;
	}

	/**
	 * Sync content. Starts with uploading content then downloads
	 */
	public void scheduleSync(){
		// Both calls go through uploadAndDownloadContent, so the second one starts a task only if
		// isSyncing is false at that moment.
		uploadAndDownloadContent();
		syncContent();
	}

	/**
	 * Same as uploadAndDownloadContent: uploads, downloads the user's data and then starts the
	 * content download.
	 */
	public void syncContent(){
		uploadAndDownloadContent();
	}

	/**
	 * Fetches the image synchronously and writes it to local storage under the name derived from
	 * its URL; a null buffer saves nothing and exceptions reach the caller.
	 */
	private void downloadImage(ImageManagerHelper lImageLoader, String lImageUrl) throws Exception {
		ByteArrayBuffer lImageBuffer = lImageLoader.synchronousRequest(lImageUrl);
		if(lImageBuffer != null){
			lImageLoader.saveLocally(lImageUrl, lImageBuffer);
			lImageBuffer.clear();
		}
	}

	/**
	 * Sets the flag returned by isToBeShown.
	 */
	public void hide() {
		mIsToBeShown = false;
	}

	public void showProgressOnHomeScreen() {
		mIsToBeShown = true;
	}

	public boolean isToBeShown() {
		return mIsToBeShown;
	}

	/**
	 * Starts a fresh DownloadContentUpdate, skipping the user upload; any content download still
	 * running is cancelled first.
	 */
	public void downloadContentUpdate(){
		if (mDownloadContentUpdateTask != null && mDownloadContentUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
			mDownloadContentUpdateTask.cancel(true);
		}

		// Analytics failures are printed and do not stop the download.
		try{
			AnalyticsHelper.trackEvent("Settings", "Update Data", "Update Now");
			AnalyticsHelper.uploadAnalytics();
		}catch(Exception e){
			e.printStackTrace();
		}

		mDownloadContentUpdateTask = new DownloadContentUpdate();
		mDownloadContentUpdateTask.execute();

		// The service is started only while the intent is null; after that the same intent is kept
		// for stopService.
		if(mServiceUpdateIntent == null){
			mServiceUpdateIntent = new Intent(mAppContext.mContext, ContentSyncService.class);
			mAppContext.mContext.startService(mServiceUpdateIntent);
		}
	}

	/**
	 * Uploads and downloads content
	 */
	public void uploadAndDownloadContent(){
		// Starts nothing while any step is downloading or syncing, so two sync tasks do not run at
		// once.
		if(!isSyncing()){
			if (mSyncUserAndContentTask != null && mSyncUserAndContentTask.getStatus() == AsyncTask.Status.RUNNING) {
				mSyncUserAndContentTask.cancel(true);
			}
			mSyncUserAndContentTask = new UploadDownloadAllContentTask();
			// Parameters are (download content, download user content): the run uploads, downloads
			// the user's data, then onPostExecute starts DownloadContentUpdate.
			mSyncUserAndContentTask.execute(true, true);

			if(mServiceUpdateIntent == null){
				mServiceUpdateIntent = new Intent(mAppContext.mContext, ContentSyncService.class);
				mAppContext.mContext.startService(mServiceUpdateIntent);
			}
		}
	}

	/**
	 * Uploads user content i.e. checkins, saves and tours etc..
	 */
	public void uploadUserContentOnly(){
		try{
			if(!isSyncing()){
				if (mSyncUserAndContentTask != null && mSyncUserAndContentTask.getStatus() == AsyncTask.Status.RUNNING) {
					mSyncUserAndContentTask.cancel(true);
				}
				mSyncUserAndContentTask = new UploadDownloadAllContentTask();
				// With only one parameter mIsDownloadUserContent keeps its default false, so the
				// run only uploads and then calls uploadFinished without a notification.
				mSyncUserAndContentTask.execute(false);

				if(mServiceUpdateIntent == null){
					mServiceUpdateIntent = new Intent(mAppContext.mContext, ContentSyncService.class);
					mAppContext.mContext.startService(mServiceUpdateIntent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Downloads user's content only i.e. checkins, saves and tours etc..
	 */
	public void downloadUserContentOnly(){
		// Same parameters as uploadAndDownloadContent, but no running task is cancelled and the
		// service is not started.
		if(!isSyncing()){
			mSyncUserAndContentTask = new UploadDownloadAllContentTask();
			mSyncUserAndContentTask.execute(true, true);
		}
	}

	public void uploadAndDownloadUserContentOnly(){
		try{
			if(!isSyncing()){
				if (mSyncUserAndContentTask != null && mSyncUserAndContentTask.getStatus() == AsyncTask.Status.RUNNING) {
					mSyncUserAndContentTask.cancel(true);
				}
				mSyncUserAndContentTask = new UploadDownloadAllContentTask();
				// Uploads and downloads the user's data, then ends in uploadFinished instead of
				// downloading app content.
				mSyncUserAndContentTask.execute(false,true);

				if(mServiceUpdateIntent == null){
					mServiceUpdateIntent = new Intent(mAppContext.mContext, ContentSyncService.class);
					mAppContext.mContext.startService(mServiceUpdateIntent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Stops the service, both tasks and the notification, then moves in-progress statuses back to
	 * NONE so isSyncing returns false and a new sync can start; failed and up-to-date statuses are
	 * kept.
	 */
	public void cancelContentSync(){
		if(mServiceUpdateIntent != null){
			mAppContext.mContext.stopService(mServiceUpdateIntent);
		}
		if(mSyncUserAndContentTask != null){
			mSyncUserAndContentTask.cancel(true);
		}
		if(mDownloadContentUpdateTask != null){
			mDownloadContentUpdateTask.cancel(true);
		}
		if(mNotification != null){
			mNotification.cancel();
		}
		// Restore the status of current sync operations :
		if(mMapStatus == STATUS_DOWNLOADING) mMapStatus = STATUS_NONE;
		if(mDbStatus == STATUS_DOWNLOADING) mDbStatus = STATUS_NONE;
		if(mPhotoStatus == STATUS_DOWNLOADING) mPhotoStatus = STATUS_NONE;
		if(mSyncStatus == STATUS_SYNCING) mSyncStatus = STATUS_NONE;
	}

	/**
	 * Resets all statuses to NONE and errors to ERROR_STATUS_NONE; getUpdateAvalaibleCount counts
	 * nothing until statuses are set again.
	 */
	public void setDefaultStatusValues(){
		mMapStatus = STATUS_NONE;
		mDbStatus = STATUS_NONE;
		mPhotoStatus = STATUS_NONE;
		mSyncStatus = STATUS_NONE;

		mDbErrorStatus = ERROR_STATUS_NONE;
		mPhotoErrorStatus = ERROR_STATUS_NONE;
		mMapErrorStatus = ERROR_STATUS_NONE;
		mSyncErrorStatus = ERROR_STATUS_NONE;
	}
	/**
	 * Set the status of the notification according to different parameters. Only if no Sync operation is being processed.
	 */
	public void setStatusForSync(){
		// Skipped while a sync runs, so statuses set by the running tasks are not overwritten.
		if(!isSyncing()){

			Long mapDbUpdatedDate 			= (Long) PreferenceHelper.get(mContext, "MAP_DB_LAST_UPDATED_TIME");//Download OSM Map
			Long picturesUpdatedDate 		= (Long) PreferenceHelper.get(mContext, "PICTURES_LAST_UPDATED_TIME");// Download Pictures
			Long syncDate 	 				= (Long) PreferenceHelper.get(mContext, "LAST_SYNC_TIME");// Upload user content

			// A failed database status is kept; otherwise the status depends on whether the update
			// cycle has moved on since DB_LAST_UPDATED_TIME.
			if(isDbUpdateAvailable() && mDbStatus != STATUS_DOWNLOAD_FAILED){
				mDbStatus 		= STATUS_NEED_TO_UPDATE;
			}else if (mDbStatus != STATUS_DOWNLOAD_FAILED){
				mDbStatus 		= STATUS_UP_TO_DATE;
			}

			// Any stored map timestamp marks the map up to date, even after a failure; without
			// one, a failure is kept and anything else becomes NEED_TO_UPDATE.
			if(mapDbUpdatedDate != null && mapDbUpdatedDate > 0){
				mMapStatus 		= STATUS_UP_TO_DATE;
			}else if (mMapStatus != STATUS_DOWNLOAD_FAILED){
				mMapStatus 		= STATUS_NEED_TO_UPDATE;
			}

			// Pictures count as current only when they have a timestamp and the database is
			// current too, since the picture list is read from the database.
			if(picturesUpdatedDate != null && picturesUpdatedDate > 0 && mDbStatus == STATUS_UP_TO_DATE){
				mPhotoStatus 	= STATUS_UP_TO_DATE;
			}else if (mPhotoStatus != STATUS_DOWNLOAD_FAILED){
				mPhotoStatus 	= STATUS_NEED_TO_UPDATE;
			}

			// A failed sync stays failed; otherwise a stored LAST_SYNC_TIME means complete and
			// none means NEED_SYNC.
			if(syncDate != null && syncDate > 0 && mSyncStatus != STATUS_SYNC_FAILED){
				mSyncStatus 	= STATUS_SYNC_COMPLETE;
			}else if(mSyncStatus != STATUS_SYNC_FAILED){
				mSyncStatus 	= STATUS_NEED_SYNC;
			}
		}
	}

	public void setItemsToSyncCount(){
		mItemsToSyncCount = getItemsToSyncCount();
	}

	/**
	 * Sum of eight pending counts: new checkins, saves, updated checkins, checkin photo deletions
	 * and pending shares for POI photos, deleted checkins, custom POIs and deleted custom POIs.
	 */
	public static long getItemsToSyncCount(){
		return MCheckIn.countPendingCheckins() + MBookmark.countPendingSaves() + MCheckIn.countPendingUpdatedCheckins() + MCheckIn.countDeletePhotosForCheckins() +
				MShare.countPendingByShareEntityType(ShareEntityTypeConst.ADD_POI_PHOTO) +
				MShare.countPendingByShareEntityType(ShareEntityTypeConst.DELETE_CHECK_IN) + MShare.countPendingByShareEntityType(ShareEntityTypeConst.CUSTOM_POI) +
				MShare.countPendingByShareEntityType(ShareEntityTypeConst.DELETE_CUSTOM_POI);
	}

	/**
	 * @return True if a new version of the content database is available (newer cycle than the last update)
	 */
	private boolean isDbUpdateAvailable() {
		// Starts as true, so a missing DB_LAST_UPDATED_TIME means an update is available.
		boolean isUpdateAvailable = true;
		Long databaseUpdatedTime = (Long)PreferenceHelper.get(mContext, "DB_LAST_UPDATED_TIME");

		if(databaseUpdatedTime != null){
			if(databaseUpdatedTime != null){
				// Compares the update cycle of the stored time with the current cycle; for example
				// stored cycle 3 and current cycle 4 gives true, and equal cycles give false.
				int lastMapUpdateCycle = DateUtil.getCycleVersion(databaseUpdatedTime);
				int currentCycle = DateUtil.getCycleVersion(System.currentTimeMillis());
				if(currentCycle > lastMapUpdateCycle){
					isUpdateAvailable = true;
				}else{
					isUpdateAvailable = false;
				}
			}
		}
		return isUpdateAvailable;
	}

	/**
	 * True only when all three downloads are UP_TO_DATE and the sync is SYNC_COMPLETE.
	 */
	public boolean isAllContentUpToDate(){
		return (mDbStatus == STATUS_UP_TO_DATE &&
				mMapStatus == STATUS_UP_TO_DATE &&
				mPhotoStatus == STATUS_UP_TO_DATE &&
				mSyncStatus == STATUS_SYNC_COMPLETE);
	}

	/**
	 * True only when every step still needs work, none having failed or finished.
	 */
	public boolean isAllContentNeedUpdate(){
		return (mDbStatus == STATUS_NEED_TO_UPDATE &&
				mMapStatus == STATUS_NEED_TO_UPDATE &&
				mPhotoStatus == STATUS_NEED_TO_UPDATE &&
				mSyncStatus == STATUS_NEED_SYNC);
	}

	/**
	 * True when any one step is in its needs-update state.
	 */
	public boolean isAtLeastOneContentNeedUpdate(){
		return (mDbStatus == STATUS_NEED_TO_UPDATE ||
				mMapStatus == STATUS_NEED_TO_UPDATE ||
				mPhotoStatus == STATUS_NEED_TO_UPDATE ||
				mSyncStatus == STATUS_NEED_SYNC);
	}

	/**
	 * True when any step is in its failed state.
	 */
	public boolean isAtLeastOneContentSyncHasFailed(){
		return (mDbStatus == STATUS_DOWNLOAD_FAILED ||
				mMapStatus == STATUS_DOWNLOAD_FAILED ||
				mPhotoStatus == STATUS_DOWNLOAD_FAILED ||
				mSyncStatus == STATUS_SYNC_FAILED);
	}

	/**
	 * True while any step is downloading or the user sync is in its SYNCING state; used as the
	 * guard before starting tasks.
	 */
	public boolean isSyncing(){
		return (mDbStatus == STATUS_DOWNLOADING ||
				mMapStatus == STATUS_DOWNLOADING ||
				mPhotoStatus == STATUS_DOWNLOADING ||
				mSyncStatus == STATUS_SYNCING);
	}

	/**
	 * Counts steps that are neither NONE nor done, so NEED, DOWNLOADING and FAILED all count; for
	 * example db NEED, map UP_TO_DATE, photos FAILED and sync COMPLETE gives 2.
	 */
	public int getUpdateAvalaibleCount(){
		int count = 0;
		if(mSyncStatus != STATUS_NONE && mSyncStatus != STATUS_SYNC_COMPLETE) count++;
		if(mMapStatus != STATUS_NONE && mMapStatus != STATUS_UP_TO_DATE) count++;
		if(mDbStatus != STATUS_NONE && mDbStatus != STATUS_UP_TO_DATE) count++;
		if(mPhotoStatus != STATUS_NONE && mPhotoStatus != STATUS_UP_TO_DATE) count++;
		return count;
	}

	/**
	 * Called when DownloadContentUpdate has completed its task. If every step succeeded and no listener is set, it
	 * displays a dismissible "up to date" notification.
	 */
	public void syncFinished(){
		// The listener is told the update is complete even when some steps failed; it must check
		// the status fields itself.
		mAppContext.mContext.stopService(mServiceUpdateIntent);
		if(mNotification != null){
			mNotification.cancel();
		}
		if(mListener != null) {
			mListener.contentUpdateComplete();
		}

		// The up-to-date notification replaces the cancelled one only when every step succeeded, a
		// notification existed and no screen is listening.
		if(mDbStatus != STATUS_DOWNLOAD_FAILED && mMapStatus != STATUS_DOWNLOAD_FAILED && mPhotoStatus != STATUS_DOWNLOAD_FAILED && mSyncStatus != STATUS_SYNC_FAILED &&
				mNotification != null && isAllContentUpToDate() && mListener == null){

			// Builds a new non-blocking progress notification, then shows it at 100% with
			// auto-cancel so the user can dismiss it.
			initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.contents_up_to_date_title), false);
			mNotification.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);

			mNotification.updateProgress(SYNC_PROGRESS_MAX,
					mAppContext.mContext.getString(R.string.contents_up_to_date_title) + " (" + SYNC_PROGRESS_MAX + "%)",
					"");
		}
	}

	/**
	 * Called when an upload run did not go on to download app content; isDownloadRequired is the
	 * run's mIsDownloadUserContent flag.
	 */
	public void uploadFinished(boolean isDownloadRequired){
		mAppContext.mContext.stopService(mServiceUpdateIntent);
		if(mNotification != null){
			mNotification.cancel();
		}
		if(mListener != null) {
			mListener.contentUpdateComplete();
		}

		// The up-to-date notification is shown only if user content was downloaded, since a pure
		// upload run never created a progress notification.
		if(mDbStatus != STATUS_DOWNLOAD_FAILED && mMapStatus != STATUS_DOWNLOAD_FAILED && mPhotoStatus != STATUS_DOWNLOAD_FAILED && mSyncStatus != STATUS_SYNC_FAILED &&
				mNotification != null && isAllContentUpToDate() && mListener == null && isDownloadRequired){

			initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.contents_up_to_date_title), false);
			mNotification.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);

			mNotification.updateProgress(SYNC_PROGRESS_MAX,
					mAppContext.mContext.getString(R.string.contents_up_to_date_title) + " (" + SYNC_PROGRESS_MAX + "%)",
					"");
		}
	}

	public void setApplicationUpdateListener(IApplicationSyncListener listener){
		mApplicationUpdateListener = listener;
	}

	public void removeApplicationUpdateListener(){
		mApplicationUpdateListener = null;
	}

	public void setListener(IContentSyncListener listener){
		mListener = listener;
	}

	public void removeListener(){
		mListener = null;
	}

	/**
	 * Replaces mNotification with a new progress notification; any earlier NotificationHelper is
	 * dropped without being cancelled here.
	 */
	private void initNotificationForProgressUpdates(String notificationTitle, boolean isBlocking){
		mNotification = new NotificationHelper(mAppContext.mContext, notificationTitle, R.layout.notification_progress_bar, R.drawable.icon_notification_update, R.id.title, R.id.progressDetail, R.id.progressBar);
		// Tapping the notification opens ContentSyncActivity; request code 0 with
		// FLAG_UPDATE_CURRENT makes both notification kinds share one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(mAppContext.mContext, 0,
				new Intent(mAppContext.mContext, ContentSyncActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setPendingIntent(pendingIntent);
		mNotification.createNotificationForProgressUpdates(isBlocking);
	}

	/**
	 * Same as the progress variant but for a plain message with the given notification flag.
	 */
	private void initNotificationForMessage(String notificationMessage, boolean isBlocking, int flag){
		mNotification = new NotificationHelper(mAppContext.mContext, notificationMessage, R.drawable.icon_notification_update);
		PendingIntent pendingIntent = PendingIntent.getActivity(mAppContext.mContext, 0,
				new Intent(mAppContext.mContext, ContentSyncActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setPendingIntent(pendingIntent);
		mNotification.createNotificationForMessage(isBlocking, flag);
	}

	/**
	 * Shown as a blocking message that clears itself when tapped.
	 */
	public void showUpdateAvailableNotification(){
		initNotificationForMessage(mAppContext.mContext.getString(R.string.content_update_available), true, Notification.FLAG_AUTO_CANCEL);
	}

	public void cancelUpdateAvailableNotification(){
		try{
			if(mNotification != null){
				mNotification.cancel();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns a task that has not been executed; the caller must call execute itself.
	 */
	public DownloadContentUpdate getDownloadContentUpdateNewInstance(){
		return new DownloadContentUpdate();
	}

	/**
	 * Runs the content download: config, map, version check, database, pictures. A failed step
	 * records its error through reportError and the later steps still run.
	 */
	private class DownloadContentUpdate extends AsyncTask<Void, Integer, Void>{

		/**
		 * Temporary target of the map download, moved into the map directory once the download
		 * completes.
		 */
		private File mTmpOsmDbFile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null config is tolerated by the following steps: meal filters are skipped, the map
			// and database report a network error.
			AppConfig lAppConfig = getAppConfig();

			if(mListener != null) mListener.onAppConfigDownloaded();

			setMealTypesHoursPreference(lAppConfig);

			// Each step checks cancellation first, so a cancelled task skips the remaining steps.
			if(!isCancelled()) downloadOsmMap(lAppConfig);

			// Runs even after cancellation; with a null config the loop throws and the exception
			// is printed.
			checkIfNewAppOrDatabaseIsCompatibleWithCurrentVersion(lAppConfig);

			if(!isCancelled()) updateMainDbContent(lAppConfig);

			if(!isCancelled()) downloadPictures();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs only if the task was not cancelled; onCancelled handles the other case.
			syncFinished();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			try{
				// progress[0] is a percentage; progress[1] is the total it refers to, in KB for
				// file downloads and in URL count for pictures.
				mCurrentProgress = progress[0];
				mTotalSize = progress[1];
				String progressDetail = "(" + mCurrentProgress + "%)";
				// The notification only shows up to 99%; the step itself sets the final 100% text,
				// while the listener still receives 100.
				if(mCurrentProgress <= 99){
					mNotification.updateProgress(mCurrentProgress,
							mNotification.getTitle(), progressDetail);
				}
				if(mListener != null) {
					mListener.contentUpdateProgress(mCurrentProgress, mTotalSize);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			// Removes the progress notification when the task is cancelled.
			if(mNotification != null){
				mNotification.cancel();
			}
		}

		/**
		 * Stores the completion time that setStatusForSync, downloadOsmMap and getDbContentUrl
		 * read later; any step other than MAP or DB is recorded as the photo step.
		 */
		private void stepSuccessfullyComplete(int step){
			if(step == STEP_MAP){
				PreferenceHelper.set(mContext, "MAP_DB_LAST_UPDATED_TIME", System.currentTimeMillis());
				mMapStatus = STATUS_UP_TO_DATE;
			}else if(step == STEP_DB){
				PreferenceHelper.set(mContext, "DB_LAST_UPDATED_TIME", System.currentTimeMillis());
				mDbStatus = STATUS_UP_TO_DATE;
			}else{
				PreferenceHelper.set(mContext, "PICTURES_LAST_UPDATED_TIME", System.currentTimeMillis());
				mPhotoStatus = STATUS_UP_TO_DATE;
			}

			if(mListener != null){
				mListener.onStepCompleteSuccessfully(step);
			}
		}

		/**
		 * Downloads only pictures that the database references and the media directory lacks, then
		 * marks the photo step up to date.
		 */
		private void downloadPictures(){
			mPhotoStatus = STATUS_DOWNLOADING;
			long lStartDate = System.currentTimeMillis();

			int connectionErrorCount = 0;
			// Collects the first large picture of each trip idea POI and all small picture URLs
			// from MMedia.
			List<String> picUrlsInDb = new ArrayList<String>();
			List<MPointOfInterest> poisTripIdeas = null;
			poisTripIdeas = MTripIdeaSectionPointOfInterest.getPointOfInterestsForAllTripIdeas();
			for(MPointOfInterest poi : poisTripIdeas){
				poi.fetchPictures();
				if(poi.mPictures.size() > 0){
					picUrlsInDb.add(poi.mPictures.get(0).largePicture);
				}
			}

			picUrlsInDb.addAll(MMedia.getAllSmallPictureUrls());

			// Fetch picture urls in device storage
			List<String> picFileNamesInLocal = null;
			String [] picFileNamesInLocalArr = mAppContext.mStorageManager.mMediaDir.list();

			// File.list returns null when the media directory is missing or cannot be read; that
			// fails the step with an IO error.
			if(picFileNamesInLocalArr == null || picUrlsInDb == null){
				reportError(null, STEP_PHOTO, ERROR_STATUS_IO);
				return;
			}

			picFileNamesInLocal = Arrays.asList(picFileNamesInLocalArr);

			String picName;
			List<String> picUrlsToDownload = new ArrayList<String>();
			for (String picUrl : picUrlsInDb) {
				// Null or empty URLs are skipped but still count in picUrlsInDb.size() for
				// progress.
				if(picUrl != null && picUrl.length() != 0){
					picName = ImageManagerHelper.getImageFormatedName(picUrl);
					// A picture is present when a file with the name ImageManagerHelper derives
					// from its URL exists.
					if(!picFileNamesInLocal.contains(picName)){
						picUrlsToDownload.add(picUrl);
					}
				}
			}
			// Download the pictures that are not present in local storage

			if(picUrlsToDownload.size() > 0){
				// The progress notification is created only when there is something to download.
				ImageManagerHelper lImageLoader = new ImageManagerHelper();

				initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.third_step_update), false);
				int lImageCount = 0;
				int lLastProgress = -1;

				for (String url : picUrlsToDownload) {
					lImageCount++;
					// Progress counts pictures already present as done; for example 50 URLs with
					// 10 missing gives (50 - 10 + 1) * 100 / 50 = 82 for the first download.
					int lProgress = ((picUrlsInDb.size() - picUrlsToDownload.size() + lImageCount)*100)/picUrlsInDb.size();
					ByteArrayBuffer lImageBuffer = null;

					// Progress is published only when the integer percentage has changed.
					if(lLastProgress != lProgress){
						publishProgress(lProgress, picUrlsInDb.size());
					}
					try{
						lImageBuffer = lImageLoader.synchronousRequest(url);
						// Resetting on success makes the limit count only consecutive failures.
						connectionErrorCount = 0;
					}catch(Exception e){
						/*
						 * Connection error count increase
						 */
						connectionErrorCount++;
						// Below the limit a failed picture is skipped and the loop goes on; at the
						// tenth failure in a row the step fails with a network error.
						if(connectionErrorCount >= PICTURE_CONNECTION_ERROR_LIMIT){
							/*
							 * Too many connection errors, stop fetching pictures
							 */
							reportError(e, STEP_PHOTO, ERROR_STATUS_NETWORK);
							return;
						}
					}
					// A write failure ends the step at once, since the storage itself is the
					// problem.
					if(lImageBuffer != null){
						try{
							lImageLoader.saveLocally(url, lImageBuffer);
							lImageBuffer.clear();
						}catch(Exception e){
							reportError(e, STEP_PHOTO, ERROR_STATUS_IO);
							return;
						}
					}

					// Cancellation is checked after each picture, leaving the step in DOWNLOADING
					// status.
					lLastProgress = lProgress;
					if(isCancelled()){
						return;
					}
				}
			}

			// Reached also when nothing was missing, so the step is marked current without network
			// access.
			stepSuccessfullyComplete(STEP_PHOTO);
			Log.i("", "Download all pictures time = "+(System.currentTimeMillis() - lStartDate)+"ms");
		}

		/**
		 * Copies the two filter options from the config into preferences; if a key occurs in
		 * several groups the last value wins, and a missing key leaves the stored value unchanged.
		 */
		private void setMealTypesHoursPreference(AppConfig appConfig) {
			String hoursFiltersvalue = null;
			String mealTypesFiltersValue = null;

			if (appConfig != null) {
				for (ConfigGroup configGroup : appConfig.groups) {
					for (ConfigOption configOption : configGroup.options) {

						if("SHOW_HOURS_FILTER".equals(configOption.key)) {
							hoursFiltersvalue = configOption.value;
						} else if("SHOW_MEALTYPES_FILTER".equals(configOption.key)) {
							mealTypesFiltersValue = configOption.value;
						}
					}
				}

				if (hoursFiltersvalue != null) {
					PreferenceHelper.set(mContext.getApplicationContext(), "SHOW_HOURS_FILTER", hoursFiltersvalue);
				}

				if (mealTypesFiltersValue != null) {
					PreferenceHelper.set(mContext.getApplicationContext(), "SHOW_MEALTYPES_FILTER", mealTypesFiltersValue);
				}
			}
		}


		/**
		 * Downloads the full map database named in the config when it is newer than the last local
		 * update, swaps the map connection to it and deletes the old file.
		 */
		private void downloadOsmMap (AppConfig appConfig) {
			try {
				String mapDbFullUrl = null;
				String mapDbFullUpdatedDate = null;

				if (appConfig != null) {
					for (ConfigGroup configGroup : appConfig.groups) {
						for (ConfigOption configOption : configGroup.options) {

							Log.i("", "---> configOption.key = "+configOption.key+"  configOption.value = "+configOption.value);
							if("ANDROID_MAP_DB_FULL".equals(configOption.key)){
								mapDbFullUrl = configOption.value;
							} else if("ANDROID_MAP_DB_FULL_UPDATED".equals(configOption.key)){
								mapDbFullUpdatedDate = configOption.value;
							}
						}
					}

					// If either option is missing the method returns without changing mMapStatus.
					if(mapDbFullUrl != null && mapDbFullUpdatedDate != null){
						/*
						 * Check the date
						 */
						Long mapDbUpdatedDate = DateUtil.sqlDateToMilli(mapDbFullUpdatedDate);

						Long currentMapDbLastUpdate = (Long) PreferenceHelper.get(mContext, "MAP_DB_LAST_UPDATED_TIME");
						// Only a stored time strictly later than the server date skips the
						// download; equal times or an unparsable date cause a download.
						if(currentMapDbLastUpdate != null && mapDbUpdatedDate != null && currentMapDbLastUpdate > mapDbUpdatedDate){
							/*
							 * No new Osm map available
							 */
							stepSuccessfullyComplete(STEP_MAP);
							return;
						}

						// A blocking notification is shown while the map downloads.
						initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.first_step_update), true);
						mMapStatus = STATUS_DOWNLOADING;
						int lenghtOfFile = 0;
						publishProgress(0, 0);
						URL url = new URL(mapDbFullUrl);
						URLConnection conection = url.openConnection();
						conection.connect();
						conection.setConnectTimeout(TIMEOUT);
						// getting file length
						lenghtOfFile = (int) (conection.getContentLength() * 0.00097656); //x / (1024)

						publishProgress(0, lenghtOfFile);
						Log.v(LOG_TAG, "lenghtOfFile = "+lenghtOfFile+" Kb");

						// input stream to read file
						InputStream input = url.openStream();

						mTmpOsmDbFile = new File(mAppContext.mStorageManager.mTmpDir + "/" + mAppContext.mConfig.getProperty("STORAGE_OFFLINE_MAP_DB_NAME_FULL"));
						// Removes a leftover temporary file from an earlier run before writing.
						deleteTmpOsmDbFile();

						FileOutputStream output = new FileOutputStream(mTmpOsmDbFile);

						byte data[] = new byte[1024*1];

						int count = 0;
						double total = 0;

						// track percentage completion for the file
						int progress = 0;
						// Reads 1 KB at a time, converting each chunk to KB to match lenghtOfFile.
						while ((count = input.read(data)) != -1) {
							total += (count * 0.00097656);

							// For example 500 KB read of 1999 KB gives 25%; progress is published
							// only when the percentage changes.
							int progressTemp = (int) ((total * 100) / lenghtOfFile);

							// Only if total % has changed, update the progression value
							if (progress != progressTemp) {
								progress = progressTemp;
								publishProgress(progress, lenghtOfFile);
							}

							try {
								output.write(data, 0, count); // writing to file
							} catch (IOException e) {
								reportError(e, STEP_MAP, ERROR_STATUS_IO);
								output.close();
								return;
							}

							if (isCancelled()) {
								output.close();
								return;
							}
						}

						input.close();
						output.close();

						Log.v(LOG_TAG, "Downloading finished, total=" + total + " Kb lenghtOfFile=" + lenghtOfFile + " Kb");

						// A timestamped name gives each map a new file, so the old database stays
						// usable until the new one opens.
						String newOsmDbName = "osm_full_" + System.currentTimeMillis() + ".sqlite";
						File newOsmDbFull = new File(mAppContext.mStorageManager.mOsmDbDir.getPath() + "/" + newOsmDbName);

						// The file is moved into the map directory before the new connection is
						// opened.
						mTmpOsmDbFile.renameTo(newOsmDbFull);

						mNotification.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);

						mNotification.updateProgress(SYNC_PROGRESS_MAX, mAppContext.mContext.getString(R.string.map_content_downloaded_with_success), "");

						// The old file is taken from the current connection before
						// openDatabaseConnexionForOsm replaces it.
						File oldOsmDbFile = null;

						if(OsmModel.mDbHelper != null){
							oldOsmDbFile = OsmModel.mDbHelper.getDatabaseFile();
						}

						// If the new file cannot be opened the old file is not deleted and
						// MAP_DB_NAME is left unchanged.
						if(!mAppContext.openDatabaseConnexionForOsm(newOsmDbName)){
							/*
							 * Could not open the new map database.
							 */
							reportError(null, STEP_MAP, ERROR_STATUS_IO);
							return;
						}

						if(oldOsmDbFile != null && oldOsmDbFile.exists()){
							oldOsmDbFile.delete();
						}

						// Stores the new name so the map database can be found again by name.
						PreferenceHelper.set(mContext, "MAP_DB_NAME", newOsmDbName);
						stepSuccessfullyComplete(STEP_MAP);
					}
				}else{
					// A null config means it could not be fetched, reported as a network problem.
					reportError(null, STEP_MAP, ERROR_STATUS_NETWORK);
				}
			}catch (FileNotFoundException e) {
				// Other exceptions, including URL and connection errors, are reported as network
				// errors.
				reportError(null, STEP_MAP, ERROR_STATUS_IO);
			}catch (Exception e) {
				reportError(null, STEP_MAP, ERROR_STATUS_NETWORK);
			}
		}

		/**
		 * Deletes the temporary map file if one is left.
		 */
		private void deleteTmpOsmDbFile(){
			if(mTmpOsmDbFile != null && mTmpOsmDbFile.exists()){
				mTmpOsmDbFile.delete();
			}
		}

		/**
		 * Downloads the gzipped content database if needed, extracts it to a new file, copies
		 * local user data into it, switches the app to it and then rebuilds user data from the
		 * server lists.
		 */
		private void updateMainDbContent(AppConfig appConfig) {
			mDbStatus = STATUS_DOWNLOADING;
			try{
				// Status is set to DOWNLOADING first, so any early return other than
				// stepSuccessfullyComplete leaves it failed through reportError.
				if (appConfig == null){

					reportError(null, STEP_DB, ERROR_STATUS_NETWORK);
					return;

				}else {

					// When the server database needs a newer app database version the download is
					// skipped and the step still counts as complete; the version listener informs
					// the user.
					if(!isNewDatabaseCompatibleWithCurrentVersion(appConfig)){
						stepSuccessfullyComplete(STEP_DB);
						return;
					}

					// Fetch content url
					String zippedDbContentUrl = getDbContentUrl(appConfig);

					// A null URL means the local database is current, so the step completes
					// without downloading.
					if(zippedDbContentUrl == null){
						stepSuccessfullyComplete(STEP_DB);
						return;
					}

					initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.second_step_update), true);

					// create an instance of URL with the URL specified.
					int lenghtOfFile = 0;
					publishProgress(0, 0);
					URL url = new URL(zippedDbContentUrl);
					URLConnection conection = url.openConnection();
					conection.connect();
					conection.setConnectTimeout(TIMEOUT);
					// getting file length
					lenghtOfFile = (int) (conection.getContentLength() * 0.00097656); //x / (1024)
					Log.v(LOG_TAG, "lenghtOfFile = "+lenghtOfFile+" Kb");

					publishProgress(0, lenghtOfFile);
					// input stream to read file
					InputStream input = url.openStream();
					// The archive always goes to the same temporary path, so any earlier copy is
					// deleted first.
					File gzippedCompressedDb = new File(mAppContext.mStorageManager.mTmpDir + "/db_update.gzip");

					if(gzippedCompressedDb.exists()){
						gzippedCompressedDb.delete();
					}

					// Output stream to write file
					BufferedOutputStream output;

					try {
						output = new BufferedOutputStream(new FileOutputStream(gzippedCompressedDb));
					} catch (FileNotFoundException e) {
						reportError(e, STEP_DB, ERROR_STATUS_IO);
						return;
					}
					byte data[] = new byte[1024*1];

					int count;
					double total = 0;

					// track percentage completion for the file
					int progressTemp;
					int progress = 0;
					while ((count = input.read(data)) != -1) {
						total += (count * 0.00097656);
						progressTemp = (int) ((total * 100)/lenghtOfFile);
						// Progress is published only on even percentages below 100; for example
						// 31% is skipped and 32% is published.
						if((progressTemp%2) == 0 && progress != progressTemp ){
							progress = progressTemp;

							if(progress < SYNC_PROGRESS_MAX){//  99%
								publishProgress(progress, lenghtOfFile);
							}
						}

						// writing data to file
						try {
							output.write(data, 0, count);
							if (isCancelled()) {
								output.close();
								return;
							}
						} catch (Exception e) {
							try {
								reportError(e, STEP_DB, ERROR_STATUS_IO);
								output.close();
								return;
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					// closing streams
					if(input != null){
						input.close();
					}
					if(output != null){
						output.close();
					}

					String newDbName = "city_guide_" + System.currentTimeMillis() + ".sqlite";
					File newDbFile = mAppContext.mStorageManager.getDatabasePath(mAppContext.mContext, newDbName);

					try {
						// Extraction into a new timestamped file leaves the current database
						// untouched if it fails.
						FileUtils.extractFileToDestination(new FileInputStream(gzippedCompressedDb), new FileOutputStream(newDbFile));
					} catch (Exception e) {
						// The error kind is chosen from the exception message: a no-space message
						// means storage full, anything else a corrupted file.
						if(e.getMessage() != null && e.getMessage().contains(NO_SPACE_LEFT_AVAILABLE)){
							//Storage is full: fail the step and tell the user the storage is full
							reportError(e, STEP_DB, ERROR_STATUS_STORAGE_FULL);
						}else{
							reportError(e, STEP_DB, ERROR_STATUS_FILE_CORRUPTED);
						}
						return;
					}

					// Delete compressed db
					gzippedCompressedDb.delete();

					boolean dumpUserDataOnly = false;

					List<MShare> list = MShare.getSharesByTypeAndStatus(ShareType.TRIPADVISOR, ShareStatusType.PENDING);

					// Only the user data dump is copied when pending shares exist or any server
					// list is missing; otherwise the rebuild below restores the user tables from
					// the server lists.
					if(list != null && list.size() > 0 || mCheckIns == null || mSaves == null || mTourSaves == null || mCustonLocations == null){
						dumpUserDataOnly = true;
					}

					// Builds SQL statements from the current database; on failure reportError has
					// already run and the step ends without switching databases.
					List<String> userDataQueries = dumpTables(dumpUserDataOnly);

					if(userDataQueries != null){
						/*
						 * 1) Create new database connection to update the new db file with user's data
						 * 2) Content update complete
						 */
						SQLiteDatabase database = null;

						try{
							database = SQLiteDatabase.openDatabase(newDbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
							// The new file must contain a PointOfInterests table; otherwise it
							// counts as corrupted and is deleted before the step fails.
							String testTableSql = "SELECT * FROM sqlite_master WHERE name LIKE 'PointOfInterests'";
							Cursor testTableCursor = database.rawQuery(testTableSql,null) ;
							if (testTableCursor.getCount() <= 0) {
								throw new SQLException();
							}

							//close cursor
							if (testTableCursor != null) {
								testTableCursor.close();
							}

						}catch(Exception e){
							reportError(e, STEP_DB, ERROR_STATUS_FILE_CORRUPTED);
							if(newDbFile != null && newDbFile.exists()){
								newDbFile.delete();
							}
							return;
						}

						// Replays the user data from the old database into the new file before any
						// code reads it.
						for (String query : userDataQueries) {
							database.execSQL(query);
						}
						userDataQueries.clear();

						publishProgress(100, lenghtOfFile);
						database.close();

						// The old name is read before DB_NAME changes, so the old file can be
						// found and deleted afterwards.
						String oldDbName = mAppContext.getCityGuideDbName();

						PreferenceHelper.set(mContext, "DB_NAME", newDbName);

						// The new connection is set and city stats reloaded before the old one
						// closes, so callers never see a closed helper.
						DatabaseHelper oldDatabaseConnexion = mAppContext.mDatabaseHelper;
						DatabaseHelper newDatabaseConnexion = mAppContext.getCityGuideDbConnection(newDbFile, newDbName);
						mAppContext.mDatabaseHelper = newDatabaseConnexion;
						mAppContext.initCityStats();
						oldDatabaseConnexion.close();

						// Once switched, the old file is no longer used and is deleted to free
						// space.
						File oldDbFile = mAppContext.mStorageManager.getDatabasePath(mAppContext.mContext, oldDbName);
						if(oldDbFile != null && oldDbFile.exists()){
							oldDbFile.delete();
						}


						// The lists were removed from the dump, so they are rebuilt from the
						// server copies: bookmarks are wiped first, then saves, tour saves,
						// custom locations and checkins are inserted.
						if(!dumpUserDataOnly && mCheckIns != null && mSaves != null && mTourSaves != null){
							MBookmark.deleteAll();
							saveMySaves();
							saveTourSaves();
							for (CustomLocation cl : mCustonLocations) {
								if(MUserPointOfInterest.getByServerId(cl.objId) == null) new MUserPointOfInterest(cl).save();
							}
							saveCheckins();
						}

						// Completion stores DB_LAST_UPDATED_TIME, which getDbContentUrl compares
						// against the next server date.
						stepSuccessfullyComplete(STEP_DB);

						Log.v(LOG_TAG, "Downloading finished, total=" + total + " Kb lenghtOfFile=" + lenghtOfFile + " Kb");
					}
				}
			}catch(Exception e){
				reportError(e, STEP_DB, ERROR_STATUS_NETWORK);
			}
		}

		/**
		 * Wraps the dump so a failure becomes an IO error on the database step and a null result.
		 */
		private List<String> dumpTables(boolean dumpUserDataOnly){
			List<String> userDataQueries = null;
			try {
				userDataQueries = DatabaseHelper.dumpUserDataFromMainDatabaseToFile(dumpUserDataOnly);
			} catch (Exception e) {
				reportError(e, STEP_DB, ERROR_STATUS_IO);
				userDataQueries = null;
			}
			return userDataQueries;
		}

		/**
		 * Returns the database URL when no local update time exists, or when the server date is
		 * later than the stored time; otherwise null.
		 */
		private String getDbContentUrl(AppConfig appConfig){
			String dbContentFullUrl = null;
			String dbContentUpdatedDate = null;

			if (appConfig != null) {
				// The last matching option in the config wins if a key appears in several groups.
				for (ConfigGroup configGroup : appConfig.groups) {
					for (ConfigOption configOption : configGroup.options) {

						if("ANDROID_CONTENT_DB_FULL".equals(configOption.key)){
							dbContentFullUrl = configOption.value;
						} else if("ANDROID_CONTENT_DB_FULL_UPDATED".equals(configOption.key)){
							dbContentUpdatedDate = configOption.value;
						}
					}
				}
			}
			/*
			 * Check if current db content is up to date
			 */
			Long currentDbContentLastUpdate = (Long) PreferenceHelper.get(mContext, "DB_LAST_UPDATED_TIME");
			// The stored time is converted with getGMTTime so it can be compared with the server
			// date parsed by sqlDateToMilliGMT.
			if(currentDbContentLastUpdate != null){
				currentDbContentLastUpdate = DateUtil.getGMTTime(currentDbContentLastUpdate);
			}

			// With no stored update time any available URL is downloaded.
			if(currentDbContentLastUpdate == null && dbContentFullUrl != null){
				/*
				 * No db version available locally, download from server
				 */
				return dbContentFullUrl;
			} else if(dbContentUpdatedDate != null && currentDbContentLastUpdate != null && dbContentFullUrl != null){
				/*
				 * Check the date
				 */
				Long dbContentUpdatedDateLong = DateUtil.sqlDateToMilliGMT(dbContentUpdatedDate);

				// For example server time 2000 against local 1000 returns the URL, while equal
				// times return null.
				if(dbContentUpdatedDateLong != null && currentDbContentLastUpdate != null && dbContentUpdatedDateLong > currentDbContentLastUpdate){
					return dbContentFullUrl;
				}
			}

			return null;
		}

		/**
		 * Returns null on any exception or OutOfMemoryError; OutOfMemoryError is also sent to
		 * analytics.
		 */
		private AppConfig getAppConfig(){

			AppConfig appConfig = null;
			try {
				// Builds a new Thrift client over HTTP for each call.
				CityGuideService.Client client = new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class, mThriftUrl));
				appConfig = client.getConfiguration(mCityGuideId, null, mAppContext.mConfig.getProperty("CONFIG_VERSION"));
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e){
				e.printStackTrace();
				AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR", e.getMessage());
			}
			return appConfig;
		}

		/**
		 * Marks the given step failed with its error kind and tells the listener; a step id other
		 * than DB, MAP or PHOTO changes no status.
		 */
		private void reportError(Exception e, int step, int errorStatus){
			if(step == STEP_DB){
				mDbStatus = STATUS_DOWNLOAD_FAILED;
				mDbErrorStatus = errorStatus;
			}else if(step == STEP_MAP){
				mMapStatus = STATUS_DOWNLOAD_FAILED;
				mMapErrorStatus = errorStatus;
			}else if(step == STEP_PHOTO){
				mPhotoStatus = STATUS_DOWNLOAD_FAILED;
				mPhotoErrorStatus = errorStatus;
			}

			if(e != null){
				e.printStackTrace();
			}
			if(mListener != null){
				mListener.onContentUpdateError();
			}
		}
	}

	/**
	 * Tells the registered listener whether a newer app version is available and whether the app
	 * must update to use the newest database; with no listener it only scans the config.
	 */
	private void checkIfNewAppOrDatabaseIsCompatibleWithCurrentVersion(AppConfig appConfig) {
		try{

			Integer appAvailableVersion = null;
			for (ConfigGroup configGroup : appConfig.groups) {
				for (ConfigOption configOption : configGroup.options) {

					// The break leaves only the inner loop, so later groups are still scanned and
					// a later match replaces the value.
					if("ANDROID_APP_VERSION_STRING".equals(configOption.key)){
						appAvailableVersion = Integer.parseInt(configOption.value);
						break;
					}

				}
			}

			if(mApplicationUpdateListener != null){

				PackageManager packageManager = mAppContext.mContext.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(mAppContext.mContext.getPackageName(), 0);
				int appCurrentVersion = packageInfo.versionCode;

				// For example config version 42 with installed versionCode 40 means out of date; a
				// missing option means up to date.
				boolean isApplicationOutOfDate = appAvailableVersion == null ? false : appAvailableVersion > appCurrentVersion;
				boolean isDatabaseOutOfDate = !isNewDatabaseCompatibleWithCurrentVersion(appConfig);
				mApplicationUpdateListener.onApplicationOutOfDate(isApplicationOutOfDate, isDatabaseOutOfDate);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True unless the config names a database version above mAppDatabaseVersion; for example 5
	 * against 4 returns false.
	 */
	private boolean isNewDatabaseCompatibleWithCurrentVersion(AppConfig appConfig) {

		try{
			Integer compatibleDbVersion = null;
			for (ConfigGroup configGroup : appConfig.groups) {
				for (ConfigOption configOption : configGroup.options) {
					if("ANDROID_CONTENT_DB_VERSION".equals(configOption.key)){
						compatibleDbVersion = Integer.parseInt(configOption.value);
						break;
					}
				}
			}

			if(compatibleDbVersion == null){//no version in the config, do not stop the update
				return true;
			}

			if(compatibleDbVersion > mAppContext.mAppDatabaseVersion){//Update needed if current application not compatible with new DB
				return false;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		// Parse errors are printed and also yield true, so the update is not blocked.
		return true;
	}

	/**
	 * Adds bookmarks from the server saves and records each as an already-succeeded share, so
	 * syncSaves does not upload it again.
	 */
	private void saveMySaves(){
		if(mSaves != null){
			for (Save save : mSaves) {
				MBookmark bookmarkDbObject = new MBookmark(save);
				MPointOfInterest poi = MPointOfInterest.getByServerId(save.locationId);
				if(poi != null){//Check if the bookmark has a existing POI
					bookmarkDbObject.saveIfNotExist();

					// The share is marked SUCCESS because the save came from the server.
					MShare share = new MShare();
					share.shareEntityId = bookmarkDbObject.bookmarkEntityTypeId;
					share.shareEntityType = ShareEntityTypeConst.POI_SAVE;
					share.shareType = ShareType.TRIPADVISOR.getValue();
					share.status = ShareStatusType.SUCCESS.getValue();

					share.saveOrUpdateMySavesIfExist();
				}
			}
		}
	}

	/**
	 * Same as saveMySaves for tour saves; a save whose tour is not in the local database is
	 * skipped.
	 */
	private void saveTourSaves(){
		if(mTourSaves != null){
			for (TourSave tourSave : mTourSaves) {
				MBookmark bookmarkDbObject = new MBookmark(tourSave);
				MTour tour = MTour.getById(tourSave.tourId);
				if(tour != null){//check if the bookmark has an existing tour
					bookmarkDbObject.saveIfNotExist();

					MShare share = new MShare();
					share.shareEntityId = bookmarkDbObject.bookmarkEntityTypeId;
					share.shareEntityType = ShareEntityTypeConst.TOUR_SAVE;
					share.shareType = ShareType.TRIPADVISOR.getValue();
					share.status = ShareStatusType.SUCCESS.getValue();

					share.saveOrUpdateMySavesIfExist();
				}
			}
		}
	}

	/**
	 * Inserts each server checkin that is not yet local and returns one MCheckIn per server
	 * checkin, existing ones included.
	 */
	private List<MCheckIn> saveCheckins(){
		List<MCheckIn> checkDBObjects = new ArrayList<MCheckIn>();
		boolean isCheckInSharedOnFB;

		if(mCheckIns != null){
			for (CheckIn checkIn : mCheckIns) {
				MCheckIn cin = new MCheckIn(checkIn);
				isCheckInSharedOnFB = false;
				// The checkin is flagged as shared if any of its share events has the FACEBOOK
				// share type.
				if(checkIn.shareEvents != null && checkIn.shareEvents.size() > 0){
					for (ShareEvent shareEvent : checkIn.shareEvents) {
						if(shareEvent.shareType == ShareType.FACEBOOK){
							isCheckInSharedOnFB = true;
						}
					}
				}

				cin.saveAllOnlyIfNotExists(isCheckInSharedOnFB);//Save all (users, pictures, share) if not exists in database

				// Every checkin is returned, so downloadAllCheckInImages also fills missing
				// pictures of checkins already stored.
				checkDBObjects.add(cin);
			}
		}
		return checkDBObjects;
	}
	/**
	 * Uploads pending user changes as MShare records and optionally downloads the user's data;
	 * each request failure leaves its share pending for the next run.
	 */
	private class UploadDownloadAllContentTask extends AsyncTask<Boolean, Integer, Void> {

		private boolean mIsDownloadContent = true;
		private boolean mIsDownloadUserContent = false; // by default only upload, as it's background

		/**
		 * Created in doInBackground only for logged-in users; every call below relies on it being
		 * set.
		 */
		private CityGuideService.Client mCityGuideClient = null;
		private String mAccessToken = "";

		@Override
		protected void onPreExecute() {
			// Sets COMPLETE, not SYNCING; doInBackground switches to SYNCING only for a logged-in
			// user.
			mSyncStatus = STATUS_SYNC_COMPLETE;
			mAccessToken = UserLoginHelper.getUserToken();
			mErrorMessage = null;
			mResolution = null;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Boolean... params) {
			// The listener is called here before any config is fetched.
			if(mListener != null) mListener.onAppConfigDownloaded();

			// Missing parameters keep the defaults: download content, do not download user
			// content.
			if(params != null && params.length > 0){
				mIsDownloadContent = params[0];
			}
			if(params != null && params.length > 1){
				mIsDownloadUserContent = params[1];
			}

			Log.i("Checkins", "checkins ........");

			// Without a logged-in user nothing is sent, but onPostExecute still records
			// LAST_SYNC_TIME.
			if(UserLoginHelper.isUserLoggedIn()){
				mSyncStatus = STATUS_SYNCING;
				mCityGuideClient = new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class, mThriftUrl));

				long checkInPendingPhotosCount = MPicture.countPendingCheckInPhotos();

				// For example 3 pending photos gives "( 3 " plus the photos string plus " )"
				// appended to the notification title.
				if(checkInPendingPhotosCount > 1){
					mCountPhotosString = "( " + checkInPendingPhotosCount + " " + mAppContext.mContext.getString(R.string.photos) + " )";
				}else if(checkInPendingPhotosCount == 1){
					mCountPhotosString = "( " + checkInPendingPhotosCount + " " + mAppContext.mContext.getString(R.string.photo) + " )";
				}

				// Only a run that downloads user content shows a progress notification; uploads
				// then fill 0-5% and image downloads the rest.
				if (mIsDownloadUserContent){
					initNotificationForProgressUpdates(mAppContext.mContext.getString(R.string.syncing_my_trip) + mCountPhotosString, false);
					mCheckinSyncProgressLimit = 5;
				}

				// Custom locations are created first so custom checkins uploaded next already have
				// the server id they need.
				if (!isCancelled()) createCustomLocations();
				if (!isCancelled()) deleteCheckins();
				if (!isCancelled()) deletePhotos();
				if (!isCancelled()) uploadCheckins();
				if (!isCancelled()) syncSaves(); // uploads the pending bookmark shares
				// Checkins and saves are downloaded after uploads so the server lists include this
				// run's changes.
				if (mIsDownloadUserContent) {
					if (! isCancelled()) {
						downloadAndSaveCheckins();
						downloadSaves();
					}
				}
				// Deletions are sent after the checkin uploads.
				if (!isCancelled()) deleteCustomLocations();
				if (mIsDownloadUserContent) {
					if (! isCancelled()) downloadCustomLocations();
				}

				// POI photos are sent last.
				if (!isCancelled()) uploadUserPOIPhotos();


				// Cleared so the next notification title carries no stale photo count.
				mCountPhotosString = "";
			}
			return null;
		}

		/**
		 * Uploads every pending photo of a checkin that already has a server id, then renames the
		 * cached files to match the server URLs.
		 */
		private void addPictureToCheckin(MCheckIn checkinDbObject) throws Exception {
			// Pictures of a checkin not yet on the server wait for a later run.
			if(checkinDbObject.checkInServerId > 0){
				for (MMedia pictureDbObject : checkinDbObject.mPicturesList) {
					try{
						//check if picture is a checkin picture and is pending
						if(pictureDbObject.mShare != null
								&& pictureDbObject.mShare.shareEntityType == ShareEntityTypeConst.CHECK_IN_MEDIA
								&& pictureDbObject.mShare.status == ShareStatusType.PENDING.getValue()
								&& pictureDbObject != null && pictureDbObject.largePicture != null && pictureDbObject.largePicture.length() > 0) {

							PictureUpload pictureThrift = new PictureUpload();
							ImageManagerHelper iml = new ImageManagerHelper();
							// The image is read from local storage as bytes for the upload.
							pictureThrift.data = iml.getMediaFromStorageInBytes(pictureDbObject.largePicture);

							TripJournalOptions opts = new TripJournalOptions();

							// -1 marks an upload that was already attempted
							if(pictureDbObject.mediaServerId == -1){
								opts.isRetry = true;
							}else{
								// Setting -1 and saving before the call marks the upload as
								// attempted, so if it fails or the process dies the next try is
								// sent as a retry.
								pictureDbObject.mediaServerId = -1;
								pictureDbObject.save();
							}
							opts.platform = Platform.ANDROID;


							// Returns the server picture with its id and the full-size and
							// thumbnail URLs.
							CheckInPicture pic = mCityGuideClient.addPictureToCheckIn(mAccessToken, checkinDbObject.checkInServerId, pictureThrift, true, opts);
							pictureDbObject.mediaServerId = pic.objId;
							// Renaming the cached files to names derived from the new URLs lets
							// later lookups by URL find them without a download.
							String mediaDirAbsolutePath = mAppContext.mStorageManager.mMediaDir.getAbsolutePath();
							//Rename large picture file
							File f = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(pictureDbObject.largePicture));
							if(f.exists()){
								pictureDbObject.largePicture = pic.fullsizeUrl;
								File newFile = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(pictureDbObject.largePicture));
								f.renameTo(newFile);
							}

							f = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(pictureDbObject.smallPicture));

							if(f.exists()){
								pictureDbObject.smallPicture = pic.thumbnailUrl;
								File newFile = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(pictureDbObject.smallPicture));
								//rename small picture file
								f.renameTo(newFile);
							}
							// The share is set to SUCCESS only after the picture row is saved with
							// its server data.
							pictureDbObject.save();

							pictureDbObject.mShare.status = ShareStatusType.SUCCESS.getValue();
							pictureDbObject.mShare.save();
						}
					}catch(Exception e){
						// Any failure for one picture leaves its share pending and marks the next
						// attempt as a retry; the other pictures continue.
						e.printStackTrace();
						pictureDbObject.mediaServerId = -1;
						pictureDbObject.save();
					}
				}
			}
		}

		/**
		 * Sends pending checkin deletions; a successful call marks the share done, other failures
		 * leave it pending and only print the error.
		 */
		private void deleteCheckins() {
			List<MShare> list = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.DELETE_CHECK_IN);

			for (MShare share : list) {
				try {
					System.out.println("Deleting checkin" + mCityGuideClient.removeCheckIn(mAccessToken, share.shareEntityId));
					share.status = ShareStatusType.SUCCESS.getValue();
					share.save();
				}catch (TaApiException e){
					e.printStackTrace();
				} catch (TripJournalException e){
					// An invalid checkin id means the checkin is already gone on the server, so
					// the share is marked done.
					if(e.errorCode == TripJournalExceptionErrorCode.INVALID_CHECKIN_ID){
						share.status = ShareStatusType.SUCCESS.getValue();
						share.save();
					}
					e.printStackTrace();
				}catch (TException e) {
					e.printStackTrace();
				}catch (OutOfMemoryError e){
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sends pending photo deletions; an invalid picture id counts as done, other errors go to
		 * logError and the share stays pending.
		 */
		private void deletePhotos() {
			List<MShare> list = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.DELETE_PHOTO);

			for (MShare share : list) {
				try {
					mCityGuideClient.removeCheckInPicture(mAccessToken, share.shareEntityId);
					share.status = ShareStatusType.SUCCESS.getValue();
					share.save();
				}catch (TaApiException e){
					logError(e, e.getFriendlyMessage(), e.getResolution());
					e.printStackTrace();
				} catch (TripJournalException e){
					if(e.errorCode == TripJournalExceptionErrorCode.INVALID_PICTURE_ID){
						share.status = ShareStatusType.SUCCESS.getValue();
						share.save();
					}
					logError(e, e.getFriendlyMessage(), e.getResolution());
					e.printStackTrace();
				}catch (TException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e){
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sends pending custom location deletions; unlike the checkin and photo deletions there is
		 * no invalid-id shortcut, so any error keeps the share pending.
		 */
		private void deleteCustomLocations() {

			List<MShare> list = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.DELETE_CUSTOM_POI);

			for (MShare share : list) {
				try {
					mCityGuideClient.removeCustomLocation(mAccessToken, share.shareEntityId);
					share.status = ShareStatusType.SUCCESS.getValue();
					share.save();
				} catch (TaApiException e) {
					logError(e, e.getFriendlyMessage(), e.getResolution());
					e.printStackTrace();
				} catch (TripJournalException e) {
					logError(e, e.getFriendlyMessage(), e.getResolution());
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Creates each pending custom location on the server and stores the returned server id on
		 * the local POI.
		 */
		private void createCustomLocations() {

			try {
				CustomLocation customLocation;
				List<MShare> list = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.CUSTOM_POI);
				for (MShare share : list) {
					try{
						MUserPointOfInterest userPoi = MUserPointOfInterest.getById(share.shareEntityId);


						TripJournalOptions opts = new TripJournalOptions();

						// Same retry marker as checkins: -1 means a previous attempt was made.
						if(userPoi.pointOfInterestServerId == -1){
							opts.isRetry = true;
						}else{
							userPoi.pointOfInterestServerId = -1;
							userPoi.save();
						}

						opts.platform = Platform.ANDROID;
						// A null address is sent as an empty string.
						String address = "";

						if(userPoi.address != null){
							address = userPoi.address;
						}

						// A null result leaves the share pending for the next run.
						customLocation = mCityGuideClient.createCustomLocation(mAccessToken, userPoi.name, address, new Coordinate(userPoi.latitude, userPoi.longitude), mAppContext.mCityGuideId, opts);
						if(customLocation != null){

							userPoi.pointOfInterestServerId = customLocation.objId;
							userPoi.save();

							share.status = ShareStatusType.SUCCESS.getValue();
							share.save();
						}
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#CustomLocationCreation", e.getMessage());
					}catch (TaApiException e) {
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(TripJournalException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Replaces mCustonLocations with the server list and inserts locations whose server id is
		 * not yet local; updateMainDbContent later reads this list.
		 */
		private void downloadCustomLocations() {
			try {
				mCustonLocations = mCityGuideClient.getCustomLocations(mAccessToken, mAppContext.mCityGuideId);
				for (CustomLocation cl : mCustonLocations) {
					MUserPointOfInterest userPoi = new MUserPointOfInterest(cl);
					// Lookup by server id keeps repeated syncs from inserting duplicates.
					MUserPointOfInterest existingPoi = MUserPointOfInterest.getByServerId(userPoi.pointOfInterestServerId);
					if(existingPoi == null){
						userPoi.save();
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (TaApiException e) {
				logError(e, e.getFriendlyMessage(), e.getResolution());
				e.printStackTrace();
			} catch (TripJournalException e) {
				logError(e, e.getFriendlyMessage(), e.getResolution());
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends new checkins, then updates of existing checkins, then photos added to existing
		 * checkins, sharing one progress count across the three lists.
		 */
		private void uploadCheckins() {
			try {
				// Both entity-type values are queried; checkins with the second value are sent
				// through customCheckIn against a user POI.
				List<MCheckIn> checkins = MCheckIn.fetchAllPendingCheckInsByEntityType(1585167L);
				List<MCheckIn> customCheckins = MCheckIn.fetchAllPendingCheckInsByEntityType(131072L);

				checkins.addAll(customCheckins);

				List<MShare> updatedCheckinsToBeShared = MShare.fetchPendingSharesForUpdatedCheckins();
				List<MShare> checkinPhotosAdded = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.CHECK_IN_MEDIA);
				MCheckIn checkinDbObject;
				MUserPointOfInterest poi = null;
				MShare share;
				MMedia picture;
				CheckIn checkIn;
				String comment;
				String utcDate;
				ShareEvent shareEvent;
				// For example 3 new, 1 updated and 1 photo share give 5; each loop publishes only
				// after at least one item, so the division never sees zero.
				int totalCheckins = checkins.size() + updatedCheckinsToBeShared.size() + checkinPhotosAdded.size();
				int count = 0;
				publishProgress(0, SYNC_PROGRESS_MAX);

				//Create the pending checkins, upload their pictures and post their shares
				for (int i = 0; i < checkins.size(); i++) {
					try{
						checkinDbObject = checkins.get(i);
						//Thrift
						checkIn = null;
						utcDate = checkinDbObject.date;
						comment = null;
						if(checkinDbObject.comment != null && checkinDbObject.comment.trim().length() > 0){
							comment = checkinDbObject.comment;
						}
						TripJournalOptions opts = new TripJournalOptions();

						// -1 marks an upload already attempted; otherwise it is set and saved
						// before the call so a crash still leaves the marker.
						if(checkinDbObject.checkInServerId == -1){
							opts.isRetry = true;
						}else{
							checkinDbObject.checkInServerId = -1;
							checkinDbObject.save();
						}

						opts.platform = Platform.ANDROID;

						// A custom checkin waits while its user POI has no server id, since
						// checkIn stays null.
						if(checkinDbObject.entityType == 131072L){
							poi = MUserPointOfInterest.getById(checkinDbObject.entityId);
							if(poi != null && poi.pointOfInterestServerId > 0){
								checkIn = mCityGuideClient.customCheckIn(mAccessToken, poi.pointOfInterestServerId, utcDate, true, comment, new Coordinate(checkinDbObject.latitude, checkinDbObject.longitude), opts);
							}
						}else{
							checkIn = mCityGuideClient.checkIn(mAccessToken, checkinDbObject.entityId, utcDate, true, comment, new Coordinate(checkinDbObject.latitude, checkinDbObject.longitude), opts);
						}

						// A zero or missing server id counts as failure and the checkin stays
						// pending.
						if(checkIn != null && checkIn.objId != 0){
							checkinDbObject.tripJournalServerId = checkIn.tripJournalId;
							checkinDbObject.checkInServerId = checkIn.objId;

							checkinDbObject.save();

							// Pictures and shares are loaded now so the new server id can be used
							// to upload photos and post shares.
							checkinDbObject.fetchPictures();
							checkinDbObject.fetchShares();

							//Upload photos
							addPictureToCheckin(checkinDbObject);

							//Post checkin shares to facebook
							for (MShare metaShare : checkinDbObject.mShares) {
								//check if share is a facebook share
								if(metaShare.shareType == ShareType.FACEBOOK.getValue()
										&& metaShare.shareEntityType != ShareEntityTypeConst.CHECK_IN_MEDIA) {

									Log.i("Checkins", "posting to Facebook......create checkins ........" + checkinDbObject.checkInServerId);
									shareEvent = mCityGuideClient.shareCheckInToFacebook(UserLoginHelper.getUserFBToken(), checkinDbObject.checkInServerId);
									if(shareEvent != null && shareEvent.objId != null){
										metaShare.status = ShareStatusType.SUCCESS.getValue();
										metaShare.save();
									}
									Log.i("Checkins", "posting to Facebook......create checkins ........done");
								}else if(metaShare.shareType == ShareType.TRIPADVISOR.getValue()
										&& metaShare.shareEntityType != ShareEntityTypeConst.CHECK_IN_MEDIA
										&& checkinDbObject.checkInServerId != 0) {
									// A TRIPADVISOR share is done once the checkin exists on the
									// server, so no further request is sent.
									metaShare.status = ShareStatusType.SUCCESS.getValue();
									metaShare.save();
								}
							}
						}

					}catch(OutOfMemoryError e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#UploadCheckins", e.getMessage());
					}catch (TaApiException e) {
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(TripJournalException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(FacebookApiException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(Exception e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "ERROR#UploadCheckins", e.getMessage());
					}

					count++;
					// For example with 5 items and limit 100, the first item gives 20%; with limit
					// 5 it gives 1%.
					publishProgress((int) (((double) count/totalCheckins)*mCheckinSyncProgressLimit),SYNC_PROGRESS_MAX);
				}

				//Checkins updated to be shared on TA or facebook
				for (int i = 0; i < updatedCheckinsToBeShared.size(); i++) {
					// Updated checkins are sent only when the checkin already has a server id;
					// otherwise the share waits.
					share = updatedCheckinsToBeShared.get(i);
					try{
						checkinDbObject = MCheckIn.getById(share.shareEntityId);

						if(checkinDbObject.checkInServerId > 0){

							if(share.shareType == ShareType.TRIPADVISOR.getValue()){//TripAdvisor share

								checkinDbObject.fetchPictures();
								//Photos are uploaded only to TripAdvisor
								addPictureToCheckin(checkinDbObject);

								// Only the action time, server id and comment are sent; a blank
								// comment is sent as null.
								checkIn = new CheckIn();
								utcDate = checkinDbObject.date;

								checkIn.actionTime = utcDate;
								checkIn.objId = checkinDbObject.checkInServerId;
								comment = null;
								if(checkinDbObject.comment != null && checkinDbObject.comment.trim().length() > 0){
									comment = checkinDbObject.comment;
								}
								checkIn.comment = comment;

								// The share is marked done only when the update returns a checkin.
								CheckIn checkin = mCityGuideClient.updateCheckIn(mAccessToken, checkIn);

								if(checkin != null){
									share.status = ShareStatusType.SUCCESS.getValue();
									share.save();
								}
							}else if(share.shareType == ShareType.FACEBOOK.getValue()){//Facebook share

								System.out.println("checkinDbObject.checkInServerId =" + checkinDbObject.checkInServerId);

								// Posts the existing server checkin to the user's FACEBOOK account
								// with their token.
								shareEvent = mCityGuideClient.shareCheckInToFacebook(UserLoginHelper.getUserFBToken(), checkinDbObject.checkInServerId);

								if(shareEvent != null && shareEvent.objId != null){
									share.status = ShareStatusType.SUCCESS.getValue();
									share.save();
								}
							}
						}
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#UpdateCheckins", e.getMessage());
					}catch (TaApiException e) {
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(TripJournalException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(FacebookApiException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(Exception e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "ERROR#UpdateCheckins", e.getMessage());
					}

					count++;
					publishProgress((int) (((double) count/totalCheckins)*mCheckinSyncProgressLimit),SYNC_PROGRESS_MAX);
				}

				//Photos of checkins to be shared to TA (checkin update only)
				for (int i = 0; i < checkinPhotosAdded.size(); i++) {
					share = checkinPhotosAdded.get(i);
					try{
						// The media row's entityTypeId is used as the local checkin id.
						picture = Model.getById(MMedia.class, share.shareEntityId);

						if(picture != null && share.shareType == ShareType.TRIPADVISOR.getValue()){
							checkinDbObject = MCheckIn.getById(picture.entityTypeId);

							checkinDbObject.fetchPictures();//Take all
							addPictureToCheckin(checkinDbObject);//Take all pending
						}else{
							share.status = ShareStatusType.SUCCESS.getValue();//If picture is no more : update status to success
							share.save();
						}
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#UpdateCheckinsPhotos", e.getMessage());
					}catch (TaApiException e) {
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(TripJournalException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(FacebookApiException e){
						logError(e, e.getFriendlyMessage(), e.getResolution());
					}catch(Exception e){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("ContentSyncHelper", "ERROR#UpdateCheckinsPhotos", e.getMessage());
					}

					count++;
					publishProgress((int) (((double) count/totalCheckins)*mCheckinSyncProgressLimit),SYNC_PROGRESS_MAX);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Downloads missing large and small pictures of the given checkins and reports progress
		 * from mCheckinSyncProgressLimit up to 100.
		 */
		private void downloadAllCheckInImages(List<MCheckIn> checkins){
			int count = 0;
			// Pictures check out and download
			ImageManagerHelper ils = new ImageManagerHelper();
			for (MCheckIn cin : checkins) {
				if(cin.mPicturesList != null){
					for (MMedia picture : cin.mPicturesList) {
						if(picture != null){
							try {
								if(picture.largePicture != null && picture.largePicture.length() > 0){
									//Check if large picture is missing, DL it
									String mediaDirAbsolutePath = mAppContext.mStorageManager.mMediaDir.getAbsolutePath();
									File f = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(picture.largePicture));
									// Each picture is downloaded only if its local file is
									// missing; a failed picture is printed and skipped.
									if(!f.exists()){
										downloadImage(ils, picture.largePicture);
									}

									if(picture.smallPicture != null && picture.smallPicture.length() > 0){
										//Check if small picture is missing, DL it
										f = new File(mediaDirAbsolutePath + "/" + ImageManagerHelper.getImageFormatedName(picture.smallPicture));
										if(!f.exists()){
											downloadImage(ils, picture.smallPicture);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} catch(OutOfMemoryError e){
								e.printStackTrace();
							}
						}
					}
				}
				count++;
				// The denominator is mCheckIns.size(), equal to the list size because saveCheckins
				// builds one entry per server checkin; for example limit 5 and 10 of 20 done gives
				// 5 + 0.5 * 95 = 52.
				publishProgress((int) (mCheckinSyncProgressLimit + (((double) count/mCheckIns.size())*(SYNC_PROGRESS_MAX - mCheckinSyncProgressLimit))), SYNC_PROGRESS_MAX);
			}
			// The list is cleared when done; mCheckIns still holds the server data for the
			// database rebuild.
			checkins.clear();//Free memory
		}

		private void downloadAndSaveCheckins() {
			try {
				// Stored in the shared field so updateMainDbContent can rebuild checkins later.
				mCheckIns = mCityGuideClient.getCheckIns(mAccessToken, mAppContext.mCityGuideId);
				List<MCheckIn> savedCheckIns = saveCheckins();
				downloadAllCheckInImages(savedCheckIns);
				System.out.println(mCheckIns);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#getCheckins", e.getMessage());
			}catch(TaApiException e){
				logError(e, e.getFriendlyMessage(), e.getResolution());
				e.printStackTrace();
			}catch(TripJournalException e){

				logError(e, e.getFriendlyMessage(), e.getResolution());
				e.printStackTrace();
			}catch(TException e){
				e.printStackTrace();
			}
		}

		/**
		 * Sends each pending bookmark share with the call that matches its entity and share type;
		 * unmatched combinations and false results stay pending.
		 */
		private void syncSaves() {
			List<MShare> shares = MShare.fetchPendingBookmarks();

			MShare share;
			int count = 0;
			for (int i = 0; i < shares.size(); i++) {
				share = shares.get(i);
				try{
					boolean isSuccess = false;
					// POI and tour saves can go to TRIPADVISOR or FACEBOOK; unsaves are sent only
					// for TRIPADVISOR.
					if(share.shareEntityType == ShareEntityTypeConst.POI_SAVE && share.shareType == ShareType.TRIPADVISOR.getValue()){
						isSuccess = mCityGuideClient.saveLocation(mAccessToken, share.shareEntityId);
					}else if(share.shareEntityType == ShareEntityTypeConst.POI_SAVE && share.shareType == ShareType.FACEBOOK.getValue()){
						isSuccess = mCityGuideClient.shareSaveToFacebook(UserLoginHelper.getUserFBToken(), share.shareEntityId);
					}else if(share.shareEntityType == ShareEntityTypeConst.POI_UNSAVE && share.shareType == ShareType.TRIPADVISOR.getValue()){
						isSuccess = mCityGuideClient.unsaveLocation(mAccessToken, share.shareEntityId);
					}else if(share.shareEntityType == ShareEntityTypeConst.TOUR_SAVE && share.shareType == ShareType.TRIPADVISOR.getValue()){
						isSuccess = mCityGuideClient.saveTour(mAccessToken, share.shareEntityId);
					}else if(share.shareEntityType == ShareEntityTypeConst.TOUR_SAVE && share.shareType == ShareType.FACEBOOK.getValue()){
						isSuccess = mCityGuideClient.shareTourSaveToFacebook(UserLoginHelper.getUserFBToken(), share.shareEntityId);
					}else if(share.shareEntityType == ShareEntityTypeConst.TOUR_UNSAVE && share.shareType == ShareType.TRIPADVISOR.getValue()){
						isSuccess = mCityGuideClient.unsaveTour(mAccessToken, share.shareEntityId);
					}

					if(isSuccess){
						share.status = ShareStatusType.SUCCESS.getValue();
						share.save();
					}
					// Reports progress against the cached total of pending items.
					publishProgress(count, (int) mItemsToSyncCount);
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}catch (TaApiException e) {
					logError(e, e.getFriendlyMessage(), e.getResolution());
				}catch(TripJournalException e){
					logError(e, e.getFriendlyMessage(), e.getResolution());
				}catch(FacebookApiException e){
					logError(e, e.getFriendlyMessage(), e.getResolution());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		// Replaces the local bookmarks with the user's saves and tour saves from the server
		private void downloadSaves() {
			try {
				// The server list is fetched before local bookmarks are deleted, so a failed
				// request keeps the existing bookmarks.
				mSaves = mCityGuideClient.getSaves(mAccessToken, mAppContext.mCityGuideId);
				MBookmark.deleteAll();
				saveMySaves();

				//Get tour saves
				mTourSaves = mCityGuideClient.getTourSaves(mAccessToken, mAppContext.mCityGuideId);
				saveTourSaves();
			}catch(TaApiException e){
				logError(e, e.getFriendlyMessage(), e.getResolution());
			}catch(TripJournalException e){
				logError(e, e.getFriendlyMessage(), e.getResolution());
			}catch(TException e){
				e.printStackTrace();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#getCheckins", e.getMessage());
			}catch(Exception e){
				e.printStackTrace();
				AnalyticsHelper.trackEvent("ContentSyncHelper", "ERROR#getCheckins", e.getMessage());
			}
		}

		/**
		 * Uploads each pending user POI photo; a share whose picture is missing is marked done
		 * without a request.
		 */
		private void uploadUserPOIPhotos(){
			MShare userPOIPhotoShare;
			MMedia media;
			List<MShare> userShares = MShare.fetchPendingSharesByShareEntityType(ShareEntityTypeConst.ADD_POI_PHOTO);
			for (int i = 0; i < userShares.size(); i++) {
				userPOIPhotoShare = userShares.get(i);
				try{
					// The share's entity id is the local picture id.
					media = MPicture.getById(userPOIPhotoShare.shareEntityId);
					if(media == null){//If picture is no more : update status to success
						userPOIPhotoShare.status = ShareStatusType.SUCCESS.getValue();
						userPOIPhotoShare.save();
						continue;
					}
					PictureUpload pictureUploadThrift = new PictureUpload();
					ImageManagerHelper iml = new ImageManagerHelper();
					pictureUploadThrift.data = iml.getMediaFromStorageInBytes(media.largePicture);
					pictureUploadThrift.caption = media.description;
					TAPhoto taPhoto = null;
					int entityId;
					if(DebugHelper.isApplicationDebuggable(mAppContext.mContext)){//debuggable builds upload to a fixed test location
						entityId = 104675;
					}else{
						entityId = media.entityTypeId;
					}

					// The photo goes to the entity id chosen above.
					taPhoto = mCityGuideClient.addPhoto(mAccessToken, entityId , pictureUploadThrift);
					System.out.println("Photo Response = " + taPhoto.objId);
					// The share is marked done only when the server returned a photo id.
					if(taPhoto.isSetObjId()){
						userPOIPhotoShare.status = ShareStatusType.SUCCESS.getValue();
						userPOIPhotoShare.save();
					}
				}catch(TaApiException e){
					logError(e, e.getFriendlyMessage(), e.getResolution());
					e.printStackTrace();
				}catch(OutOfMemoryError e){
					e.printStackTrace();
					AnalyticsHelper.trackEvent("ContentSyncHelper", "THRIFT_OUT_OF_MEMORY_ERROR#uploadUserPOIPhotos", e.getMessage());
				}catch(TException e){
					e.printStackTrace();
				}
			}
		}

		/**
		 * Keeps the first error whose resolution lacks the IGNORE bit as the message shown after
		 * the run; errors with the IGNORE bit or no resolution are sent to analytics instead.
		 */
		private void logError(Exception e, String friendlyMessage, Integer resolution) {
			try{
				if(e != null){
					e.printStackTrace();
				}

				// Tests the IGNORE bit in the resolution flags, so other bits set alongside it do
				// not matter.
				if(resolution != null && (resolution & ErrorResolution.IGNORE.getValue()) != ErrorResolution.IGNORE.getValue()){

					// Only the first such error is kept; later ones do not overwrite it.
					if(mErrorMessage == null && mResolution == null){
						if(friendlyMessage != null){
							mErrorMessage = friendlyMessage;
						}
						mResolution = resolution;
					}
				}else{
					if(e != null){
						e.printStackTrace();
						AnalyticsHelper.trackEvent("Content Sync Error", "ERROR", e.getMessage());
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The pending count is refreshed after uploads so the UI shows what is left.
			setItemsToSyncCount();
			// Recorded even when errors occurred or no user was logged in; setStatusForSync uses
			// it to report a completed sync.
			PreferenceHelper.set(mContext, "LAST_SYNC_TIME", System.currentTimeMillis());

			mSyncStatus = STATUS_SYNC_COMPLETE;

			// The sync counts as failed only when a listener is present to receive the error
			// message.
			if(mListener != null && mErrorMessage != null && mErrorMessage.length() > 0 && mResolution != null){//On errors from this step (syncing contents)
				mSyncStatus = STATUS_SYNC_FAILED;
				mSyncErrorStatus = ERROR_STATUS_SYNC;
				mListener.onContentSyncError(mErrorMessage, mResolution);
			}
			// A run that downloads content goes on to the app content download, which reuses the
			// notification and service.
			if (mIsDownloadContent) {
				downloadContentUpdate(); // download all content
			} else {
				uploadFinished(mIsDownloadUserContent);
			}

			// Reported even after a sync error, so listeners must check mSyncStatus.
			if(mListener != null) {
				mListener.onStepCompleteSuccessfully(STEP_SYNC);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			try{
				// progress[0] is the percentage; progress[1] is 100 for checkins or the pending
				// item count for saves.
				mCurrentProgress = progress[0];
				mTotalSize = progress[1];
				String progressDetail = "(" + mCurrentProgress + "%)";

				// The notification is updated only when this run created one, that is when it
				// downloads user content.
				if(mCurrentProgress <= 99 && mNotification != null && mIsDownloadUserContent){
					mNotification.updateProgress(mCurrentProgress,
							mNotification.getTitle(), progressDetail);
				}
				if(mListener != null) {
					mListener.contentUpdateProgress(mCurrentProgress, mTotalSize);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			// Removes the sync notification when the task is cancelled.
			if(mNotification != null){
				mNotification.cancel();
			}
		}
	}
}
