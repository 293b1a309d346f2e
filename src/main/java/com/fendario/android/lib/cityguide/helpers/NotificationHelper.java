/*
 * Builds and posts a status-bar notification, either a custom progress layout or a plain message,
 * always under the fixed id NOTIFICATION_PROGRESS_ID, so each post replaces the previous one. A
 * create method must run before updateProgress or setNotificationFlags, because those work on the
 * notification it stores. setPendingIntent must be called before the create method for the intent
 * to be attached. The seven-argument constructor supplies the layout and view ids that the
 * progress methods need, while the three-argument one leaves them zero and suits message
 * notifications.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationHelper {
    public static final int NOTIFICATION_PROGRESS_ID = 100001;

    private Context mContext;
    private NotificationManager mNotificationManager;

    /**
     * View ids inside the custom layout, set only by the seven-argument constructor.
     */
    private int mTitleId;
    private int mProgressBarTextDetail;
    private int mProgressBarId;
    /**
     * Ticker and title text; updateProgress replaces it with the latest title.
     */
    private String mTitle;
    private int mIconId;
    private PendingIntent mPendingIntent;
    /**
     * Most recently created notification, which updateProgress edits and reposts.
     */
    private Notification mNotification;
    private int mLayoutResId;

    /**
     * @param context                  context
     * @param title                    title
     * @param layoutResId              notification layout resource identifier
     * @param notificationIconId       notification icon resource identifier
     * @param titleId                  title widget identifier
     * @param progressBarTextDetailsId progress detail text widget identifier
     * @param progressBarId            progress bar identifier
     */
    public NotificationHelper(Context context, String title, int layoutResId, int notificationIconId, int titleId, int progressBarTextDetailsId, int progressBarId) {
        mContext = context;
        mTitleId = titleId;
        mProgressBarTextDetail = progressBarTextDetailsId;
        mProgressBarId = progressBarId;
        mTitle = title;
        mIconId = notificationIconId;
        mLayoutResId = layoutResId;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationHelper(Context context, String title, int notificationIconId) {
        mContext = context;
        mTitle = title;
        mIconId = notificationIconId;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }

    public void createNotificationForProgressUpdates(boolean notify) {
        mNotification = new Notification();
        mNotification.contentIntent = mPendingIntent;
        mNotification.tickerText = mTitle;
        mNotification.icon = mIconId;

        final RemoteViews expandedView = new RemoteViews(mContext.getPackageName(), mLayoutResId);
        // The bar is determinate with a maximum of 100 and starts empty; updateProgress fills it
        // in.
        expandedView.setProgressBar(mProgressBarId, 100, 0, false);
        expandedView.setTextViewText(mTitleId, mTitle);
        mNotification.contentView = expandedView;

        if (notify) {
            mNotificationManager.notify(NOTIFICATION_PROGRESS_ID, mNotification);
        }
    }

    public void createNotificationForMessage(boolean notify, int flags) {
        mNotification = new Notification();
        mNotification.contentIntent = mPendingIntent;
        mNotification.tickerText = mTitle;
        mNotification.icon = mIconId;

        // Uses the standard layout, with the title and an empty detail line.
        mNotification.setLatestEventInfo(mContext, mTitle,
                "", mPendingIntent);

        // A negative flags value keeps the notification's default flags.
        if (flags > -1) {
            mNotification.flags = flags;
        }
        if (notify) {
            mNotificationManager.notify(NOTIFICATION_PROGRESS_ID, mNotification);
        }
    }

    /**
     * Needs a prior createNotificationForProgressUpdates, whose content view holds the progress
     * bar and texts; progress is a value from 0 to 100. Each call reposts under the same id,
     * updating the shown notification in place.
     */
    public void updateProgress(int progress, String title, String progressDetails) {
        mTitle = title;
        mNotification.contentView.setProgressBar(mProgressBarId, 100, progress, false);
        mNotification.contentView.setTextViewText(mProgressBarTextDetail, progressDetails);
        mNotification.contentView.setTextViewText(mTitleId, title);
        mNotificationManager.notify(NOTIFICATION_PROGRESS_ID, mNotification);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Changes only the stored notification; the change shows once it is next posted, for example
     * by updateProgress.
     */
    public void setNotificationFlags(int flags) {
        if (mNotification != null) {
            mNotification.flags = flags;
        }
    }

    /**
     * Removes whichever notification was last posted under the shared id.
     */
    public void cancel() {
        mNotificationManager.cancel(NOTIFICATION_PROGRESS_ID);
    }
}
