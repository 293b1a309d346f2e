/*
 * Decides when to invite the user to write a review and routes the answer. The constructor loads a
 * page-view count from preferences. Once that count reaches SHOW_WRITE_REVIEW_PROMPT_PAGE_VIEW,
 * showWriteReviewPromptDialogIfNeeded runs HaveBeenThereTask, which fetches recent have-been-there
 * places off the main thread. With at least MIN_LIMIT places and the user in the city, it opens
 * CustomDialogActivity for a result. The caller's result handling must pass through
 * handleActivityResult, where OK and CANCELED both store -1 to switch the prompt off for good;
 * otherwise saveCount persists the count.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.activities.HaveBeenThereActivity;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.List;

public class WriteReviewPromptHelper {
    public static final int INTENT_REQUEST_CODE = 66668;
    public static final int SHOW_WRITE_REVIEW_PROMPT_PAGE_VIEW = 20;

    private static final int MIN_LIMIT = 3;

    /**
     * Page views counted toward the prompt, with -1 meaning the prompt is switched off; this class
     * only reads, resets and persists it and never increases it.
     */
    public int mAppPageViewCount = 0;

    /**
     * Set only when the prompt is triggered and used later by the task and by positiveResponse, so
     * it must be the activity that will receive the dialog result.
     */
    private Activity mActivity;

    public WriteReviewPromptHelper(Context aContext) {
        // A missing preference leaves the count at 0, while a stored -1 carries the disabled state
        // across launches.
        Integer count = (Integer) PreferenceHelper
                .get(aContext, "COUNT_PAGE_VIEW_FOR_WRITE_REVIEW");
        if (count != null) {
            mAppPageViewCount = count;
        }
    }

    public void showWriteReviewPromptDialogIfNeeded(Activity aActivity) {
        if (mAppPageViewCount >= SHOW_WRITE_REVIEW_PROMPT_PAGE_VIEW) {
            mActivity = aActivity;
            HaveBeenThereTask task = new HaveBeenThereTask();
            task.execute();
            // Reset in memory only, whether or not the dialog ends up shown, so the next prompt
            // needs another 20 counted views; saveCount writes the reset out.
            mAppPageViewCount = 0;
        }
    }

    public void positiveResponse(Activity aContext) {
        // Disabling comes first so the -1 is saved even if starting the activity or tracking
        // throws.
        disablePrompt(aContext.getApplicationContext());

        try {
            Intent intent = new Intent(mActivity, HaveBeenThereActivity.class);
            mActivity.startActivity(intent);
            AnalyticsHelper.trackPopupEvent(aContext, "ReviewPromptButtonClick",
                    "WriteReview", null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void negativeResponse(Activity aContext) {
        // Disabled before tracking for the same reason as in positiveResponse.
        disablePrompt(aContext.getApplicationContext());

        try {
            AnalyticsHelper
                    .trackPopupEvent(aContext, "ReviewPromptButtonClick",
                            "NotNow", null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disablePrompt(Context aContext) {
        // -1 stays below the threshold checked in showWriteReviewPromptDialogIfNeeded, and
        // saveCount refuses to overwrite it.
        mAppPageViewCount = -1;
        PreferenceHelper.set(
                aContext,
                "COUNT_PAGE_VIEW_FOR_WRITE_REVIEW",
                mAppPageViewCount);
    }

    public void saveCount(Context aContext) {
        // A negative count means disabled, so skipping the write keeps the stored -1 intact.
        if (mAppPageViewCount >= 0) {
            PreferenceHelper.set(
                    aContext,
                    "COUNT_PAGE_VIEW_FOR_WRITE_REVIEW",
                    mAppPageViewCount);
        }
    }

    public void handleActivityResult(Activity aActivity, int intentCode, int resultCode) {
        if (intentCode == INTENT_REQUEST_CODE) {
            // Result codes other than OK and CANCELED leave the prompt enabled.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    positiveResponse(aActivity);
                    break;
                case Activity.RESULT_CANCELED:
                    negativeResponse(aActivity);
                    break;
            }
        }
    }

    class HaveBeenThereTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute; it stays 0 unless the query
         * returns at least MIN_LIMIT places.
         */
        int mResultCount = 0;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<MPointOfInterest> recentList = MRecent.getHaveBeenThere
                        (MIN_LIMIT, SHOW_WRITE_REVIEW_PROMPT_PAGE_VIEW);
                if (recentList != null && recentList.size() >= MIN_LIMIT) {
                    mResultCount = recentList.size();
                }
                recentList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the main thread and needs both conditions, so 5 places with the user
                // never in the city shows nothing.
                if (mResultCount >= MIN_LIMIT
                        && CGContext.getInstance().mLocationListener.isUserHasBeenInCity()) {
                    Intent intent = new Intent(mActivity, CustomDialogActivity.class);
                    intent.putExtra("DIALOG_TITLE",
                            mActivity.getString(R.string.write_review));
                    intent.putExtra("DIALOG_MESSAGE_3",
                            mActivity.getString(R.string.write_review_prompt_msg));
                    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE"
                            , mActivity.getString(R.string.ok));
                    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE"
                            , mActivity.getString(R.string.not_now));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // INTENT_REQUEST_CODE ties the dialog's answer back to handleActivityResult.
                    mActivity.startActivityForResult(intent, INTENT_REQUEST_CODE);
                    mActivity.overridePendingTransition(R.anim.fade_in, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
