/*
 * Presents login choices: a Facebook sign-in button, links to a web sign-in or sign-up screen, and
 * an optional skip link. Intent extras decide whether the header, footer and skip link show. Web
 * login results come back through onActivityResult and are handed, with the Facebook helper, to
 * LoginHelper. LoginHelper is also called directly on Facebook success or on skip. The parent
 * activity name labels analytics events, and the go-home extra changes both Back handling and the
 * argument passed on Facebook success.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.FacebookHelper;
import com.fendario.android.lib.cityguide.helpers.LoginHelper;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

public class LoginFacebookActivity extends CGActivity {

    public static final String INTENT_HIDE_HEADER = "hide_header";
    public static final String INTENT_HIDE_FOOTER = "hide_footer";
    public static final String INTENT_PARENT_ACTIVITY = "parent_activity";
    public static final String INTENT_GO_HOME = "go_home";

    /**
     * Request code for the web login screen. It reaches LoginHelper along with the result.
     */
    private static final int RESULT_TA_LOGIN = 40001;

    private FacebookHelper mFacebookHelper;
    private LoginHelper mLoginHelper;
    private boolean mHideHeader;
    private boolean mHideFooter;
    private String mParentActivityName;
    private boolean mGoHome;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.login_facebook);

        mFacebookHelper = new FacebookHelper();
        mLoginHelper = new LoginHelper(this);

        // Absent extras default to false or null, which gives a full header, a visible footer and
        // no go-home behaviour.
        mHideHeader = getIntent().getBooleanExtra(INTENT_HIDE_HEADER, false);
        mHideFooter = getIntent().getBooleanExtra(INTENT_HIDE_FOOTER, false);
        mParentActivityName = getIntent().getStringExtra(INTENT_PARENT_ACTIVITY);
        mGoHome = (getIntent().getBooleanExtra(INTENT_GO_HOME, false));

        initHeader(getString(R.string.login_sign_up));
        initView();
    }

    private void initHeader(String title) {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);

        // With the header hidden there is no Close button; the skip link shown in initView takes
        // its place.
        if (mHideHeader) {
            header.setVisibility(View.GONE);
        }
        else {
            header.setTitle(title);

            header.showRightButton();
            Button rightButton = header.getRightButton();
            rightButton.setText(getString(R.string.close));
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close reports RESULT_CANCELED to whichever activity started this one for a
                    // result.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    private void initView() {
        TextView skipNowLink = (TextView) findViewById(R.id.skip);
        // The skip link and the footer follow the header flag. A hidden header shows the skip link
        // and hides the footer, while a visible header hides the skip link.
        if (mHideHeader) {
            skipNowLink.setText(Html.fromHtml("<u>" + getString(R.string.skip_for_now) + "</u>"));

            // Hide the footer
            ViewGroup footer = (ViewGroup) findViewById(R.id.loginFooter);
            footer.setVisibility(View.GONE);
        }
        else {
            skipNowLink.setVisibility(View.GONE);
        }

        // The footer flag hides the skip link, overriding whatever the header flag chose above.
        if (mHideFooter) {
            skipNowLink.setVisibility(View.GONE);
        }

        // Sign in
        TextView signInLink = (TextView) findViewById(R.id.signIn);
        // The opening parenthesis here and the closing one in the sign-up text wrap both links in
        // one bracketed pair.
        signInLink.setText(Html.fromHtml("(<u>" + getString(R.string.login) + "</u>"));

        // Sign up
        TextView signUpLink = (TextView) findViewById(R.id.signUp);
        signUpLink.setText(Html.fromHtml("<u>" + getString(R.string.sign_up) + "</u>)"));

        ImageButton signInImageButton = (ImageButton) findViewById(R.id.facebookSignIn);

        signInLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginFacebookActivity.this, LoginWebViewActivity.class);
                intent.putExtra("sign_in",  true);
                // Both web links start the same screen with the same request code; only the
                // boolean extra differs, sign_in or sign_up.
                startActivityForResult(intent, RESULT_TA_LOGIN);

                // The intent has already been started, so a failing tracking call is caught and
                // printed without affecting the login flow.
                try {
                    AnalyticsHelper.trackEvent(LoginFacebookActivity.this, "SignInUsingTripAdvisor", mParentActivityName);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginFacebookActivity.this, LoginWebViewActivity.class);
                intent.putExtra("sign_up", true);
                startActivityForResult(intent, RESULT_TA_LOGIN);

                try {
                    AnalyticsHelper.trackEvent(LoginFacebookActivity.this, "SignUpUsingTripAdvisor", mParentActivityName);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        signInImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new listener is built on each tap, and on success it routes back into this
                // activity's LoginHelper.
                mFacebookHelper.loginToFacebook(LoginFacebookActivity.this, new MyFacebookLoginProcessListener(), mParentActivityName);
            }
        });

        skipNowLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Skipping always passes false, whereas Facebook success passes mGoHome.
                mLoginHelper.onLoginSuccessful(false);

                try {
                    AnalyticsHelper.trackEvent(LoginFacebookActivity.this, "SkipSignIn", mParentActivityName);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including RESULT_TA_LOGIN, goes to LoginHelper together with the Facebook
        // helper. The final argument is fixed at false from this screen.
        mLoginHelper.onActivityResult(mFacebookHelper, requestCode, resultCode, data, false);
    }

    @Override
    public void onBackPressed() {
        // When opened with go_home, Back closes this screen and starts HomeActivity instead of
        // returning to the previous activity.
        if (mGoHome) {
            finish();

            Intent intent = new Intent(LoginFacebookActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        else {
            super.onBackPressed();
        }
    }

    private class MyFacebookLoginProcessListener implements FacebookHelper.FacebookLoginProcessListener {

        @Override
        public void onFacebookLoginSuccess() {
            try {
                // Exceptions from the success handler are caught and printed so they do not escape
                // the Facebook callback.
                mLoginHelper.onLoginSuccessful(mGoHome);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
