/*
 * Builds the settings screen and keeps its toggles, labels and hidden test controls in step with
 * stored preferences and login state. onCreate wires each section from the current preferences,
 * onPause writes the distance-unit and share-saves toggles back and logs an analytics event for
 * each, and onActivityResult refreshes sections when child screens return. Login, currency, home
 * base, sign-in popup and location spoofer screens are started with distinct request codes that
 * onActivityResult switches on. A static header-tap counter, shared by every instance in the
 * process, reveals the location spoofer, AB testing group and filter test controls once it reaches
 * three.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ABTesting;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MCurrency;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

public class SettingActivity extends CGActivity {
    /**
     * Request codes for startActivityForResult; every value here must differ from the others
     * because onActivityResult dispatches on them in one switch.
     */
    private static final int RESULT_LOGIN                       = 1;
    private static final int RESULT_LOCATION_SPOOFER            = 2;
    /**
     * Kept so the dialog's own buttons can dismiss it and onDestroy can close it; replaced each
     * time showLogoutPopUp builds a new dialog.
     */
    private AlertDialog      mLogOutAlertDialog;
    /**
     * Static, so taps counted in one instance carry over to later instances in the same process;
     * once it is at three, onCreate shows the hidden sections without further taps.
     */
    private static short     mSettingsEasterEggCount            = 0;
    private static final int RESULT_SIGNIN_POPUP_REQUEST_CODE   = 100001;
    private static final int RESULT_LOGIN_REQUEST_CODE          = 100002;
    private static final int RESULT_CURRENCY_REQUEST_CODE       = 100003;
    private static final int RESULT_HOME_BASE_REQUEST_CODE      = 100004;
    /**
     * Read by onPause and onActivityResult, so these must be assigned during onCreate before
     * either can run.
     */
    private ToggleButton     mFbSaveShare;
    private ToggleButton     mUnitPreference;                                      
    private TextView         mSelectedCurrency;
    /**
     * initAccountLayout runs before initSaveShareLayout, so when logged out, userLoggedOut sees
     * mFbSaveShare still null, skips its reset and runs initSaveShareLayout itself; the next call
     * repeats that setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        initHeader();
        initDistanceLayout();
        initAccountLayout();
        initSaveShareLayout();
        initCurrencyLayout();
        initHomeBaseLayout();
          // Re-shows the hidden sections when an earlier instance already pushed the counter to
          // three.
          if (mSettingsEasterEggCount >= 3) {
              showLocationSpoofer();
              showABTesting();
              showMealTypeAndHourTesting();
          }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only after a change, so an analytics event is sent each time.
        // Checked maps to 0 (US/Imperial) and unchecked to 1 (Metric), the same mapping
        // initDistanceLayout reads back.
        if (mUnitPreference.isChecked()) {
            PreferenceHelper.set(getApplicationContext(), "DISTANCE_UNIT", 0);
            AnalyticsHelper.trackEvent(this, "Units Preference", "US/Imperial");
        } else {
            PreferenceHelper.set(getApplicationContext(), "DISTANCE_UNIT", 1);
            AnalyticsHelper.trackEvent(this, "Units Preference", "Metric");
        }
        if (mFbSaveShare.isChecked()) {
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", true);
            AnalyticsHelper.trackEvent(this, "ShareMySavesPreference", "FBShareON");
        } else {
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", false);
            AnalyticsHelper.trackEvent(this, "ShareMySavesPreference", "FBShareOFF");
        }
    }
    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if (mLogOutAlertDialog != null) {
            mLogOutAlertDialog.dismiss();
        }
        super.onDestroy();
    }
    private void initHeader() {
        final HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header_layout);
        header.showHomeButton(this);
        header.setTitle(getString(R.string.settings));
        // Each tap increments the counter; the third and every later tap call the three show
        // methods again, which re-register their listeners and re-apply stored selections.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingsEasterEggCount++;
                if (mSettingsEasterEggCount >= 3) {
                    showLocationSpoofer();
                    showABTesting();
                    showMealTypeAndHourTesting();
                }
            }
        });
    }
    
    private void initDistanceLayout() {
        mUnitPreference = (ToggleButton) findViewById(R.id.unitToggleButton);
        // The comparison with 0 unboxes the Integer, so the preference must already hold a value;
        // 0 checks the toggle and any other number leaves it unchecked.
        Integer value = (Integer) PreferenceHelper.get(getApplicationContext(), "DISTANCE_UNIT");
        if (value == 0) {
            mUnitPreference.setChecked(true);
        } else {
            mUnitPreference.setChecked(false);
        }
    }
    
    private void initSaveShareLayout() {
        mFbSaveShare = (ToggleButton) findViewById(R.id.fbSaveShare);
        Boolean shareSaves = (Boolean) PreferenceHelper.get(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE");
        // When not logged in with Facebook, FACEBOOK_SHARE_PREFERENCE is set to false and the
        // toggle starts unchecked; a tap then starts the sign-in flow.
        if (!UserLoginHelper.isUserLoggedInWithFacebook()) {
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", false);  
            mFbSaveShare.setChecked(false);
            mFbSaveShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getApplicationContext();
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(context)) {
                        // Login state is read again at tap time; if the user is by then logged in
                        // with Facebook, the tap only flips the toggle and onPause stores it.
                        if (!UserLoginHelper.isUserLoggedIn() || !UserLoginHelper.isUserLoggedInWithFacebook()) {
                            // The popup answers under RESULT_SIGNIN_POPUP_REQUEST_CODE, where OK
                            // starts the Facebook login and any other result unchecks the toggle.
                            UserLoginHelper.showShareSavesUserLoginPopUp(SettingActivity.this, RESULT_SIGNIN_POPUP_REQUEST_CODE);
                        }
                    } else {
                        OnlineAccessHelper.showAlertDialogNoInternetConnection(SettingActivity.this);
                        // The tap has already flipped the toggle, so it is forced back to
                        // unchecked when there is no connection.
                        mFbSaveShare.setChecked(false);
                    }
                }
            });
        } else {
            // A missing stored value defaults to false; both branches write the value back, so
            // later reads find a Boolean.
            if (shareSaves == null) {
                shareSaves = false;
                mFbSaveShare.setChecked(shareSaves);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", shareSaves);
            } else {
                mFbSaveShare.setChecked(shareSaves);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", shareSaves);
            }
        }
    }
    private void initCurrencyLayout() {
        mSelectedCurrency = (TextView) findViewById(R.id.selectedCurrency);
        MCurrency c = CurrencyHelper.getInstance(getApplicationContext()).getUserPrefCurrency();
        mSelectedCurrency.setText(c.name);
        View currencyLayout = findViewById(R.id.currencyLayout);
        currencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time, so the selector gets the current choice rather than
                // the one shown when the screen was built.
                MCurrency c = CurrencyHelper.getInstance(getApplicationContext()).getUserPrefCurrency();
                Intent intent = new Intent(SettingActivity.this, CurrencySelectorActivity.class);
                intent.putExtra("selected_currency", c.name);
                startActivityForResult(intent, RESULT_CURRENCY_REQUEST_CODE);
            }
        });
    }
    private void initHomeBaseLayout() {
    	View homeBaseLayout = findViewById(R.id.homebaseLayout);
    	homeBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                Intent intent = new Intent(SettingActivity.this, HomeBaseSuggestionListActivity.class);
                // Passes this activity's fully qualified class name.
                intent.putExtra("intent_parent", SettingActivity.this.getClass().getName());
                startActivityForResult(intent, RESULT_HOME_BASE_REQUEST_CODE);
			}
		});
    	// Set once here; onActivityResult calls it again after the home base, currency or login
    	// screens return.
    	setHomeBaseText();
    }
    private void setHomeBaseText() {
    	final TextView homeBaseText = (TextView) findViewById(R.id.selectedHomeBase);
    	ILocationObject poiSortableObject = HomeBaseHelper.getHomeBase(this);
    	if (poiSortableObject != null) {
    		// A chosen home base is shown in italics with the home icon; with none, the label
    		// reads "None" in the normal face with no icon.
    		homeBaseText.setTypeface(null, Typeface.ITALIC);
    		// When the entity type equals this constant the object is cast to MPointOfInterest,
    		// otherwise to MUserPointOfInterest, so any home base must be one of these two
    		// classes.
    		if (poiSortableObject.getSearchEntityType() == 1585167L) {   
    			MPointOfInterest poi = (MPointOfInterest) poiSortableObject;
    			homeBaseText.setText(poi.name);
    		} else {
    			MUserPointOfInterest poi = (MUserPointOfInterest) poiSortableObject;
    			homeBaseText.setText(poi.name);
    		}
			homeBaseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_location_setting, 0, 0, 0);
    	}
    	else {
    		homeBaseText.setText("None");
    		homeBaseText.setTypeface(null, Typeface.NORMAL);
    		homeBaseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	}
    }
    private void initAccountLayout() {
        ViewGroup accountLayout = (ViewGroup) findViewById(R.id.accountLayout);
        // Logged in opens the sign-out dialog; logged out with a connection starts the login
        // screen and logs the event; with no connection, only an alert is shown.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLoginHelper.isUserLoggedIn()) {
                    showLogoutPopUp();
                } else {
                    Context context = getApplicationContext();
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(context)) {
                        Intent intent = new Intent(SettingActivity.this, LoginFacebookActivity.class);
                        intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(SettingActivity.this));
                        // The result comes back under RESULT_LOGIN, which refreshes the account
                        // row whatever the result code.
                        startActivityForResult(intent, RESULT_LOGIN);
                        AnalyticsHelper.trackEvent(SettingActivity.this, "Login", "SettingsView");
                    } else {
                        OnlineAccessHelper.showAlertDialogNoInternetConnection(SettingActivity.this);
                    }
                }
            }
        });
        showAccountStatus();
    }
    private void showLogoutPopUp() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.logout));
        ViewGroup customDialog = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_dialog_vertical_buttons, null);
        Button signOutButton = (Button) customDialog.findViewById(R.id.button1);
        Button cancelButton = (Button) customDialog.findViewById(R.id.button2);
        signOutButton.setBackgroundResource(R.drawable.button_red_selector);
        cancelButton.setBackgroundResource(R.drawable.button_dark_grey_selector);
        // When items still wait to sync, the message and button labels warn that local data will
        // be cleared on sign-out.
        if (ContentSyncHelper.getItemsToSyncCount() > 0) {
            builder.setMessage(getString(R.string.logout_prompt_sync));
            signOutButton.setText(getString(R.string.clear_data_and_sign_out));
            cancelButton.setText(getString(R.string.cancel));
        } else {
            builder.setMessage(getString(R.string.logout_prompt));
            signOutButton.setText(getString(R.string.yes));
            cancelButton.setText(getString(R.string.no));
        }
        signOutButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                try {
                    // Order matters: log out, reset the account row and share toggle, delete local
                    // user data, log the event, then close. If any step throws, the later steps
                    // are skipped and the dialog stays open.
                    UserLoginHelper.logout();
                    userLoggedOut();
                    deleteUserContent();
                    AnalyticsHelper.trackEvent(SettingActivity.this, "Logout", "SettingsView");
                    mLogOutAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mLogOutAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setView(customDialog);
        mLogOutAlertDialog = builder.create();
        mLogOutAlertDialog.show();
    }
    private void showAccountStatus() {
        if (UserLoginHelper.isUserLoggedIn()) {
            userLoggedIn();
        } else {
            userLoggedOut();
        }
    }
    /**
     * All deletes share one try block, so a failure in one skips those after it; only queued
     * reviews are removed, not all of them.
     */
    private void deleteUserContent() {
        try {
            MBookmark.deleteAll();
            MCheckIn.deleteAll();
            MUserPointOfInterest.deleteAll();
            MShare.deleteAll();
            MUserReview.deleteQueued();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void userLoggedOut() {
        TextView username = (TextView) findViewById(R.id.username);
        ImageView fbIcon = (ImageView) findViewById(R.id.fbIcon);
        username.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        username.setText(getString(R.string.login_sign_up));
        username.setTextColor(getResources().getColor(R.color.black));
        fbIcon.setVisibility(View.GONE);
        // The guard covers the first call from onCreate, before initSaveShareLayout has assigned
        // the toggle.
        if (mFbSaveShare != null) {
            mFbSaveShare.setChecked(false);
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", false);
        }
        // Rebuilt so the toggle gets the listener for users not logged in with Facebook.
        initSaveShareLayout();
    }
    private void userLoggedIn() {
        TextView username = (TextView) findViewById(R.id.username);
        ImageView fbIcon = (ImageView) findViewById(R.id.fbIcon);
        username.setVisibility(View.VISIBLE);
        fbIcon.setVisibility(View.VISIBLE);
        String userNameFormatted = getFormattedUsername();
        if (userNameFormatted != null) {
            // Html.fromHtml renders the bold tags that getFormattedUsername wraps around the name.
            username.setText(Html.fromHtml(userNameFormatted));
            username.setTextColor(getResources().getColor(R.color.default_text_view));
            username.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            // Used when neither a formatted name nor a user name is available.
            username.setText("   " + getString(R.string.logged_in_as_a_fb_user));
            username.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (UserLoginHelper.isUserLoggedInWithFacebook()) {
            // Only Facebook logins set this key to true; otherwise the icon that was just made
            // visible is hidden again.
            PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", true);
            fbIcon.setImageResource(R.drawable.facebook_icon);
        } else {
            fbIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * Prefers the formatted first and last name, falls back to the user name, and returns null
     * when both are null or empty; for a user name "abc" alone the result is " <b>abc</b>".
     */
    private String getFormattedUsername() {
        String firstNameLastNameFormatted = UserLoginHelper.getFirstNameLastNameFormatted();
        String userName = UserLoginHelper.getUserName();
        if (firstNameLastNameFormatted != null && firstNameLastNameFormatted.length() > 0)
            return " <b>" + firstNameLastNameFormatted + "</b>";
        else if (userName != null && userName.length() > 0)
            return " <b>" + userName + "</b>";
        else
            return null;
    }
    /**
     * Called again from onActivityResult when the spoofer map returns, so the label shows the
     * newly set location; the click listener is replaced on each call.
     */
    private void showLocationSpoofer() {
        ViewGroup spoofLocationLayout = (ViewGroup) findViewById(R.id.spoofLocationLayout);
        Button spoofLocationButton = (Button) findViewById(R.id.setSpoofLocationButton);
        TextView spoofLocationText = (TextView) findViewById(R.id.spoofLocation);
        spoofLocationLayout.setVisibility(View.VISIBLE);      
        spoofLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, LocationSpooferMapActivity.class);
                startActivityForResult(intent, RESULT_LOCATION_SPOOFER);
            }
        });
        // Reads the spoofed location from the listener held by the inherited mAppContext.
        Location spoofedLocation = mAppContext.mLocationListener.getSpoofedLocation();
        if (spoofedLocation == null) {
            spoofLocationText.setText("No location set");
        } else {
            // Shows latitude and longitude joined by a comma, for example 48.85 and 2.35 become
            // "48.85, 2.35".
            spoofLocationText.setText(spoofedLocation.getLatitude()+", "+spoofedLocation.getLongitude());
        }
    }
    
    private void showABTesting() {
    	View abTestingGroup = findViewById(R.id.abTestingGroup);
    	abTestingGroup.setVisibility(View.VISIBLE);
    	RadioGroup radioGroup = (RadioGroup) abTestingGroup.findViewById(R.id.abTestingRadioGroup);
    	// The listener is registered before the stored group is checked, so the initial check()
    	// can fire it and write the same group back.
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.abTestingGroup1) {
					ABTesting.setGroupInPreference(SettingActivity.this, 1);
				} else if(checkedId == R.id.abTestingGroup2) {
					ABTesting.setGroupInPreference(SettingActivity.this, 2);
				} else if(checkedId == R.id.abTestingGroup3) {
					ABTesting.setGroupInPreference(SettingActivity.this, 3);
				}
			} 
		});
    	// Comparing with 1 unboxes the Integer, so a stored group must exist; a group outside 1 to
    	// 3 leaves no button checked.
    	Integer group = ABTesting.getGroupInPreference(this);
    	if(group == 1) {
    		radioGroup.check(R.id.abTestingGroup1);
    	} else if(group == 2) {
    		radioGroup.check(R.id.abTestingGroup2);
    	} else if(group == 3) {
    		radioGroup.check(R.id.abTestingGroup3);
    	}
    }
    
    private void showMealTypeAndHourTesting() {
    	View mealtypeTestingLayout = findViewById(R.id.mealtypeTestingLayout);
    	mealtypeTestingLayout.setVisibility(View.VISIBLE);
    	RadioGroup radioGroup = (RadioGroup) mealtypeTestingLayout.findViewById(R.id.mealtypeRadioGroup);
    	// Stored as the strings "1" and "0", and read back as strings below.
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.mealtypeOn) {
					PreferenceHelper.set(getApplicationContext(), "SHOW_MEALTYPES_FILTER", "1");
				} else if(checkedId == R.id.mealtypeOff) {
					PreferenceHelper.set(getApplicationContext(), "SHOW_MEALTYPES_FILTER", "0");
				}
			} 
		});      

    	String mealTypeFilterConfig = (String) PreferenceHelper.get(getApplicationContext(), "SHOW_MEALTYPES_FILTER");
    	String hourFilterConfig = (String) PreferenceHelper.get(getApplicationContext(), "SHOW_HOURS_FILTER");
    	// A missing value or anything but "1" selects off; since the listener is already set, that
    	// check can store "0" for a missing value.
    	if(mealTypeFilterConfig != null && mealTypeFilterConfig.equals("1")) {
    		radioGroup.check(R.id.mealtypeOn);
    	} else {
    		radioGroup.check(R.id.mealtypeOff);
    	}
    	

    	// The hour section follows the same pattern under SHOW_HOURS_FILTER, with its value read
    	// before the meal-type listener could change anything.
    	View hourTestingLayout = findViewById(R.id.hourTestingLayout);
    	hourTestingLayout.setVisibility(View.VISIBLE);
    	RadioGroup hourRadioGroup = (RadioGroup) hourTestingLayout.findViewById(R.id.hourRadioGroup);
    	hourRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.hourOn) {
					PreferenceHelper.set(getApplicationContext(), "SHOW_HOURS_FILTER", "1");
				} else if(checkedId == R.id.hourOff) {
					PreferenceHelper.set(getApplicationContext(), "SHOW_HOURS_FILTER", "0");
				}
			} 
		});      
    	if(hourFilterConfig != null && hourFilterConfig.equals("1")) {
    		hourRadioGroup.check(R.id.hourOn);
    	} else {
    		hourRadioGroup.check(R.id.hourOff);
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Refreshes the account row for any result code, including a cancelled login.
        case RESULT_LOGIN:
            showAccountStatus();
            break;
        case RESULT_LOCATION_SPOOFER:
            showLocationSpoofer();
            break;
        case RESULT_SIGNIN_POPUP_REQUEST_CODE:
            // OK from the sign-in popup starts the Facebook login without header, footer or
            // animation, answering under RESULT_LOGIN_REQUEST_CODE.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(SettingActivity.this, LoginFacebookActivity.class);
                intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(SettingActivity.this));
                intent.putExtra("hide_header", true);
                intent.putExtra("hide_footer", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, RESULT_LOGIN_REQUEST_CODE);
            } else {
                mFbSaveShare.setChecked(false);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", false);
            }
            break;
        case RESULT_LOGIN_REQUEST_CODE:
            // The toggle and stored preference follow the login outcome: on success sharing is
            // turned on, otherwise off.
            if (resultCode == RESULT_OK) {
        	    userLoggedIn();
        	    mFbSaveShare.setChecked(true);
        	    PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", true);
        	    mFbSaveShare.invalidate();
            } else {
        	    mFbSaveShare.setChecked(false);
        	    PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE", false);
        	    mFbSaveShare.invalidate();
            }
            // falls through
        case RESULT_CURRENCY_REQUEST_CODE:
            // Reached for currency results and, by fall-through, for login results; with RESULT_OK
            // the label takes the returned currency name.
            if (resultCode == RESULT_OK) {
                // A null data intent throws here; the exception is caught and printed and the
                // label keeps its text.
                try {
                    mSelectedCurrency.setText(data.getStringExtra("select_currency_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The home base label is refreshed after currency and login returns as well.
            setHomeBaseText();
            break;
        case RESULT_HOME_BASE_REQUEST_CODE:
            // Refreshes the home base label for any result code, since the home base may have
            // changed even without RESULT_OK.
            setHomeBaseText();
        }
    }
}
