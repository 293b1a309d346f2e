/*
 * Shows a dialog-styled screen built from intent extras: a title, an optional icon, up to three
 * messages plus an extra message, and up to three buttons. onCreate copies the extras into fields,
 * then initView fills the views and initButtons adds one button per supplied title, so everything
 * must be set on the launching intent. onResume narrows the content on tablets. Back closes the
 * screen only when the caller marked it cancelable, and a configuration change closes it too; both
 * set RESULT_FIRST_USER as the result.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ButtonHelper;
import com.fendario.android.lib.common.utils.DisplayUtil;

public class CustomDialogActivity extends CGActivity
{
	/**
	 * Extra keys the caller sets; the int extras hold resource ids, where 0 means no icon.
	 */
	public static final String INTENT_DIALOG_TITLE = "DIALOG_TITLE";
	public static final String INTENT_DIALOG_ICON = "DIALOG_ICON";
	public static final String INTENT_DIALOG_MESSAGE_1 = "DIALOG_MESSAGE_1";
	public static final String INTENT_DIALOG_MESSAGE_2 = "DIALOG_MESSAGE_2";
	public static final String INTENT_DIALOG_MESSAGE_3 = "DIALOG_MESSAGE_3";
	public static final String INTENT_BOOKABLE_EXPERIENCE = "INTENT_BOOKABLE_EXPERIENCE";
	public static final String INTENT_WEB_VIEW_URL = "INTENT_WEB_VIEW_URL";
	
	public static final String INTENT_DIALOG_BUTTON_TITLE_POSITIVE = "INTENT_DIALOG_BUTTON_TITLE_POSITIVE";
	public static final String INTENT_DIALOG_BUTTON_TITLE_NEGATIVE = "INTENT_DIALOG_BUTTON_TITLE_NEGATIVE";
	public static final String INTENT_DIALOG_BUTTON_TITLE_NEUTRAL = "INTENT_DIALOG_BUTTON_TITLE_NEUTRAL";
	public static final String INTENT_DIALOG_BUTTON_ICON_POSITIVE = "INTENT_DIALOG_BUTTON_ICON_POSITIVE";
	public static final String INTENT_DIALOG_BUTTON_ICON_NEGATIVE = "INTENT_DIALOG_BUTTON_ICON_NEGATIVE";
	public static final String INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE = "INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE";
	public static final String INTENT_DIALOG_BUTTON_OPEN_WEBVIEW_MODE = "INTENT_DIALOG_BUTTON_OPEN_WEBVIEW_MODE";
	public static final String INTENT_DIALOG_BUTTON_OPEN_CHECK_RATES  = "INTENT_DIALOG_BUTTON_OPEN_CHECK_RATES";
	public static final String INTENT_DIALOG_CANCELABLE = "INTENT_DIALOG_CANCELABLE";
	public static final String INTENT_DIALOG_EXTRA_MESSAGE = "INTENT_DIALOG_EXTRA_MESSAGE";
	public static final String INTENT_DIALOG_BUTTON_NEUTRAL_BACKGROUND_DRAWABLE_ID = "INTENT_DIALOG_BUTTON_NEUTRAL_BACKGROUND_DRAWABLE_ID";
	public static final String INTENT_DIALOG_BUTTON_NEGATIVE_BACKGROUND_DRAWABLE_ID = "INTENT_DIALOG_BUTTON_NEGATIVE_BACKGROUND_DRAWABLE_ID";
	private String mTitle;
	/**
	 * Drawable resource id for the header icon; 0 hides the icon view.
	 */
	private int mIcon = 0;
	private String mMessage1;
	private String mMessage2;
	private String mMessage3;
	private String mExtraMessage;
	/**
	 * Defaults to false when the extra is missing, so Back is ignored unless the caller opts in.
	 */
	private boolean mCancelable;
	
	// Dialog Buttons
	private String mButtonTitlePositive = null;
	/**
	 * Like the positive title, null leaves this button out and keeps it from the button count.
	 */
	private String mButtonTitleNegative = null;
	private String mButtonTitleNeutral = null;
	private boolean mIsStackableInPortraitMode = false;
	private boolean mIsOpenWebViewMode = false;
	private int mPositiveIcon = 0;
	private int mNegativeIcon = 0;
	/**
	 * The neutral and negative buttons take their backgrounds from these ids, while the positive
	 * button always uses the green selector.
	 */
	private int mNeutralBackgroundResId = 0;
	private int mNegativeBackgroundResId = 0;
	
	// Overridden Methods //////////////////
	@Override
	public void onCreate(Bundle savedInstancemState) 
	{
		super.onCreate(savedInstancemState);
		setContentView(R.layout.custom_dialog);
		// Initialize Params
		
		Intent intent = getIntent();
		mTitle    = intent.getStringExtra(INTENT_DIALOG_TITLE);
		// Missing int extras default to 0, which the view and button code read as no icon.
		mIcon     = intent.getIntExtra(INTENT_DIALOG_ICON, 0);
		mMessage1 = intent.getStringExtra(INTENT_DIALOG_MESSAGE_1);
		mMessage2 = intent.getStringExtra(INTENT_DIALOG_MESSAGE_2);
		mMessage3 = intent.getStringExtra(INTENT_DIALOG_MESSAGE_3);
		mPositiveIcon = intent.getIntExtra(INTENT_DIALOG_BUTTON_ICON_POSITIVE, 0);
		mNegativeIcon = intent.getIntExtra(INTENT_DIALOG_BUTTON_ICON_NEGATIVE, 0);
		mIsStackableInPortraitMode = intent.getBooleanExtra(INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE, false);
		mIsOpenWebViewMode = intent.getBooleanExtra(INTENT_DIALOG_BUTTON_OPEN_WEBVIEW_MODE, false);
		// Both background ids default to the light green selector when the caller gives none.
		mNeutralBackgroundResId = intent.getIntExtra(INTENT_DIALOG_BUTTON_NEUTRAL_BACKGROUND_DRAWABLE_ID, R.drawable.custom_dialog_button_light_green_selector);
		mNegativeBackgroundResId = intent.getIntExtra(INTENT_DIALOG_BUTTON_NEGATIVE_BACKGROUND_DRAWABLE_ID, R.drawable.custom_dialog_button_light_green_selector);
		mCancelable = intent.getBooleanExtra(INTENT_DIALOG_CANCELABLE, false);

		// Missing extras leave the titles null, but an empty string passes the check and still
		// produces a button.
		if (intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_POSITIVE) != null)
			mButtonTitlePositive = intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_POSITIVE);
		if (intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_NEGATIVE) != null)
			mButtonTitleNegative = intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_NEGATIVE);
		if (intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_NEUTRAL) != null)
			mButtonTitleNeutral = intent.getStringExtra(INTENT_DIALOG_BUTTON_TITLE_NEUTRAL);
  
		if (intent.getStringExtra(INTENT_DIALOG_EXTRA_MESSAGE) != null)
			mExtraMessage = intent.getStringExtra(INTENT_DIALOG_EXTRA_MESSAGE);

		initView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, after onCreate has set the content view, so the scroll view can be
		// found.
		resizeForTablet();
	}

	// Back only closes the dialog when it is cancelable
	@Override
	public void onBackPressed()
	{
		// With mCancelable false, Back does nothing and the dialog stays open.
		if (mCancelable)
		{
			this.setResult(RESULT_FIRST_USER);
			finish();
            // Called after finish so closing plays a fade-out with no enter animation.
            overridePendingTransition(0, R.anim.fade_out);
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		this.setResult(RESULT_FIRST_USER);
		finish();
        overridePendingTransition(0, 0);
        return "";
	}
	
	// Private Methods //////////////////
	private void initView()
	{
		// Initialize Views
    	TextView title = (TextView) findViewById(R.id.customDialogTitle);
    	ImageView icon = (ImageView) findViewById(R.id.customDialogIcon);
    	TextView message1 = (TextView) findViewById(R.id.customDialogMessage1);
    	TextView message2 = (TextView) findViewById(R.id.customDialogMessage2);
    	TextView message3 = (TextView) findViewById(R.id.customDialogMessage3);
    	
    	// Populate Views
    	title.setText(mTitle);
    	// An icon id of 0 removes the image view from the layout with GONE.
    	if (mIcon != 0)
    	{
    		icon.setImageResource(mIcon);
    	}
    	else
    	{
    		icon.setVisibility(View.GONE);
    	}
    	// Each message view is made visible only for non-empty text; otherwise its visibility
    	// stays as the layout sets it.
    	if (mMessage1 != null && mMessage1.length() > 0)
    	{
    		message1.setText(mMessage1);
    		message1.setVisibility(View.VISIBLE);
    	}
    	if (mMessage2 != null && mMessage2.length() > 0)
    	{
    		message2.setText(mMessage2);
    		message2.setVisibility(View.VISIBLE);
    	}
    	message3.setText(mMessage3);
    	if (mMessage3 != null && mMessage3.length() > 0)
    	{
    		message3.setText(mMessage3);
    		message3.setVisibility(View.VISIBLE);
    	}    	
    	// Runs after the text views are filled; both calls read only fields set in onCreate.
    	initButtons();
    	initExtraMessageIfNeeded();
	}
	
	private void initExtraMessageIfNeeded() {
		// A null or empty extra message leaves the text view as the layout defines it.
		if( mExtraMessage != null && mExtraMessage.length() > 0){
    		TextView extraMessageTextView = (TextView) findViewById( R.id.extraMessageText );
    		extraMessageTextView.setText( mExtraMessage );
    		extraMessageTextView.setVisibility( View.VISIBLE );
    	}
	}

	private void initButtons() 
	{		
    	// Dialog Buttons
    	LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.customDialogButtonLayout);
    	
    	// Counts the supplied titles, from 0 to 3.
    	int buttonCount = 0;
    	if (mButtonTitlePositive != null)
    		buttonCount++;
	   	if (mButtonTitleNegative != null)
	   		buttonCount++;
	   	if (mButtonTitleNeutral != null)
	   		buttonCount++;
    	// Handle Button Count Case With 2 Buttons
	   	if (buttonCount == 2)
	   	{
    		// Stack vertically only in portrait mode when the param is stackable
    		if ( (!DisplayUtil.isLandscape(this) && mIsStackableInPortraitMode) )    		 
    		{
    			buttonLayout.setOrientation(LinearLayout.VERTICAL);    	
        	}
    		else
    		{
    			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    		}
	   	}
	   	// Handle Button Count Case With 3 Buttons
	   	else if (buttonCount == 3) {
	   		// With three buttons the row is horizontal only in landscape when not stackable.
	   		if (DisplayUtil.isLandscape(this) && !mIsStackableInPortraitMode)
	   			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	   		else
	   			buttonLayout.setOrientation(LinearLayout.VERTICAL);
	   	}
	   	
	   	// Runs for every button count after the branches above and sets the orientation last, so
	   	// it decides the result: horizontal in portrait when not stackable, otherwise vertical.
	   	// Example: two buttons in landscape get horizontal above, then vertical here.
	   	if (!DisplayUtil.isLandscape(this) && !mIsStackableInPortraitMode)
	   	{
	   		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	   	}
	   	else
	   	{
	   		buttonLayout.setOrientation(LinearLayout.VERTICAL);
	   	}

    	// Positive Button
    	if (mButtonTitlePositive != null)
    	{
    		// Only the positive button can use web view mode. Every getButton call gets the dialog
    		// title, and the last argument is -1 here, 0 for the negative button and 1 for the
    		// neutral one.
    		LinearLayout positiveButtonLayout = ButtonHelper.getButton(this, mPositiveIcon, R.drawable.custom_dialog_button_green_selector, mTitle, mButtonTitlePositive, mIsOpenWebViewMode, -1);
    		// Buttons are added in positive, negative, neutral order, which sets their order in
    		// the layout.
    		buttonLayout.addView(positiveButtonLayout);
    	}
    	
    	// Negative Button
    	if (mButtonTitleNegative != null)
 	   	{
 	   		LinearLayout negativeButtonLayout = ButtonHelper.getButton(this, mNegativeIcon, mNegativeBackgroundResId, mTitle, mButtonTitleNegative, false, 0);
    	    buttonLayout.addView(negativeButtonLayout);	    	    
 	   	}
    	
    	// Neutral Button
    	//we don't have a neutralIcon and have not implemented an open neutral webview mode
    	if (mButtonTitleNeutral != null)
    	{
    		// The neutral button gets no icon (0) and never uses web view mode.
    		LinearLayout neutralButtonLayout = ButtonHelper.getButton(this, 0, mNeutralBackgroundResId, mTitle, mButtonTitleNeutral, false, 1);
    		buttonLayout.addView(neutralButtonLayout);
    	}
	}
	
	private void resizeForTablet()
	{
		ScrollView scrollView = (ScrollView) findViewById(R.id.customDialogScrollView);
		// On tablets the scroll view width is set to 500 pixels; the cast assumes the layout
		// places the scroll view inside a RelativeLayout.
		if (DisplayUtil.isTablet(this)) 
		{
			((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).width = 500;
		}
	}
}
