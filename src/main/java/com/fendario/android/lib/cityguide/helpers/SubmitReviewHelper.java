/*
 * Submits a user review through the Thrift CityGuideService and folds every outcome into a
 * SubmitReviewResult instead of throwing. It picks the beta or production endpoint by whether the
 * app is debuggable. It converts the visit date and type into the API's forms, then calls
 * writeReview. After success it may also share the review to Facebook and upload analytics. Each
 * failure kind fills different error fields and is also logged through trackError.
 */
package com.fendario.android.lib.cityguide.helpers;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.UserReviewConst;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiExceptionErrorCode;
import com.fendario.android.lib.cityguide.services.thrift.gen.TypeOfVisit;
import com.fendario.android.lib.cityguide.services.thrift.gen.WriteReviewException;
import com.fendario.android.lib.cityguide.services.thrift.gen.WriteReviewExceptionErrorCode;
import com.fendario.android.lib.common.helpers.DebugHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SubmitReviewHelper {

    /**
     * Captured when the helper is built. It supplies the configuration properties, the Android
     * context used for the debuggable check, and the string resources.
     */
    private CGContext mAppContext = CGContext.getInstance();

    public SubmitReviewResult submitReviewForLoggedInUser(MUserReview userReview) {

        // Starts as a failure with all error fields null. Each path below sets mSuccess, and a
        // failure path also sets an error code and/or a message.
        SubmitReviewResult submitReviewResult = new SubmitReviewResult();

        try {
            // set user review
            String url = "";

            // Debuggable builds read the BETA_API_THRIFT_URL property instead of API_THRIFT_URL.
            // The same client is used for both the review and the Facebook share.
            if (DebugHelper.isApplicationDebuggable(mAppContext.mContext
                    .getApplicationContext()))
                url = mAppContext.mConfig.getProperty("BETA_API_THRIFT_URL");
            else
                url = mAppContext.mConfig.getProperty("API_THRIFT_URL");

            CityGuideService.Client cityGuideClient = new CityGuideService.Client(
                    TProtocolService.getHttpProtocol(
                            CityGuideService.class, url));

            // Upper-casing with Locale.US keeps the lookup key the same whatever the device locale
            // is.
            TypeOfVisit typeOfVisitCode = UserReviewConst.TYPE_OF_VISIT_MAP
                    .get(userReview.visitType.toUpperCase(Locale.US));

            String token = UserLoginHelper.getUserToken();

            String clientId = mAppContext.mConfig.getProperty("TA_API_CLIENT_ID");

            int locationId = userReview.entityTypeId;

            // In a debuggable build, the review is sent against a fixed location id rather than
            // the review's entityTypeId.
            if (DebugHelper.isApplicationDebuggable(mAppContext.mContext
                    .getApplicationContext()))
                locationId = Integer.valueOf("240323");

            String dateMonthYear = userReview.dateOfVisit;
            //"dateMonthYear": "January 2014",
            try {
                // "January 2014" is read with the device-locale format that WriteReviewActivity
                // wrote it in, so month names with a space parse too. It is the first of that
                // month, sent as "2014-01-01" in API digits. If parsing fails, the raw text is sent
                // unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy");
                Date date = simpleDateFormat.parse(userReview.dateOfVisit);
                String newFormatString = "yyyy-MM-dd";
                SimpleDateFormat newFormatFormatter = new SimpleDateFormat(newFormatString, Locale.US);
                dateMonthYear = newFormatFormatter.format(date);
            }
            catch(Exception e) { e.printStackTrace(); }

            // Locale "en_US" and Platform.ANDROID are passed unchanged for every review. API and
            // write-review failures surface as the typed exceptions caught below.
            TAReview review = cityGuideClient.writeReview(clientId, token,
                    locationId, userReview.title, userReview.text,
                    userReview.rating, dateMonthYear, typeOfVisitCode, "en_US",
                    Platform.ANDROID);

            // Success depends only on whether a review object came back.
            if (review != null)
                submitReviewResult.mSuccess = true;
            else
                submitReviewResult.mSuccess = false;

            // This has its own try, so a failed Facebook share never changes mSuccess and never
            // reaches the outer catch blocks.
            try {
                if (userReview.mIsFbShareOn) {
                    String fbAccessToken = UserLoginHelper.getUserFBToken();
                    cityGuideClient.shareReviewToFacebook(fbAccessToken,
                            review.objId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is reached only when writeReview returned without throwing.
            AnalyticsHelper.uploadAnalytics();

        } catch (TaApiException e) {
            // The API error code and message are kept for the caller. They are also logged as
            // "code#message".
            submitReviewResult.mSuccess = false;
            submitReviewResult.mErrorCodeTAApi = e.errorCode;
            submitReviewResult.mErrorMessage = e.message;
            trackError(submitReviewResult.mErrorCodeTAApi + "#"
                    + submitReviewResult.mErrorMessage);
        } catch (WriteReviewException e) {
            // This stores the write-review error code in its own field, so at most one of the two
            // error-code fields is set per call.
            submitReviewResult.mSuccess = false;
            submitReviewResult.mErrorCodeWriteReview = e.errorCode;
            submitReviewResult.mErrorMessage = e.message;
            trackError(submitReviewResult.mErrorCodeWriteReview + "#"
                    + submitReviewResult.mErrorMessage);
        } catch (Exception e) {
            // Any other failure, such as a transport error, shows the network-unavailable string
            // to the user. The raw exception message goes only to analytics.
            e.printStackTrace();
            submitReviewResult.mSuccess = false;
            submitReviewResult.mErrorMessage = mAppContext.mContext
                    .getString(R.string.network_unavailable_msg);
            trackError(e.getMessage());
        }

        return submitReviewResult;
    }

    /**
     * This is a non-static inner class, so instances need an enclosing SubmitReviewHelper.
     */
    public class SubmitReviewResult {
        public String mErrorMessage = null;
        public boolean mSuccess = false;
        public WriteReviewExceptionErrorCode mErrorCodeWriteReview = null;
        public TaApiExceptionErrorCode mErrorCodeTAApi = null;
    }

    /**
     * Exceptions from analytics are swallowed here, so reporting an error inside the catch blocks
     * above cannot throw again.
     */
    public void trackError(String errorString) {
        try {
            AnalyticsHelper.trackEvent("WriteReviewActivity",
                    "WriteReviewError", errorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
