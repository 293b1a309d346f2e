/*
 * Shares the user's trip journal for the current city either as a Facebook feed post or by email.
 * shareTripJournal starts FBPostToWallAsyncTask: it shows a progress dialog, fetches the journal
 * id over Thrift in the background, then passes that id to the Facebook or email path according to
 * the mode. Both paths build a journal link whose host depends on whether the app is debuggable.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournal;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalException;
import com.fendario.android.lib.common.helpers.DebugHelper;

import org.apache.thrift.TException;

import java.util.List;

public class TripJournalHelper {

    /**
     * Created once per helper, and its Facebook instance opens the feed dialog.
     */
    private FacebookHelper mFacebookHelper;

    public TripJournalHelper() {
        mFacebookHelper = new FacebookHelper();
    }


    /**
     * Mode 1 selects the Facebook post, and any other value selects email. The activity and mode
     * are set before execute() because onPreExecute already needs the activity.
     */
    public void shareTripJournal(final Activity activity, int mode) {
        FBPostToWallAsyncTask fbAsyncTask = new FBPostToWallAsyncTask();
        fbAsyncTask.setActivity(activity);
        fbAsyncTask.setMode(mode);
        fbAsyncTask.execute();

    }


        private void postTripJournalToWallWithWebDialog(final Activity activity, Integer tripjournalId) {

        // Both a null id from a failed lookup and a non-positive id end in the error toast without
        // opening a dialog.
        if (tripjournalId != null && tripjournalId > 0) {
            Bundle params = new Bundle();

            params.putString("name", activity.getString(R.string.share_my_journal_name, activity.getString(R.string.app_name)));
            params.putString("description", activity.getString(R.string.share_my_journal_description, activity.getString(R.string.app_name)));
            // The image URL is built from the city's normalized name plus ".png".
            params.putString("picture", "http://cdn.maps.example/cityapps/maps/overview/" + CGContext.getInstance().mCityNameNormalized + ".png");

            //Mask url with custom url
            if (DebugHelper.isApplicationDebuggable(activity)) {
                // Debuggable builds link to the staging journal host, and release builds to the
                // production one.
                params.putString("link", "http://staging.journals.example/journals/" + tripjournalId + "&origin=cg_android");
            } else {
                params.putString("link", "http://journals.example/journals/" + tripjournalId + "&origin=cg_android");
            }

            // Both Facebook error callbacks show the same error toast, and cancelling shows
            // nothing.
            mFacebookHelper.mFacebook.dialog(activity, "stream.publish", params, new Facebook.DialogListener() {

                @Override
                public void onFacebookError(FacebookError e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_posting_tripjournal, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(DialogError e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_posting_tripjournal, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Bundle values) {
                    Toast.makeText(activity, R.string.trip_journal_shared_successfully, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                }
            });
        } else
            Toast.makeText(activity.getApplicationContext(), R.string.error_posting_tripjournal, Toast.LENGTH_SHORT).show();

    }

    /**
     * This is only called with a non-null id.
     */
    public void shareViaEmail(final Activity activity, int tripjournalId){

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");

        try {
            String firstName = UserLoginHelper.getFirstName();
            String signatureMsg = "";

            // A first name N gives the subject prefix "N's " and the signature " \n- N". A missing
            // or empty name leaves both empty.
            if (firstName != null && firstName.length() > 0) {
                signatureMsg = " \n- "+ firstName;
                firstName += "'s ";
            } else {
                firstName = "";
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, firstName + activity.getString(R.string.share_my_journal_name, activity.getString(R.string.app_name)));

            //Mask url with custom url
            String url;
            // The link is chosen the same way as in the Facebook post, by whether the app is
            // debuggable.
            if (DebugHelper.isApplicationDebuggable(activity)) {
                url = "http://staging.journals.example/journals/" + tripjournalId + "&origin=cg_android";
            } else {
                url = "http://journals.example/journals/" + tripjournalId + "&origin=cg_android";
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.share_trip_journal_email_message, activity.getString(R.string.app_name)) + " " + url + signatureMsg);


        }catch(Exception ex) { ex.printStackTrace();}


        // The chooser opens even if building the extras threw, in which case the email has no
        // subject or text.
        activity.startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * An AsyncTask that carries its activity and mode as fields set before execute(). It returns
     * the journal id, or null on any failure.
     */
    class FBPostToWallAsyncTask extends AsyncTask<Void, Integer, Integer> {

        Activity mActivity;

        public Activity getActivity() {
            return mActivity;
        }

        public void setActivity(Activity activity) {
            this.mActivity = activity;
        }

        int mMode;

        public void setMode(int mode) {
            this.mMode = mode;
        }

        private ProgressDialog progressDialog;

        String mThriftUrl;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, and needs mActivity already set.
            progressDialog = ProgressDialog.show(mActivity, "", mActivity
                    .getString(R.string.initializing));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            String url = "";
            CGContext AppContext = CGContext.getInstance();
            // The same beta or production endpoint choice as in review submission.
            if (DebugHelper.isApplicationDebuggable(AppContext.mContext))
                url = AppContext.mConfig.getProperty("BETA_API_THRIFT_URL");
            else
                url = AppContext.mConfig.getProperty("API_THRIFT_URL");

            CityGuideService.Client cityGuideClient = new CityGuideService.Client(
                    TProtocolService.getHttpProtocol(
                            CityGuideService.class, url));
            String accessToken = UserLoginHelper.getUserToken();
            try {
                // The journals are requested for the current city's guide id.
                List<TripJournal> tripJournals = cityGuideClient.getTripJournals(accessToken,
                        CGContext.getInstance().mCityGuideId);
                // Shares the first journal returned for this city. An empty list returns null,
                // which onPostExecute treats as a failed lookup.
                if (tripJournals.isEmpty()) {
                    return null;
                }
                TripJournal tripJournal = tripJournals.get(0);

                return tripJournal.objId;
            } catch (TaApiException e) {
                // Each Thrift failure dismisses the dialog and falls through to return null.
                progressDialog.dismiss();
                e.printStackTrace();
            } catch (TripJournalException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            } catch (TException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Integer tripjournalId) {
            super.onPostExecute(tripjournalId);
            // Dismissed here on every outcome, including a failed lookup.
            progressDialog.dismiss();
            // Mode 1 passes even a null id on, and the Facebook path reports that case itself. The
            // email path is taken only when there is an id.
            if (mMode == 1) {
                postTripJournalToWallWithWebDialog(mActivity, tripjournalId);
            } else if (tripjournalId != null) {
                shareViaEmail(mActivity, tripjournalId);
            } else {
                // journal lookup failed
                Toast.makeText(mActivity.getApplicationContext(), R.string.error_posting_tripjournal, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
