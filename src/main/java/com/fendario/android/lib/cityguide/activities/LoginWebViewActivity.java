/*
 * Runs the sign-in or sign-up web page in a WebView and, when the page redirects to the app's own
 * callback scheme, finishes login natively instead of loading that URL. The intent extras pick the
 * start page, and the WebView client marks navigation away from it so the back key can return
 * there. A background task swaps the callback's access code for a token, loads the user info,
 * stores both and then shows a success or failure dialog. Two static fields carry state across
 * activity recreation: the instance now on screen, and whether the success dialog is still waiting
 * for OK.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.net.SocketTimeoutException;

import org.apache.commons.lang.WordUtils;
import org.json.JSONObject;

/**
 * Screen that runs the sign-in or sign-up web flow in a WebView and catches the redirect to the
 * "ta<client id>://fendario.com?" scheme to finish login natively.
 */
public class LoginWebViewActivity extends CGActivity {

    private ViewGroup mLoading;
    private WebView mWebView;
    private boolean isLoginHome;
    private String mClientId;
    public static final String INTENT_SIGN_IN = "sign_in";
    public static final String INTENT_SIGN_UP = "sign_up";
    private static boolean mShowLoginSuccessfulPopPup = false;
    /** The instance currently on screen, so a background task can reach it after a recreation. */
    private static LoginWebViewActivity sCurrentInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Recorded before anything else so a login task begun by an earlier instance shows its
        // result on this one.
        sCurrentInstance = this;

        // The client id forms the callback scheme "ta<id>://fendario.com?" that the WebView client
        // checks for.
        mClientId = mAppContext.mConfig.getProperty("TA_API_CLIENT_ID");
        initHeader(getString(R.string.login_sign_up));
        initWebView();
        // Set by a success dialog that was shown but never confirmed, so a recreated screen shows
        // it again and can still return RESULT_OK.
        if (mShowLoginSuccessfulPopPup) {
            showSuccessfulLoginPopUp();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance that owns the static reference clears it, so an old instance destroyed
        // after its replacement's onCreate leaves the new one reachable.
        if (sCurrentInstance == this) {
            sCurrentInstance = null;
        }
        super.onDestroy();
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mLoading = (ViewGroup) findViewById(R.id.loadingIndeterminateLayout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        startLoginPage();
        AnalyticsHelper.uploadAnalytics();
    }

    private void startLoginPage() {
        // Marks the start page as current so the back key falls through to normal handling instead
        // of reloading it.
        isLoginHome = true;
        boolean signIn = getIntent().getBooleanExtra(INTENT_SIGN_IN, false);
        boolean signUp = getIntent().getBooleanExtra(INTENT_SIGN_UP, false);
        String url;
        // Sign-in wins when both extras are true; with neither, the general login page is loaded.
        if (signIn) {
            url = UserLoginHelper.getSignInUrl(mClientId);
        } else if (signUp) {
            url = UserLoginHelper.getSignUpUrl(mClientId);
        } else {
            url = UserLoginHelper.getLoginUrl(mClientId);
        }
        mWebView.loadUrl(url);
    }

    private void initHeader(String headerTitle) {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(headerTitle);
        header.showRightButton();
        Button closeButton = header.getRightButton();
        closeButton.setText(getString(R.string.close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Back on any page reached after the start page reloads the start page instead of leaving
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isLoginHome) {
            startLoginPage();
            retVal = true;
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                mLoading.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The spinner stays visible for the callback URL, because the login task is now
                // running and hides nothing itself.
                if (!url.startsWith("ta" + mClientId + "://fendario.com?")) {
                    mLoading.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Any navigation the page asks for counts as leaving the start page, even one that
                // is then handled natively.
                isLoginHome = false;
                // Store links go to an external app, and the flag keeps that activity out of the
                // back stack; if that fails, the URL is checked against the callback and may end
                // up loading in the WebView.
                if (url.startsWith("market://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The callback URL never loads in the WebView; returning true stops it, and its
                // query string goes to the login task.
                if (url.startsWith("ta" + mClientId + "://fendario.com?")) {
                    login(url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any page with a certificate error from loading; nothing is shown to
            // the user.
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    private void login(String url) {
        new loginAsync().execute(url);
    }

    private class loginAsync extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            mLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any failure here, a missing access code, a JSON key or a bad number, returns false
            // and leads to the network-unavailable dialog.
            try {
                String url = params[0];
                Uri uri = Uri.parse(url);
                // For example, "ta<id>://fendario.com?access_code=abc" yields "abc", and a URL
                // without the parameter ends the task at once.
                String accessCode = uri.getQueryParameter("access_code");
                if (accessCode == null || accessCode.length() == 0)
                    return false;
                UserLoginHelper helper = new UserLoginHelper();
                JSONObject result = helper.getUserAuth(accessCode);
                String token = result.getString("token");
                // The expiry arrives as a string and is parsed as a long when the login is stored,
                // so a non-numeric value fails the whole login.
                String expires = result.getString("expires");
                // Get user info using the received token
                result = helper.getUserInfo(token);
                // An empty or null user-info object counts as failure, and nothing is stored.
                if (result != null && result.length() > 0) {
                    UserLoginHelper.login(getApplicationContext(), token, Long.parseLong(expires), result);
                    return true;
                }
            } catch (SocketTimeoutException st) {
                st.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result == true) {
                    (sCurrentInstance != null ? sCurrentInstance : LoginWebViewActivity.this).showSuccessfulLoginPopUp();
                    AnalyticsHelper.trackEvent(LoginWebViewActivity.this, "Login", "LoginSuccessful");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginWebViewActivity.this);
                    builder.setTitle(getString(R.string.network_unavailable));
                    builder.setMessage(getString(R.string.network_unavailable_msg))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Cookies are removed on success and on failure alike, so the next web flow starts
                // without the old session.
                CookieSyncManager.createInstance(LoginWebViewActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getFormattedUsername() {
        String firstName = UserLoginHelper.getFirstName();
        String lastName = UserLoginHelper.getLastName();
        String userName = UserLoginHelper.getUserName();
        // Both names present gives the capitalized first name and the last initial, e.g. "anna"
        // and "smith" become "Anna S"; otherwise a non-empty user name is kept as is and anything
        // else yields null.
        if (firstName != null && firstName.length() > 0 && lastName != null && lastName.length() > 0) {
            userName = WordUtils.capitalize(firstName) + " " + lastName.substring(0, 1).toUpperCase();
        } else if (userName != null && userName.length() > 0) {

        } else
            userName = null;
        return userName;
    }

    private void showSuccessfulLoginPopUp() {
        final String userName = getFormattedUsername();
        String msg = null;
        // A null or empty name picks the prompt that has no name placeholder.
        if (userName == null || userName.length() == 0) {
            msg = getString(R.string.login_successful_prompt_no_username);
        } else {
            msg = getString(R.string.login_successful_prompt, userName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginWebViewActivity.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cleared only on OK, so the dialog keeps coming back on recreation until
                        // the user confirms it.
                        mShowLoginSuccessfulPopPup = false;
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        // Set before show() so onCreate can show the dialog again if this instance is destroyed
        // before OK is pressed.
        mShowLoginSuccessfulPopPup = true;
        AlertDialog alert = builder.create();
        alert.show();
    }
}
