/*
 * Shows an onboarding screen after launch and picks which panels to reveal from two facts: whether
 * UserLoginHelper reports a signed-in user, and whether the launching intent flagged a first run.
 * Depending on that pair, it offers Facebook or TripAdvisor sign-in and sign-up, a link to a
 * feature list read from a bundled HTML asset, or a prompt to rate the app in the store. Most
 * exits go through startHomeActivity, which launches HomeActivity and finishes this screen. Login
 * results come back through onActivityResult and are handed to LoginHelper together with the
 * FacebookHelper, so both helpers are built in onCreate before any button can be pressed.
 * Analytics events are labelled NewUserOnboarding or UpgradeUserOnboarding according to the
 * first-run flag.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.FacebookHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.LoginHelper;
import com.fendario.android.lib.cityguide.helpers.MarketHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.FileUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.IOException;

public class WelcomeActivity extends CGActivity
{
	/**
	 * Extra key read in onCreate; a caller puts true here to mark the first launch, and a missing
	 * extra counts as false, which is the upgrade path.
	 */
	public static final String INTENT_APP_LOADED_FIRST_TIME = "INTENT_APP_LOADED_FIRST_TIME";
    /**
     * Request code given to startActivityForResult by the login pop-up; onActivityResult forwards
     * every request code to LoginHelper, not just this one.
     */
    private static final int RESULT_LOGIN = 1;

    private boolean mIsAppLoadedFirstTime = false;
	private LoginHelper mLoginHelper;
	private FacebookHelper mFacebookHelper;
    private HeaderActionBarView mHeader;
    /**
     * Assigned at the end of initView and made visible by startHomeActivity and by a successful
     * Facebook login, so neither can run before initView.
     */
    private View mLoading;

	public interface FacebookLoginButtonListener
	{
		void onFacebookLoginButtonClicked(View button);
	}

	@Override
	public void onCreate(Bundle savedInstancemState)
	{
		super.onCreate(savedInstancemState);
		// The layout must be set first, because initHeader and initView look up their views in it.
		setContentView(R.layout.welcome_screen);
		mFacebookHelper = new FacebookHelper();
		mIsAppLoadedFirstTime = getIntent().getBooleanExtra(INTENT_APP_LOADED_FIRST_TIME, false);
		mLoginHelper = new LoginHelper(this);

		// initHeader runs before initView, but its button is only clicked later, by which time
		// initView has set mLoading.
		initHeader();
		initView();
	}

    private void initHeader() {
        mHeader = (HeaderActionBarView) findViewById(R.id.header);
        mHeader.setTitle(getString(R.string.welcome));
        mHeader.showRightButton();
        Button rightButton = mHeader.getRightButton();
        rightButton.setText(getString(R.string.done));
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users get the login pop-up; signed-in users go straight home.
                if(!UserLoginHelper.isUserLoggedIn()) {
                    showPopUp();
                } else {
                    startHomeActivity();
                    finish();
                }
            }
        });
    }


    private void initView() {
		//Scenario No: 1
		// check to see if the app is loaded for the first time and the user is a new user
		if (!UserLoginHelper.isUserLoggedIn() && mIsAppLoadedFirstTime)
		{
			initNewUserMessageLayout();
			initSignInLayout();
		}
		//Scenario No: 2
		//Logged in user  and Upgrade user
		else if  ( UserLoginHelper.isUserLoggedIn())
		{
				initNewFeatureMessageLayout();
				initRatingLayout();
		}
		//Scenario No: 3
		//Not logged in User and Upgrade user
		else if (!UserLoginHelper.isUserLoggedIn())
		{
			initNewFeatureMessageLayout();
			initSignInLayout();
		}

        mLoading = findViewById(R.id.loading);
	}

	private void initNewUserMessageLayout()
	{
		ViewGroup newUserMesgLayout = (ViewGroup) findViewById(R.id.newUserMesgLayout);
		newUserMesgLayout.setVisibility(View.VISIBLE);

	}

	private void initNewFeatureMessageLayout()
	{
		ViewGroup newFeatureMesgLayout = (ViewGroup) findViewById(R.id.newFeatureMesgLayout);
		newFeatureMesgLayout.setVisibility(View.VISIBLE);
		View listOfFeatureText = newFeatureMesgLayout.findViewById(R.id.listOfFeatureText);
		listOfFeatureText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the offline web view with a title and a flag that hides the home button.
				// If reading the asset throws IOException, the text extra is left out and the view
				// still starts.
				Intent intent = new Intent(WelcomeActivity.this, OfflineWebViewActivity.class);
				intent.putExtra("header_title", getString(R.string.new_features));
				intent.putExtra("hide_home_button", true);
				try {
					// The asset stream is cast to AssetInputStream, the type
					// FileUtils.getStringFromHtmlFile is given here.
					AssetManager.AssetInputStream htmlInputStream = (AssetManager.AssetInputStream) getResources().getAssets().open("html/newfeatures.html");
					String html = FileUtils.getStringFromHtmlFile(htmlInputStream);
					intent.putExtra("text", html);
				} catch (IOException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});

		// set loving tripadviser text
		TextView rateText = (TextView) findViewById(R.id.rateText);
		// Filled whenever the feature panel is shown, in scenario 3 as well, although the rating
		// layout is only made visible in scenario 2.
		rateText.setText(getString(R.string.loving_tripadvisor, getString(R.string.app_name)));

	}


	//Scenario 2
	private void initRatingLayout()
	{
		 ViewGroup rateLayout = (ViewGroup) findViewById(R.id.rateLayout);
		 rateLayout.setVisibility(View.VISIBLE);

		 ViewGroup noThanks = (ViewGroup) findViewById(R.id.noThanksLayout);
		 ViewGroup rateIt = (ViewGroup) findViewById(R.id.rateItLayout);
		 // Logged once, when the rating panel is built, to record that the upgrade user saw it.
		 AnalyticsHelper.trackEvent(this, "UpgradeUserRateItScreen", "UpgradeUserOnboarding", null, 0);

		 rateIt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			try {
					// When offline, only the no-connection dialog is shown. The code after the try
					// block still resets the count, logs the event and finishes the activity.
					boolean isNetwokInfoAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(WelcomeActivity.this);

					if (!isNetwokInfoAvailable)
					{
						OnlineAccessHelper.showAlertDialogNoInternetConnection(WelcomeActivity.this);
					}
					else {

						// Home is started first, which also finishes this activity. The store link
						// for this package is then opened with an ACTION_VIEW intent. If any step
						// throws, for example because no app can handle the link, a toast is shown
						// instead.
						startHomeActivity();
		    			Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		    			goToMarket.setData(Uri.parse(MarketHelper.getApplicationLink(getPackageName())));
		    			startActivity(goToMarket);
		       		}
		    		} catch (Exception e) {
		    			Toast.makeText(WelcomeActivity.this, getString(R.string.no_app_can_perform_this_action), Toast.LENGTH_LONG).show();
		    			e.printStackTrace();
		    		}

		    		//Reset the app start count to -1 as the user already clicked "rate it"
		    		int appStartedCount =  -1;
		    		// Written on every tap, whether the device was offline or the store launch
		    		// failed.
		    		PreferenceHelper.set(getApplicationContext(), "COUNT_APP_STARTED_FOR_RATING", appStartedCount);

		    		AnalyticsHelper.trackEvent(WelcomeActivity.this, "Rate It", "UpgradeUserOnboarding", null, 0);

		    	finish();
			}
		});

		 noThanks.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick (View v)
				{
					AnalyticsHelper.trackEvent(WelcomeActivity.this, "No Thanks", "UpgradeUserOnboarding", null, 0);
					startHomeActivity();

					finish();
				}
		});
	}

	//Scenario 3 and 1
	private void initSignInLayout()
	{
		 ViewGroup loginLayout = (ViewGroup) findViewById(R.id.loginLayout);
		 loginLayout.setVisibility(View.VISIBLE);

		 TextView tripSignIn = (TextView) findViewById(R.id.tripSignIn);
		 // The opening parenthesis sits before the login text and the closing one after the
		 // sign-up text, so the two separate views read together as one bracketed pair.
		 tripSignIn.setText(Html.fromHtml("(<u>" + getString(R.string.login) + "</u>"));

		 TextView tripSignUp = (TextView) findViewById(R.id.tripSignUp);
		 tripSignUp.setText(Html.fromHtml("<u>" +getString(R.string.sign_up) + "</u>)"));

		// This event is logged only for upgrade users; first-run users get no screen-shown event
		// here.
		if (!mIsAppLoadedFirstTime)
		{
			AnalyticsHelper.trackEvent(this, "UpgradeUserSignInScreen", "UpgradeUserOnboarding", null, 0);
		}

		 ImageButton facebookSignIn = (ImageButton) findViewById(R.id.facebookSignIn);
		 facebookSignIn.setOnClickListener(new OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 // The login result arrives through onActivityResult, which passes it to
				 // LoginHelper. On success, the listener below shows the loading view.
				 mFacebookHelper.loginToFacebook(WelcomeActivity.this, new MyFacebookLoginProcessListener(), GoogleAnalyticsHelper.getActivityName(WelcomeActivity.this));

				 if (mIsAppLoadedFirstTime) {
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "FacebookSignIn", "NewUserOnboarding");
				 }else{
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "FacebookSignIn", "UpgradeUserOnboarding");
				 }
			 }
		 });

		 tripSignIn.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The analytics event below is logged whether or not the device is online.
				 boolean isNetwokInfoAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(WelcomeActivity.this);

				 if (!isNetwokInfoAvailable) {
					 OnlineAccessHelper.showAlertDialogNoInternetConnection(WelcomeActivity.this);
				 } else {
					 mLoginHelper.startTripAdvisorSignIn(getClass().getSimpleName());
				 }

				 if (mIsAppLoadedFirstTime) {
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "SignInUsingTripAdvisor", "NewUserOnboarding");
				 } else {
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "SignInUsingTripAdvisor", "UpgradeUserOnboarding");
				 }
			 }
		 });

		 tripSignUp.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Same flow as sign-in: offline shows the dialog, online hands off to
				 // LoginHelper, and the event is logged in both cases.
				 boolean isNetwokInfoAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(WelcomeActivity.this);

				 if (!isNetwokInfoAvailable) {
					 OnlineAccessHelper.showAlertDialogNoInternetConnection(WelcomeActivity.this);
				 } else {
					 mLoginHelper.startTripAdvisorSignUp(getClass().getSimpleName());
				 }

				 if (mIsAppLoadedFirstTime) {
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "SignUpUsingTripAdvisor", "NewUserOnboarding");
				 } else {
					 AnalyticsHelper.trackEvent(WelcomeActivity.this, "SignUpUsingTripAdvisor", "UpgradeUserOnboarding");
				 }
			 }
		 });
	 }

    private void showPopUp() {
        // The pop-up is shown only when a network is available; offline, the user goes straight
        // home.
        boolean isNetwokInfoAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(this);

        if (isNetwokInfoAvailable) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login);
            builder.setMessage(R.string.you_need_to_sign_in_text_msg);

            builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                    dialog.dismiss();
                    // LoginFacebookActivity gets the parent activity name and go_home=true, and
                    // this screen finishes right after launching it.
                    Intent intent = new Intent(WelcomeActivity.this, LoginFacebookActivity.class);
                    intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(WelcomeActivity.this));
                    intent.putExtra("go_home",true);
                    startActivityForResult(intent, RESULT_LOGIN);
                    if (mIsAppLoadedFirstTime) {
                        AnalyticsHelper.trackEvent(WelcomeActivity.this, "OnboardingScreenPopUpLoginButton", "NewUserOnboarding");
                    } else {
                        AnalyticsHelper.trackEvent(WelcomeActivity.this, "OnboardingScreenPopUpLoginButton", "UpgradeUserOnboarding");
                    }
                    finish();
                }
            });
            // Skip sends the user home, logs the skip event, then finishes.
            builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.dismiss();
                    startHomeActivity();
                    if (mIsAppLoadedFirstTime) {
                        AnalyticsHelper.trackEvent(WelcomeActivity.this, "OnboardingScreenPopUpSkipNowButton", "NewUserOnboarding");
                    } else {
                        AnalyticsHelper.trackEvent(WelcomeActivity.this, "OnboardingScreenPopUpSkipNowButton", "UpgradeUserOnboarding");
                    }
                    finish();
                }
            });

            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();

            // The pop-up-shown event is logged right after show, before the user picks a button.
            if (mIsAppLoadedFirstTime) {
                AnalyticsHelper.trackEvent(this, "OnboardingScreenPopUp", "NewUserOnboarding");
            } else {
                AnalyticsHelper.trackEvent(this, "OnboardingScreenPopUp", "UpgradeUserOnboarding");
            }
        }
        else
        {
            startHomeActivity();
            finish();
        }
    }

    private void startHomeActivity() {
        // Depends on mLoading, which initView assigns.
        mLoading.setVisibility(View.VISIBLE);
        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        intent.putExtra("INTENT_CALLED_FROM_WELCOME_SCREEN", true);
        startActivity(intent);
        // Reports RESULT_OK to whichever activity started this one for a result, then finishes.
        // Callers that also call finish afterwards just repeat the finish.
        setResult(RESULT_OK);
        finish();
    }

	/**
	 * Bridges FacebookHelper's success callback to LoginHelper. Any exception is only printed, and
	 * the loading view stays visible.
	 */
	private class MyFacebookLoginProcessListener implements FacebookHelper.FacebookLoginProcessListener
	{
		@Override
		public void onFacebookLoginSuccess()
		{
			try
			{
                mLoading.setVisibility(View.VISIBLE);
				mLoginHelper.onLoginSuccessful(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including RESULT_LOGIN and Facebook's own, goes to LoginHelper along with
        // the FacebookHelper and the flag true.
        mLoginHelper.onActivityResult(mFacebookHelper, requestCode, resultCode, data, true);
    }
}
