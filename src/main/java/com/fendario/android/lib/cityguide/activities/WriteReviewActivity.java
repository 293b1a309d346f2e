/*
 * Lets a user write or edit a review of either a point of interest or a tour. onCreate loads the
 * entity and any stored review. initView fills and locks the form, and initViewEvents wires the
 * pickers, the submit and draft buttons and the Facebook share toggle. Submitting first validates
 * the form and saves it locally as a DRAFT through saveUserReview. When online it then shows an
 * agreement dialog, and its answer and any login steps come back through onActivityResult before
 * submitReview sends the review in SubmitReviewAsyncTask. Pressing back with unsaved edits offers
 * to save a draft, and every dialog here is a CustomDialogActivity started for a result.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.SelectionListItemAdapter;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.UserReviewConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDistanceHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.SubmitReviewHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.KeyboardHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the editing state for one review. onCreate sets either mPoi or mTour, never both.
 * mUserReview is the stored record: saveUserReview creates it on the first save and updates the
 * same object afterwards. Most follow-up work happens in onActivityResult, keyed by the
 * request-code constants below.
 */
public class WriteReviewActivity extends CGActivity {
	/**
	 * Request codes for startActivityForResult. Each value must differ from the others so
	 * onActivityResult can tell which screen returned.
	 */
	private static final int LOGIN_PROMPT_RESULT_CODE = 9992;
	private static final int SUBMIT_REVIEW_CERTIFY_INTENT_RESULT_CODE = 9991;
	private static final int SAVE_AS_DRAFT_PROMPT_RESULT_CODE = 9993;
	private static final int REQUEST_CODE_FOR_FACEBOOK_LOGIN = 10009;

	/**
	 * Intent extras read in onCreate. A missing extra reads as 0, which the code treats as absent.
	 */
	public final static String INTENT_POI_ID = "INTENT_POI_ID";
	public final static String INTENT_TOUR_ID = "INTENT_TOUR_ID";
	public final static String INTENT_REVIEW_ID = "INTENT_REVIEW_ID";
	/**
	 * Set to true on the result intent only after the server has accepted the review.
	 */
	public static final String RESULT_INTENT_REVIEW_SUBMITTED = "RESULT_INTENT_REVIEW_SUBMITTED";

	private MPointOfInterest mPoi = null;
	private MTour mTour = null;
	private String mTitle = null;
	private TextView mRateMessage = null;
	private LinearLayout mRatingLayout = null;
	private String mUserId =null;
	/**
	 * Lowercased type word placed into the user agreement text. initView chooses it from the POI
	 * type bits, and tours get the establishment word.
	 */
	private String mPoiType = "";

	private SelectionListItemAdapter mDatePickerAdapter = null;
	private SelectionListItemAdapter mVisitTypePickerAdapter = null;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int VISIT_TYPE_DIALOG_ID = 1;
	/**
	 * Index into R.array.visit_type. It is used both as the default visit type text and as the row
	 * checked each time the visit type dialog is built.
	 */
	private static final int SELECTED_VISIT_TYPE = 4;
	private static final int LOGIN_SUCCESSFUL_RESULT_CODE = 9994;
	private static final int SAVE_AS_DRAFT_PROMPT_ON_BACK_PRESSED_RESULT_CODE = 9995;

	private EditText mTitleEditText;
	private TextView mMonthDisplay;
	private TextView mVisitTypeDisplay;

	private LinearLayout mPickMonthLayout;
	private LinearLayout mVisitTypeLayout;

	private RatingBar mRatingBar;
	private HeaderActionBarView mHeader;

	private RelativeLayout mProgressLayout;
	private ScrollView mScrollView;

	private EditText mDescriptionEditText;
	private MUserReview mUserReview = null;
    private ToggleButton mFBShareButton = null;
    /**
     * The kind of entity (UserReviewConst.POI or TOUR) and its id. Both are copied into the review
     * on every save.
     */
    private int mEntityType = 0, mEntityTypeId = 0;

    /**
     * A trimmed description must be longer than these limits. The hotel limit applies only when
     * type bit 1 is set on the POI.
     */
    private final static int DESCRIPTION_MIN_CHARACTERS = 100;
    private final static int DESCRIPTION_MIN_CHARACTERS_HOTEL = 200;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_review);

        // The intent should contain either a POI ID or a tour ID
        int poiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        int tourId = getIntent().getIntExtra(INTENT_TOUR_ID, 0);
        int reviewId = getIntent().getIntExtra(INTENT_REVIEW_ID, 0);
        mUserId = UserLoginHelper.getUserId();

        // A POI id takes precedence. A POI's stored review is always fetched. For a tour, an
        // existing review is only loaded when INTENT_REVIEW_ID is non-zero, so otherwise the form
        // starts empty.
        if(poiId != 0){
            mPoi = MPointOfInterest.getByServerId(poiId);
            mTitle = mPoi.name;
            mEntityType = UserReviewConst.POI;
            mEntityTypeId = poiId;
            mPoi.fetchUserReview();
            mUserReview = mPoi.mUserReview;
        }else{
            mTour = MTour.getById(tourId);
            mTitle = mTour.title;
            mEntityType = UserReviewConst.TOUR;
            mEntityTypeId = tourId;
            if(reviewId!=0) {
                mTour.fetchUserReview();
                mUserReview = mTour.mUserReview;
            }
        }
        // The header shows mTitle, so it must run after the entity is loaded.
        initHeaderView();
		// initView reads mUserReview, so the review must be loaded before this call.
		initView() ;
		// Disable review prompt
        mAppContext.mWriteReviewPromptHelper.disablePrompt(this);
	}

	@Override
    public void onBackPressed(){
        // Unsaved edits trigger a save-draft prompt. The user's answer arrives in onActivityResult
        // under SAVE_AS_DRAFT_PROMPT_ON_BACK_PRESSED_RESULT_CODE.
        if(changesMade()){
        	showSaveDraftPopUp();
        } else {
        	super.onBackPressed();
        }
    }

	private void initHeaderView() {
		mHeader = (HeaderActionBarView) findViewById(R.id.header);
        mHeader.setTitle(getString(R.string.review_capitalized) + ": " + mTitle);
    }

	/**
	 * Makes the view with the given id visible. Here it is used for the visit date label and
	 * field.
	 */
	private void showView(int res){
        View v = findViewById(res);
        v.setVisibility(View.VISIBLE);
    }

	private void initView() {
		mProgressLayout = (RelativeLayout) findViewById(R.id.loading);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);

		showView(R.id.dateLabel);
		showView(R.id.date);
		// Must run before the read-only block below, because that block disables mRatingBar.
		initRatingViews();

		// Type bit 1 marks hotels, bit 2 food and drink places
		if(mPoi != null && (mPoi.pointOfInterestType & 1L) == 1L) {
			mPoiType = getString(R.string.hotel).toLowerCase();
		} else if(mPoi != null && (mPoi.pointOfInterestType & 2L) == 2L) {
			mPoiType = getString(R.string.food_and_drink).toLowerCase();
		} else {
			mPoiType = getString(R.string.establishment).toLowerCase();
		}

		mMonthDisplay = (TextView) this.findViewById(R.id.date);
		mPickMonthLayout = (LinearLayout) this.findViewById(R.id.dateLayout);
		mVisitTypeDisplay = (TextView) this.findViewById(R.id.visitType);
		mVisitTypeLayout = (LinearLayout) this.findViewById(R.id.visitTypeLayout);
    	mTitleEditText = (EditText) this.findViewById(R.id.title);
		mDescriptionEditText = (EditText) findViewById(R.id.description);
		final LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.reviewButtonLayout);
        mFBShareButton = (ToggleButton) findViewById(R.id.fbShare);

		// A review that is uploaded or queued to send is read-only: its inputs are disabled and
		// the button row is hidden. Disabling the two picker layouts also stops initViewEvents
		// from attaching their click listeners, since that method checks isEnabled.
		if(mUserReview != null && (mUserReview.status == ReviewStatusType.UPLOADED.getValue() || mUserReview.status == ReviewStatusType.QUEUED_TO_SEND.getValue())){
			mTitleEditText.setEnabled(false);
			mDescriptionEditText.setEnabled(false);
			mMonthDisplay.setEnabled(false);
			mVisitTypeDisplay.setEnabled(false);
			mVisitTypeLayout.setEnabled(false);
			mVisitTypeLayout.setClickable(false);
			mPickMonthLayout.setEnabled(false);
			mPickMonthLayout.setClickable(false);
			mRatingBar.setEnabled(false);
			buttonLayout.setVisibility(View.GONE);
		}

		// initViewEvents first sets defaults (current month, visit type index 4). The block below
		// then overwrites them with the stored review's values, so this order must stay.
		initViewEvents();
		if(mUserReview != null){
			mTitleEditText.setText(mUserReview.title);
			mDescriptionEditText.setText(mUserReview.text);
			mMonthDisplay.setText(mUserReview.dateOfVisit);
			mVisitTypeDisplay.setText(mUserReview.visitType);
			// The stored rating is read as a short and shown as a whole number of steps.
			mRatingBar.setRating(mUserReview.rating.shortValue());
		}


	}


	private void initViewEvents() {

		// Month labels use the full month name and a four-digit year, the same format as the date
		// picker rows. This keeps a saved dateOfVisit in the same form as a list label.
		final SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
		final Calendar calendar = Calendar.getInstance();

		mMonthDisplay.setText(sdf.format(calendar.getTime()));
		mVisitTypeDisplay.setText(getResources().getStringArray(R.array.visit_type)[SELECTED_VISIT_TYPE]);
		// Picker listeners are attached only when initView left the layout enabled, so a read-only
		// review opens no pickers.
		if(mPickMonthLayout.isEnabled()){
			mPickMonthLayout.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {

					// showDialog is the managed-dialog API. onCreateDialog runs only the first
					// time for each id, and later calls show the same Dialog again.
					showDialog(DATE_DIALOG_ID);
	            }
	        });

		}

		if(mVisitTypeLayout.isEnabled()){
			mVisitTypeLayout.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					showDialog(VISIT_TYPE_DIALOG_ID);
	            }
	        });
		}

		// Clears the red background and the minimum-length message as soon as the field holds any
		// text. Deleting all the text does not bring them back.
		mDescriptionEditText.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence s,int start, int count,int after) {}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() > 0){
					mDescriptionEditText.setBackgroundResource(R.drawable.edit_text_default_shape);
					TextView errorMinCharacters = (TextView) findViewById(R.id.errorMinChars);
					errorMinCharacters.setVisibility(View.GONE);
				}
			}
		});


		mTitleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// Asks for the soft keyboard only on focus gain. The scroll below runs on both
				// gain and loss of focus.
				if(hasFocus)
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				// Posting defers the scroll until after pending layout, so getBottom reflects the
				// title's placed position. The view then scrolls to 200 pixels past the title's
				// bottom edge.
				mScrollView.post(new Runnable() {
					public void run() {
						System.out.println("ScrollView = " +mTitleEditText.getBottom());
						mScrollView.scrollTo(0,mTitleEditText.getBottom() + 200);
					}
				});
			}
		});

		Button submitButton = (Button) findViewById(R.id.submitButton);
		Button saveAsDraftButton = (Button) findViewById(R.id.saveAsDraftButton);

		submitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                validateAndSubmitReview();
			}

		});

		saveAsDraftButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
	        	saveDraftClicked();
			}

		});

        // Stored share choice. Null means the preference was never set.
        final Boolean fbShareOn = (Boolean) PreferenceHelper.get(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE");

        // Three cases. On first use while logged in through Facebook, sharing is turned on and
        // stored. When not logged in through Facebook, sharing is forced off and a tap on the
        // toggle opens the Facebook login; that login's result sets the toggle in
        // onActivityResult. Otherwise the stored choice is restored, and there fbShareOn is
        // non-null, because both null cases fall into the first two branches.
        if(fbShareOn == null && UserLoginHelper.isUserLoggedInWithFacebook()){
            PreferenceHelper.set(getApplicationContext(),"FACEBOOK_SHARE_PREFERENCE",true);
            mFBShareButton.setChecked(true);
        }
        else if(!UserLoginHelper.isUserLoggedInWithFacebook()){
            PreferenceHelper.set(getApplicationContext(),"FACEBOOK_SHARE_PREFERENCE",false);
            mFBShareButton.setChecked(false);
            mFBShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!UserLoginHelper.isUserLoggedInWithFacebook()){
                        Intent intent = new Intent(WriteReviewActivity.this, LoginFacebookActivity.class);
                        intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(WriteReviewActivity.this));
                        intent.putExtra("hide_header",true);
                        intent.putExtra("hide_footer",true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, REQUEST_CODE_FOR_FACEBOOK_LOGIN);
                    }
                }
            });
        }
        else{
            mFBShareButton.setChecked(fbShareOn);
        }
    }

	/**
	 * Saves the form as a DRAFT, then copies the toggle state into the saved review. The order
	 * matters because setFBShareStatus needs mUserReview to exist. The confirmation dialog returns
	 * under SAVE_AS_DRAFT_PROMPT_RESULT_CODE, which finishes the activity with RESULT_OK.
	 */
	private void saveDraftClicked(){
		saveUserReview(ReviewStatusType.DRAFT.getValue());
		setFBShareStatus();

    	Intent intent = new Intent(this.getApplicationContext(), CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", getString(R.string.saved_as_draft));
		intent.putExtra("DIALOG_MESSAGE_3",getString(R.string.save_as_draft_prompt_msg));
		intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
		startActivityForResult(intent, SAVE_AS_DRAFT_PROMPT_RESULT_CODE);
		overridePendingTransition(R.anim.fade_in, 0);
		// The event value is the number of drafts stored after this save.
		if(mUserId == null)
			AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSaved", "UserNotLoggedIn", null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));
		else
			AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSaved", "UserLoggedIn", null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null.
		Dialog dialog = null;
		switch (id){
		case DATE_DIALOG_ID:
			dialog = showDateSelectionListAlert();
			break;
		case VISIT_TYPE_DIALOG_ID:
			dialog = showVisitTypeSelectionListAlert();
			break;
		}

		return dialog;
	}

	/**
	 * Builds the visit type list once, one row per R.array.visit_type entry, and reuses the
	 * adapter afterwards.
	 */
	private Dialog showVisitTypeSelectionListAlert(){
		final ArrayList<BasicListItemIO> basicListItems = new ArrayList<BasicListItemIO>();
		if(mVisitTypePickerAdapter == null){
			final String[] visitTypeArray = getResources().getStringArray(R.array.visit_type);
			for(int i = 0; i < visitTypeArray.length ; i++){
				BasicListItemIO basicListItemIO = new BasicListItemIO(visitTypeArray[i], null);
				basicListItems.add(basicListItemIO);
			}

			mVisitTypePickerAdapter = new SelectionListItemAdapter(this, R.layout.basic_list_item, basicListItems);
		}

		Dialog alertDialog= new AlertDialog.Builder(this)
			.setTitle(R.string.visit_type)
			.setSingleChoiceItems(mVisitTypePickerAdapter, SELECTED_VISIT_TYPE, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {

        			BasicListItemIO visiteType = mVisitTypePickerAdapter.getItem(which);
        			mVisitTypeDisplay.setText(visiteType.mTitle);
        			mVisitTypePickerAdapter.selectedItem(visiteType);
                    dialog.dismiss();

        		}
			})
			.setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
			})
			.create();
		return alertDialog;
	}


	/**
	 * The list holds 12 months counting back from the current one. Row 0 is the current month and
	 * row 11 is eleven months earlier, so an older visit cannot be picked.
	 */
	private Dialog showDateSelectionListAlert(){
		final ArrayList<BasicListItemIO> basicListItems = new ArrayList<BasicListItemIO>();
		if(mDatePickerAdapter == null){

			Calendar calendar = Calendar.getInstance();
			for(int i = 0; i < 12; i++)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
				BasicListItemIO basicListItemIO = new BasicListItemIO(sdf.format(calendar.getTime()), null);
				basicListItems.add(basicListItemIO);
				// Steps back one month per row, and Calendar rolls the year. For example, after
				// the first month of a year comes the last month of the previous year.
				calendar.add(Calendar.MONTH, -1);
			}

			mDatePickerAdapter = new SelectionListItemAdapter(this, R.layout.basic_list_item, basicListItems);
		}

		Dialog alertDialog= new AlertDialog.Builder(this)
			.setTitle(R.string.month_visited)
			.setSingleChoiceItems(mDatePickerAdapter, 0, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {

        			BasicListItemIO selectedDate = mDatePickerAdapter.getItem(which);
        			mMonthDisplay.setText(selectedDate.mTitle);
        			mDatePickerAdapter.selectedItem(selectedDate);
                    dialog.dismiss();
                }
			})
			.setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
        		}
			})
			.create();
		return alertDialog;

	}

	private void initRatingViews() {
		mRatingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
		mRatingBar = (RatingBar)findViewById(R.id.ratingBar);
		mRateMessage = (TextView) findViewById(R.id.rateMessage);
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				TextView rateMessage = (TextView)findViewById(R.id.rateMessage);
				mRateMessage.setTextColor(getResources().getColor(R.color.light_green_text_view));
				// A rating maps to R.array.rating_weights at index rating minus 1. For example, 3
				// shows entry 2, and a fractional 2.5 is truncated to show entry 1. Zero shows the
				// tap prompt. The green color set above also undoes the red that errorOnRating
				// applied.
				if(rating>0) {
					String[] ratingWeights = getResources().getStringArray(R.array.rating_weights);
					rateMessage.setText(ratingWeights[(int) rating -1]);
				} else
					rateMessage.setText(R.string.tap_circle);
			}
		});
	}

    /**
     * Shows the title error banner. Tapping the banner hides it, toggles the keyboard and focuses
     * the title field.
     */
    private void errorOnTitle() {
        final LinearLayout errorLayout = (LinearLayout) findViewById(R.id.errorTitleLayout);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    errorLayout.setVisibility(View.GONE);
                    KeyboardHelper.toggle(WriteReviewActivity.this);
                    mTitleEditText.requestFocus();
                }
        });

        // Scrolls only if the title field has moved above the top of the screen.
        scrollToView(mTitleEditText);
    }

    /**
     * Same banner behaviour as errorOnTitle, but for an empty description, and it does not scroll.
     */
    private void errorOnDescription() {
        final ViewGroup errorLayout = (ViewGroup) findViewById(R.id.errorDescriptionLayout);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    errorLayout.setVisibility(View.GONE);
                    KeyboardHelper.toggle(WriteReviewActivity.this);
                    mDescriptionEditText.requestFocus();
                }
        });
    }

	/**
	 * Marks the description as too short. The number shown follows the same hotel test as
	 * validateAndSubmitReview: 200 for hotels, 100 for everything else.
	 */
	private void errorOnDescriptionMinChars() {
        mDescriptionEditText.setBackgroundResource(R.color.error_edittext_bg);
		final TextView errorMinCharacters = (TextView) findViewById(R.id.errorMinChars);

		if(mPoi != null && (mPoi.pointOfInterestType & 1L) == 1L)
			errorMinCharacters.setText(getString(R.string.required_min_chars, DESCRIPTION_MIN_CHARACTERS_HOTEL));
		else
			errorMinCharacters.setText(getString(R.string.required_min_chars, DESCRIPTION_MIN_CHARACTERS));

        errorMinCharacters.setVisibility(View.VISIBLE);
        // Clicking the field also clears the error, in addition to the text watcher in
        // initViewEvents.
        mDescriptionEditText.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    mDescriptionEditText.setBackgroundResource(R.drawable.edit_text_default_shape);
                    errorMinCharacters.setVisibility(View.GONE);
                }
        });

        KeyboardHelper.hide(this, mDescriptionEditText);
	}

    /**
     * Turns the rating area and its message red and scrolls back to the top of the form.
     */
    private void errorOnRating() {
        mRatingLayout.setBackgroundResource(R.color.error_edittext_bg);
        mRateMessage.setTextColor(getResources().getColor(R.color.error_edittext));
        mRateMessage.setText(getString(R.string.required)  + ": " + getString(R.string.tap_circle));

        mScrollView.smoothScrollTo(0, 0);
    }

	/**
	 * Every check runs even after an earlier one fails, so all errors show at once. Nothing is
	 * saved unless every check passes.
	 */
	private void validateAndSubmitReview() {

		boolean validationFailed = false;

		if(mRatingBar.getRating() == 0) {
			errorOnRating();
			validationFailed = true;
		}

        if(mTitleEditText.getText().toString().trim().length() == 0) {
			errorOnTitle();
			validationFailed = true;
        }


		// Whitespace is trimmed and the limits are strict. A hotel needs 201 characters, and any
		// other POI or a tour needs 101, so a trimmed length of exactly 100 still fails.
		int textLength = mDescriptionEditText.getText().toString().trim().length();

		if(textLength == 0) {
			errorOnDescription();
			validationFailed  = true;
		}
		else if (mPoi != null && (mPoi.pointOfInterestType & 1L) == 1L && textLength <= DESCRIPTION_MIN_CHARACTERS_HOTEL) {
			errorOnDescriptionMinChars();
			validationFailed  = true;
		}
		else if((mPoi == null || (mPoi.pointOfInterestType & 1L) != 1L) && textLength <= DESCRIPTION_MIN_CHARACTERS) {
			errorOnDescriptionMinChars();
			validationFailed  = true;
		}

		if(!validationFailed){

            // The review is saved as a DRAFT before either dialog, so the text survives if the
            // user declines, the device is offline or the upload fails. submitReview later sends
            // this same record.
            saveUserReview(ReviewStatusType.DRAFT.getValue());
            AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewDistance", CGDistanceHelper.getDistanceBucketLabel(mPoi), null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));
            if(mVisitTypeDisplay != null && mVisitTypeDisplay.getText() != null){
            	AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewVisitType", mVisitTypeDisplay.getText().toString(), null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));
            }

            // Online, the user agreement is shown and its answer returns under
            // SUBMIT_REVIEW_CERTIFY_INTENT_RESULT_CODE. Offline, a notice says the review stays a
            // draft, and returning from it finishes the activity.
            if(NetworkInfoUtils.isNetworkConnectivityAvailable(this.getApplicationContext())){
	            Intent intent = new Intent(this.getApplicationContext(), CustomDialogActivity.class);
    			intent.putExtra("DIALOG_TITLE", getString(R.string.submit_review));
    			intent.putExtra("DIALOG_MESSAGE_3",getString(R.string.review_user_agreement,mPoiType));
    			intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
    			intent.putExtra("INTENT_DIALOG_BUTTON_ICON_NEGATIVE", R.drawable.button_left_cross_with_background);
    			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.agree));
    			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.decline));
    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    			startActivityForResult(intent, SUBMIT_REVIEW_CERTIFY_INTENT_RESULT_CODE);
    			overridePendingTransition(R.anim.fade_in, 0);
            } else {
            	Intent intent = new Intent(this.getApplicationContext(), CustomDialogActivity.class);
    			intent.putExtra("DIALOG_TITLE", getString(R.string.saved_as_draft));
    			intent.putExtra("DIALOG_MESSAGE_3",getString(R.string.submit_review_offline_msg));
    			intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
    			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    			startActivityForResult(intent, SAVE_AS_DRAFT_PROMPT_RESULT_CODE);
    			overridePendingTransition(R.anim.fade_in, 0);
    			AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSubmitted", "SubmittedOffline", null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));
            }
		}
	}

	/**
	 * Scrolls a view back into sight when its top lies above the screen. For example, a top of
	 * -300 with a 60-pixel header scrolls by -435, leaving the view 75 pixels below the header.
	 * Views below the screen are left alone, and any exception is only printed.
	 */
	private void scrollToView(View v) {
		try{
			int [] position = new int[2];
			v.getLocationOnScreen(position);
			if(position[1] < 0){
				mScrollView.smoothScrollBy(0, position[1] - mHeader.getHeight() - 75 );
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Creates the review on first save and updates the same object afterwards. Every form field is
	 * copied, so whatever is on screen replaces the stored values.
	 */
	private void saveUserReview(int status){
		if(mUserReview== null){
			mUserReview = new MUserReview();
		}
    	mUserReview.title = mTitleEditText.getText().toString();
		mUserReview.text = mDescriptionEditText.getText().toString();
		mUserReview.dateOfVisit = mMonthDisplay.getText().toString();
		mUserReview.visitType = mVisitTypeDisplay.getText().toString();
		// The float rating is truncated before narrowing to short, for example 3.5 becomes 3.
		mUserReview.rating = (short)(int)mRatingBar.getRating();
		mUserReview.status = status;
		mUserReview.entityType = mEntityType;
		mUserReview.entityTypeId = mEntityTypeId;
		// The record date uses a short month name, a two-digit day and the year.
		mUserReview.userReviewDate = new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTime());

		// A null or empty user id leaves any userId already on the review unchanged.
		if(mUserId !=null && mUserId.length()>0)
			mUserReview.userId = mUserId;
		mUserReview.save();
        // Share records are created only for QUEUED_TO_SEND status while the toggle is on screen.
        // Each created share points at the review's userReviewId and starts as PENDING, and a
        // Facebook share is added only when mIsFbShareOn is set.
        if(mFBShareButton.isShown() && status==ReviewStatusType.QUEUED_TO_SEND.getValue()){
            // Share entity type 13 refers to the saved review
            MShare tripAdvisorShare = new MShare();
            tripAdvisorShare.shareEntityId = mUserReview.userReviewId;
            tripAdvisorShare.shareEntityType = ShareEntityTypeConst.UPLOAD_REVIEWS;
            tripAdvisorShare.shareType = ShareType.TRIPADVISOR.getValue();
            tripAdvisorShare.status = ShareStatusType.PENDING.getValue();
            tripAdvisorShare.saveOrUpdateMySavesIfExist();
            if(mUserReview.mIsFbShareOn){
                MShare fbShare = new MShare();
                fbShare.shareEntityId = mUserReview.userReviewId;
                fbShare.shareEntityType = ShareEntityTypeConst.UPLOAD_REVIEWS;
                fbShare.shareType = ShareType.FACEBOOK.getValue();
                fbShare.status = ShareStatusType.PENDING.getValue();
                fbShare.saveOrUpdateMySavesIfExist();
            }
        }
	}

	/**
	 * The wording depends on whether a stored review exists (save a new draft versus save
	 * changes). A neutral Cancel button is added, and the dialog can be dismissed.
	 */
	private void showSaveDraftPopUp() {
		Intent intent = new Intent(this, CustomDialogActivity.class);
		intent.putExtra("DIALOG_TITLE", getString(R.string.write_review));

		if(mUserReview == null)
		{
			intent.putExtra("DIALOG_MESSAGE_1",getString(R.string.write_review_save_draft_statement));
			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.save_as_draft));
			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.discard_review));
		}
		else
		{
			intent.putExtra("DIALOG_MESSAGE_1",getString(R.string.write_review_changes_not_saved));
			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.save) + " " + getString(R.string.changes));
			intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.discard) + " " + getString(R.string.changes));
		}
		intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
		intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
		intent.putExtra("INTENT_DIALOG_CANCELABLE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, SAVE_AS_DRAFT_PROMPT_ON_BACK_PRESSED_RESULT_CODE);
		overridePendingTransition(R.anim.fade_in, 0);

		try{
			// Analytics failures are caught here so they cannot escape this method; the prompt has
			// already been started.
			AnalyticsHelper.trackEvent(this, "ReviewSaved", AnalyticsHelper.getEventLabel(mPoi));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Compares title, text and rating, joined into one string, against the stored review. When no
     * review is stored, it compares against "0", meaning an empty title and text with rating 0.
     * For example, title "Nice", empty text and rating 3 give "Nice3", which differs from "0", so
     * the prompt appears. Month and visit type are not compared, and any exception counts as no
     * changes.
     */
    private boolean changesMade() {
    	try{
	        if( (mUserReview != null && !getReviewViewToString().equals(getUserReviewToString()))
	        		|| (mUserReview == null && !getReviewViewToString().equals("0"))
	        		) {
	            return true;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        return false;
    }

    private String getUserReviewToString(){
    	// The rating is appended as its decimal text, for example 4 becomes "4", matching the int
    	// cast used for the on-screen rating.
    	return mUserReview.title+mUserReview.text+mUserReview.rating;

    }

    private String getReviewViewToString(){
    	return mTitleEditText.getText().toString()+mDescriptionEditText.getText().toString()+(int)mRatingBar.getRating();

    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(requestCode == SUBMIT_REVIEW_CERTIFY_INTENT_RESULT_CODE){

			try{
				if(resultCode == RESULT_OK)
				{
					// The login state is re-read here because the user may have logged in since
					// onCreate.
					mUserId = UserLoginHelper.getUserId();
					if(mUserId == null) {

	                	// Login chain: if this prompt returns OK, LoginFacebookActivity is
	                	// started, and if that returns OK under LOGIN_SUCCESSFUL_RESULT_CODE,
	                	// submitReview runs. Any other outcome leaves the review stored as a
	                	// draft.
	                	UserLoginHelper.showUserLoginPopUp(this, LOGIN_PROMPT_RESULT_CODE);
						AnalyticsHelper.trackEvent(this, "Login", "WriteReviewPrompt");
					} else {
                        submitReview();
                    }
    				AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewCertification", "Agree");
				}else{
					AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewCertification", "Decline");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(requestCode == SAVE_AS_DRAFT_PROMPT_RESULT_CODE){
			setResult(Activity.RESULT_OK);
			finish();
		}else if(requestCode == LOGIN_PROMPT_RESULT_CODE && resultCode == Activity.RESULT_OK){
		    Intent intent = new Intent(this, LoginFacebookActivity.class);
            startActivityForResult(intent, LOGIN_SUCCESSFUL_RESULT_CODE);
		}
		else if(requestCode == LOGIN_SUCCESSFUL_RESULT_CODE && resultCode == Activity.RESULT_OK){
			submitReview();
		}
        else if(requestCode == REQUEST_CODE_FOR_FACEBOOK_LOGIN){
            if(resultCode == Activity.RESULT_OK){
                mFBShareButton.setChecked(true);
                PreferenceHelper.set(getApplicationContext(), "FACEBOOK_SHARE_PREFERENCE", true);
            }
            else{
                mFBShareButton.setChecked(false);
                PreferenceHelper.set(getApplicationContext(),"FACEBOOK_SHARE_PREFERENCE",false);
            }
		}else if(requestCode == SAVE_AS_DRAFT_PROMPT_ON_BACK_PRESSED_RESULT_CODE){
            // RESULT_OK saves a draft through saveDraftClicked, then closes. RESULT_CANCELED
            // closes without saving. Any other code keeps the editor open.
            if (resultCode == RESULT_OK) {
            	saveDraftClicked();
            }

            if(resultCode == RESULT_OK || resultCode == RESULT_CANCELED){
	        	setResult(Activity.RESULT_OK);
				finish();
    		}
		}
	}

    /**
     * Copies the toggle into mUserReview.mIsFbShareOn and stores it as the share preference.
     * mUserReview must already exist: saveDraftClicked saves first, and submitReview only runs
     * after validateAndSubmitReview has saved.
     */
    private void setFBShareStatus() {
        if(mFBShareButton.isChecked()){
            mUserReview.mIsFbShareOn = true;
            PreferenceHelper.set(getApplicationContext(),"FACEBOOK_SHARE_PREFERENCE",mUserReview.mIsFbShareOn);
            AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSubmitted", "FBShareEnabled");
        }
        else{
            mUserReview.mIsFbShareOn = false;
            PreferenceHelper.set(getApplicationContext(),"FACEBOOK_SHARE_PREFERENCE",mUserReview.mIsFbShareOn);
            AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSubmitted", "FBShareDisabled");
        }
    }

	/**
	 * The progress overlay stays up until onPostExecute hides it. setFBShareStatus runs before
	 * execute so the task sends the final share flag.
	 */
	private void submitReview() {

		mProgressLayout = (RelativeLayout) findViewById(R.id.loading);
    	mProgressLayout.setVisibility(View.VISIBLE);
        setFBShareStatus();
		SubmitReviewAsyncTask srat = new SubmitReviewAsyncTask();
		srat.execute(mUserReview);

        // If review was for a POI, we should clear the recent contribution indicator
        if(mPoi != null){
            MRecent.resetRecentActionIndicatorForPOI(mPoi.pointOfInterestServerId);
        }
	}

	/**
	 * Sends the review off the UI thread. onPostExecute runs on the UI thread, so it can update
	 * views and show dialogs.
	 */
	class SubmitReviewAsyncTask extends AsyncTask<MUserReview, Void, SubmitReviewHelper.SubmitReviewResult> {

		@Override
		protected SubmitReviewHelper.SubmitReviewResult doInBackground(MUserReview... params) {
			SubmitReviewHelper submitReviewHelper = new SubmitReviewHelper();
			return submitReviewHelper.submitReviewForLoggedInUser(params[0]);
		}

		@Override
		protected void onPostExecute(SubmitReviewHelper.SubmitReviewResult result) {

			try{
				// A null result only hides the progress overlay, and the review stays stored as a
				// draft.
				if(result !=null){
					if(result.mSuccess){
	                    // On success the local draft copy is deleted.
	                    mUserReview.delete();
			    		AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewSubmitted", "SubmittedOnline", null, (int) MUserReview.countOf(ReviewStatusType.DRAFT.getValue()));

	            		AlertDialog.Builder builder = new AlertDialog.Builder(WriteReviewActivity.this);
						// The dialog cannot be cancelled, so OK is the only exit. OK returns
						// RESULT_OK with RESULT_INTENT_REVIEW_SUBMITTED set to true and closes the
						// activity.
						builder.setMessage(getString(R.string.review_successfully_sent_prompt_msg))
							   .setCancelable(false)
							   .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
	                                    Intent intentResult = new Intent();
	                                    intentResult.putExtra(RESULT_INTENT_REVIEW_SUBMITTED, true);
	                                    setResult(Activity.RESULT_OK,intentResult);
	                                    finish();
	                               }
	                           });

	                    AlertDialog alert = builder.create();
	            		alert.show();

					}else{
						// On failure the draft stays stored and the form stays open, so the user
						// can retry.
						showErrorMessage(result.mErrorMessage);


					}
				}
				mProgressLayout.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Shows a modal message with one OK button that only closes it.
	 */
	public void showErrorMessage(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMessage)
			   .setCancelable(false)
			   .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
                   }
			   });

        AlertDialog alert = builder.create();
		alert.show();
	}
}
