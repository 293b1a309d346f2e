/*
 * Draws a navigation compass toward one point of interest in one of three modes, picked on each
 * redraw from the latest distance. A searching screen with a spinning ring shows while no position
 * is known; an arrival card with the address shows inside a short distance; otherwise an arrow
 * turns toward the target with the formatted distance. The caller feeds position through
 * updateBarring and device heading through updateDirection, and only updateDirection triggers a
 * redraw. Drawing also logs the point as a recent "arriving" entry, at most once per view
 * instance.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.MathUtil;

import org.apache.commons.lang.StringUtils;

public class CompassView extends View {

    /**
     * Set by the caller and shown on the arrival card, cut by StringUtils.abbreviate to at most 15
     * characters with an ellipsis.
     */
    public String mStreetAddress = "";
    /**
     * Zero means no arrival entry is ever logged; any other value is passed to MRecent when the
     * arrival line first draws.
     */
    public int mpointOfInterestServerId = 0;
    /**
     * Arrival threshold compared against the kilometer value when the distance unit is 1.
     */
    private static final double DISTANCE_LIMIT_METRIC = 0.1;
    /**
     * Arrival threshold compared against the feet value when the distance unit is 0.
     */
    private static final float DISTANCE_LIMIT_IMPERIAL = 100.0f;
    /**
     * Device heading from updateDirection, subtracted from the bearing so the arrow turns with the
     * device.
     */
    private float mDirection = 0;
    private Paint mBoldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAddressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Initial bearing to the point in degrees, kept in the range 0 to 360 by updateBarring.
     */
    private float mBearing = 0;
    /**
     * Holds the latest distance and the user's unit preference; onDraw and the formatter read it
     * in the chosen unit.
     */
    private DistanceHelper mDistanceHelper = null;

    private Bitmap mMarkerImage = null;
    private Bitmap mMarkerBackgroundImage = null;
    private Bitmap mMarkerCenterImage = null;
    private Bitmap mCenterRingImage = null;
    private Bitmap mProgressionImage = null;

    /**
     * Stays true until updateDirection is first called, and until then showCompass draws nothing.
     */
    private boolean mFirstDraw;
    /**
     * The value -1 means no location fix, which onDraw shows as the searching screen.
     */
    private float mDistance = -1;

    private String mStringArriving = "";
    private String mCityName = "";

    private String mLessThan = "";

    private String mStringFindingMessage = "";
    private String mStringGPSMessage = "";
    private String mStringFindingMessageLine2 = "";

    /**
     * Rotation of the searching spinner, advanced 30 degrees per draw, so it turns only as often
     * as the view is redrawn.
     */
    private float mAngle = 0;

    /**
     * Makes sure the arrival entry is sent only once per view instance.
     */
    private boolean hasArrivingBeenLoggedToRecent = false;

    public CompassView(Context context) {
        super(context);
        init(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets up the paints, decodes the drawable bitmaps and loads the localized strings once, so
     * draw passes only read them. It needs a live Context for resources and for the
     * DistanceHelper, which starts at a distance of 0.0.
     */
    private void init(Context context) {
        mBoldTextPaint.setStyle(Paint.Style.FILL);
        mBoldTextPaint.setStrokeWidth(2);
        mBoldTextPaint.setColor(Color.WHITE);
        mBoldTextPaint.setTextAlign(Paint.Align.CENTER);
        mBoldTextPaint.setTextSize(getPixelsFromDip(22));
        mBoldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mPointerPaint.setStyle(Paint.Style.FILL);
        mPointerPaint.setStrokeWidth(9);
        mPointerPaint.setColor(Color.RED);
        mMarkerImage = Bitmap.createBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.pointmethere_arrow)).getBitmap());
        mMarkerCenterImage = Bitmap.createBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.pointmethere_arrow_center_dial)).getBitmap());
        mMarkerBackgroundImage = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.pointmethere_background_circle)).getBitmap();
        mCenterRingImage = Bitmap.createBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.almost_there_center_ring)).getBitmap());
        mProgressionImage = Bitmap.createBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.progression_circle)).getBitmap());

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.rgb(0x1F, 0x6A, 0x44));
        mCirclePaint.setFilterBitmap(true);

        mDistanceHelper = new DistanceHelper(context, 0.0);

        mStringArriving = getResources().getString(R.string.arriving);
        mStringFindingMessage = getResources().getString(R.string.finding);
        mStringFindingMessageLine2 = getResources().getString(R.string.your_location);
        mStringGPSMessage = getResources().getString(R.string.gps_signal_message);
        mCityName = getResources().getString(R.string.app_name);
        mLessThan = getResources().getString(R.string.less_than);
        mFirstDraw = true;

        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getPixelsFromDip(18));
        mTextPaint.setTypeface(Typeface.DEFAULT);

        mAddressTextPaint.setStyle(Paint.Style.FILL);
        mAddressTextPaint.setStrokeWidth(2);
        mAddressTextPaint.setColor(Color.WHITE);
        mAddressTextPaint.setTextAlign(Paint.Align.CENTER);
        mAddressTextPaint.setTextSize(getPixelsFromDip(26));
        mAddressTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Converts density-independent units to whole pixels, e.g. 22 dp at density 2.0 gives 44 px.
     */
    public float getPixelsFromDip(float pixel) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return Math.round(pixel * scale);
    }

    /**
     * Takes whatever size the parent offers, whatever the spec mode, so under an unspecified spec
     * the measured size may be zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * The order of the tests matters: a missing fix wins over everything, and the arrival card is
     * chosen only when the distance in the active unit is below that unit's limit. A unit value
     * other than 0 or 1 always falls through to the compass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDistance == -1) {
            showLocationNotFound(canvas);
        } else if (mDistanceHelper.get(DistanceHelper.Unit.FEET) < DISTANCE_LIMIT_IMPERIAL && mDistanceHelper.getDistanceUnit() == 0) {
            showDetails(canvas);
        } else if (mDistanceHelper.get(DistanceHelper.Unit.KILOMETER) < DISTANCE_LIMIT_METRIC && mDistanceHelper.getDistanceUnit() == 1) {
            showDetails(canvas);
        } else {
            showCompass(canvas);
        }
    }

    /**
     * Draws the arrival card centered in the view, shrinking the background when it is wider than
     * the view. Text rows sit at fixed fractions of the background height from the center: the
     * title 35% above, the address on the center line and the city 10% below.
     */
    private void showDetails(Canvas canvas) {
        int cxCompass = getMeasuredWidth() / 2;
        int cyCompass = getMeasuredHeight() / 2;
        double scalePercentage = 0.0;
        double excessWidth = 0.0;
        double excessWidthPercentage = 0.0;

        //Resize our image if it is too big
        if (mMarkerBackgroundImage.getWidth() > this.getWidth()) {
            excessWidth = (mMarkerBackgroundImage.getWidth() - this.getWidth());
            excessWidthPercentage = excessWidth / mMarkerBackgroundImage.getWidth();
            scalePercentage = (float) (1 - excessWidthPercentage - .05);
            Matrix backgroundMatrix = new Matrix();

            // The translate is set first and the scale prepended, so the bitmap is scaled about
            // its origin and then moved to place its scaled top-left corner at center minus half
            // the scaled size.
            backgroundMatrix.setTranslate(
                    (float) (cxCompass - ((mMarkerBackgroundImage.getWidth() * scalePercentage) / 2)),
                    (float) (cyCompass - ((mMarkerBackgroundImage.getHeight() * scalePercentage) / 2)));
            backgroundMatrix.preScale((float) scalePercentage, (float) scalePercentage);

            canvas.drawBitmap(mMarkerBackgroundImage, backgroundMatrix, mCirclePaint);

            canvas.drawText(mStringArriving, cxCompass, (float) (cyCompass - (0.7 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2), mBoldTextPaint);
            canvas.drawText(StringUtils.abbreviate(mStreetAddress, 15), cxCompass, cyCompass, mAddressTextPaint);
            canvas.drawText(mCityName, cxCompass, (float) (cyCompass + (0.2 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2), mTextPaint);


            // The distance line is added only when the stored mDistance is below the active unit's
            // limit; otherwise the card has no distance row.
            if (mDistance < DISTANCE_LIMIT_METRIC && mDistanceHelper.getDistanceUnit() == 1) {
                arriving(canvas, mLessThan + DISTANCE_LIMIT_METRIC + " m", cxCompass, (float) (cyCompass + (0.7 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2));
            } else if (mDistance < DISTANCE_LIMIT_IMPERIAL && mDistanceHelper.getDistanceUnit() == 0) {
                arriving(canvas, mLessThan + " " + DISTANCE_LIMIT_IMPERIAL + " ft", cxCompass, (float) (cyCompass + (0.7 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2));
            }
        } else {
            //Do regular draw
            canvas.drawBitmap(mMarkerBackgroundImage, cxCompass - (mMarkerBackgroundImage.getScaledWidth(canvas) / 2), cyCompass - (mMarkerBackgroundImage.getScaledHeight(canvas) / 2), mCirclePaint);
            canvas.drawText(mStringArriving, cxCompass, (float) (cyCompass - (0.7 * mMarkerBackgroundImage.getScaledHeight(canvas)) / 2), mBoldTextPaint);
            canvas.drawText(StringUtils.abbreviate(mStreetAddress, 15), cxCompass, cyCompass, mAddressTextPaint);
            canvas.drawText(mCityName, cxCompass, (float) (cyCompass + (0.2 * mMarkerBackgroundImage.getScaledHeight(canvas)) / 2), mTextPaint);


            if (mDistance < DISTANCE_LIMIT_METRIC && mDistanceHelper.getDistanceUnit() == 1) {
                arriving(canvas, mLessThan + DISTANCE_LIMIT_METRIC + " m", cxCompass, (float) (cyCompass + (0.7 * mMarkerBackgroundImage.getScaledHeight(canvas)) / 2));
            } else if (mDistance < DISTANCE_LIMIT_IMPERIAL && mDistanceHelper.getDistanceUnit() == 0) {
                arriving(canvas, mLessThan + " " + DISTANCE_LIMIT_IMPERIAL + " ft", cxCompass, (float) (cyCompass + (0.7 * mMarkerBackgroundImage.getScaledHeight(canvas)) / 2));
            }
        }
    }

    /**
     * Draws the arriving text and logs the point of interest as a recent, once.
     */
    private void arriving(Canvas canvas, String text, float x, float y) {
        try {
            canvas.drawText(text, x, y, mTextPaint);
            if (!hasArrivingBeenLoggedToRecent && mpointOfInterestServerId != 0) {
                MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mpointOfInterestServerId, RecentConst.ACTION_INDICATOR_ARRIVING_COUNT);
                hasArrivingBeenLoggedToRecent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the searching screen: background, center ring, a progression ring rotated a further 30
     * degrees on each call, and three message lines. It uses the same width-based shrinking as the
     * arrival card.
     */
    private void showLocationNotFound(Canvas canvas) {

        int cxCompass = getMeasuredWidth() / 2;
        int cyCompass = getMeasuredHeight() / 2;
        double scalePercentage = 0.0;
        double excessWidth = 0.0;
        double excessWidthPercentage = 0.0;

        if (mMarkerBackgroundImage.getWidth() > this.getWidth()) {
            excessWidth = (mMarkerBackgroundImage.getWidth() - this.getWidth());
            excessWidthPercentage = excessWidth / mMarkerBackgroundImage.getWidth();
            scalePercentage = (float) (1 - excessWidthPercentage - .05);
            Matrix backgroundMatrix = new Matrix();

            backgroundMatrix.setTranslate((float) (cxCompass - ((mMarkerBackgroundImage.getWidth() * scalePercentage) / 2)), (float) (cyCompass - ((mMarkerBackgroundImage.getHeight() * scalePercentage) / 2)));
            backgroundMatrix.preScale((float) scalePercentage, (float) scalePercentage);

            canvas.drawBitmap(mMarkerBackgroundImage, backgroundMatrix, mCirclePaint);

            // The same matrix is reused for the ring; setTranslate replaces the whole previous
            // transform, so the background's scale does not build up.
            backgroundMatrix.setTranslate((float) (cxCompass - ((mCenterRingImage.getWidth() * scalePercentage) / 2)), (float) (cyCompass - ((mCenterRingImage.getHeight() * scalePercentage) / 2)));
            backgroundMatrix.preScale((float) scalePercentage, (float) scalePercentage);
            canvas.drawBitmap(mCenterRingImage, backgroundMatrix, mCirclePaint);

            Matrix matrix = new Matrix();
            matrix.setTranslate((float) (cxCompass - ((mProgressionImage.getWidth() * scalePercentage) / 2)), (float) (cyCompass - ((mProgressionImage.getHeight() * scalePercentage) / 2)));

            // The rotation advances before the matrix is built, so the first frame already shows
            // 30 degrees, and the modulo keeps the angle between 0 and 330.
            mAngle = (mAngle + 30) % 360;

            // The pivot is given in scaled coordinates because the scale is prepended after it, so
            // the ring spins about its own scaled center.
            matrix.preRotate(mAngle, (float) ((mProgressionImage.getWidth() * scalePercentage) / 2), (float) ((mProgressionImage.getHeight() * scalePercentage) / 2));
            matrix.preScale((float) scalePercentage, (float) scalePercentage);
            canvas.drawBitmap(mProgressionImage, matrix, mCirclePaint);

            canvas.drawText(mStringFindingMessage, cxCompass, (float) (cyCompass - ((0.7 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2)), mBoldTextPaint);
            canvas.drawText(mStringFindingMessageLine2, cxCompass, (float) (cyCompass - ((0.5 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2)), mBoldTextPaint);
            canvas.drawText(mStringGPSMessage, cxCompass, (float) (cyCompass + ((0.6 * scalePercentage * mMarkerBackgroundImage.getHeight()) / 2)), mTextPaint);
        } else {
            canvas.drawBitmap(mMarkerBackgroundImage, cxCompass - (mMarkerBackgroundImage.getWidth() / 2), cyCompass - (mMarkerBackgroundImage.getHeight() / 2), mCirclePaint);
            canvas.drawBitmap(mCenterRingImage, cxCompass - mCenterRingImage.getWidth() / 2, cyCompass - (mCenterRingImage.getHeight() / 2), mCirclePaint);

            Matrix matrix = new Matrix();
            matrix.setTranslate(cxCompass - (mProgressionImage.getWidth() / 2), cyCompass - (mProgressionImage.getHeight() / 2));
            mAngle = (mAngle + 30) % 360;
            // The pivot uses integer halves of the bitmap size, which is the rotation center of
            // the unscaled ring.
            matrix.preRotate(mAngle, mProgressionImage.getWidth() / 2, mProgressionImage.getHeight() / 2);
            canvas.drawBitmap(mProgressionImage, matrix, mCirclePaint);

            canvas.drawText(mStringFindingMessage, cxCompass, (float) (cyCompass - ((0.7 * mMarkerBackgroundImage.getHeight()) / 2)), mBoldTextPaint);
            canvas.drawText(mStringFindingMessageLine2, cxCompass, (float) (cyCompass - ((0.5 * mMarkerBackgroundImage.getHeight()) / 2)), mBoldTextPaint);
            canvas.drawText(mStringGPSMessage, cxCompass, (float) (cyCompass + ((0.6 * mMarkerBackgroundImage.getHeight()) / 2)), mTextPaint);
        }
    }

    /**
     * Draws the arrow compass, only once a heading has arrived through updateDirection. The arrow
     * turns by bearing minus heading; e.g. a bearing of 90 and a heading of 30 turn it 60 degrees
     * clockwise from up. The center dial is drawn over the arrow, and the distance text last on
     * top of both.
     */
    private void showCompass(Canvas canvas) {
        int cxCompass = getMeasuredWidth() / 2;
        int cyCompass = getMeasuredHeight() / 2;
        if (!mFirstDraw) {
            Matrix backgroundmatrix = new Matrix();

            float scalePercentage = 0.0f;
            double excessWidth = 0.0;
            double excessWidthPercentage = 0.0;
            if (mMarkerBackgroundImage.getWidth() > this.getWidth()) {
                excessWidth = (mMarkerBackgroundImage.getWidth() - this.getWidth());
                excessWidthPercentage = excessWidth / mMarkerBackgroundImage.getWidth();
                scalePercentage = (float) (1 - excessWidthPercentage - .05);

                float projectedWidth = mMarkerBackgroundImage.getWidth() * scalePercentage;
                float projectedHeight = mMarkerBackgroundImage.getHeight() * scalePercentage;

                // Centers the shrunk background using its projected size, the same way the other
                // screens place it.
                backgroundmatrix.setTranslate(cxCompass - (projectedWidth / 2), cyCompass - (projectedHeight / 2));
                backgroundmatrix.preScale(scalePercentage, scalePercentage);

                canvas.drawBitmap(mMarkerBackgroundImage, backgroundmatrix, mCirclePaint);

                Matrix matrix = new Matrix();
                float projectedIconWidth = mMarkerImage.getWidth() * scalePercentage;
                float projectedIconHeight = mMarkerImage.getHeight() * scalePercentage;
                matrix.setTranslate(cxCompass - (projectedIconWidth / 2), cyCompass - (projectedIconHeight / 2));
                // The rotation pivot is the scaled center of the arrow, because the scale is
                // applied before the rotation in the final transform.
                matrix.preRotate(mBearing - mDirection, (mMarkerImage.getWidth() * scalePercentage) / 2, (mMarkerImage.getHeight() * scalePercentage) / 2);
                matrix.preScale(scalePercentage, scalePercentage);
                canvas.drawBitmap(mMarkerImage, matrix, mPointerPaint);

                backgroundmatrix.setTranslate(cxCompass - ((mMarkerCenterImage.getWidth() * scalePercentage) / 2), cyCompass - ((mMarkerCenterImage.getHeight() * scalePercentage) / 2));
                backgroundmatrix.preScale(scalePercentage, scalePercentage);
                canvas.drawBitmap(mMarkerCenterImage, backgroundmatrix, mCirclePaint);
            } else {
                //Do regular draw
                canvas.drawBitmap(mMarkerBackgroundImage, cxCompass - (mMarkerBackgroundImage.getScaledWidth(canvas) / 2), cyCompass - (mMarkerBackgroundImage.getScaledHeight(canvas) / 2), mCirclePaint);

                // Draw the Pointer
                Matrix matrix = new Matrix();
                matrix.setTranslate(cxCompass - (mMarkerImage.getWidth() / 2), cyCompass - (mMarkerImage.getHeight() / 2));
                matrix.preRotate(mBearing - mDirection, mMarkerImage.getWidth() / 2, mMarkerImage.getHeight() / 2);
                canvas.drawBitmap(mMarkerImage, matrix, mPointerPaint);
                canvas.drawBitmap(mMarkerCenterImage, cxCompass - (mMarkerCenterImage.getWidth() / 2), cyCompass - (mMarkerCenterImage.getHeight() / 2), mCirclePaint);
            }

            // Draw the Distance Text
            canvas.drawText(getFormattedDistanceForCompass(), cxCompass, cyCompass + 5, mBoldTextPaint);
        }
    }

    /**
     * Stores the distance to the point and computes the initial great-circle bearing from the user
     * to it. It does not redraw, so the new values show on the next invalidation, normally from
     * updateDirection.
     */
    public void updateBarring(double userLatitude, double userLongitude, double poiLatitude, double poiLongitude) {
        // Exactly 0,0 is taken as no fix, so a user standing at that coordinate also gets the
        // searching screen.
        if (userLatitude == 0 && userLongitude == 0) {
            // No location fix yet
            mDistance = -1;
        } else {
            mDistance = DistanceHelper.getDistanceBetween(userLatitude, userLongitude, poiLatitude, poiLongitude);
            mDistanceHelper.setDistance(mDistance);

            double startLat = Math.toRadians(userLatitude);
            double startLong = Math.toRadians(userLongitude);
            double endLat = Math.toRadians(poiLatitude);
            double endLong = Math.toRadians(poiLongitude);
            double dLong = endLong - startLong;

            // The forward-azimuth formula: atan2 of these two terms gives the bearing clockwise
            // from north, in the range -180 to 180.
            double y = Math.sin(dLong) * Math.cos(endLat);
            double x = (Math.cos(startLat) * Math.sin(endLat)) - (Math.sin(startLat) * Math.cos(endLat) * Math.cos(dLong));

            // Adding 360 and taking the remainder maps negative bearings into 0 to 360, e.g. -90
            // becomes 270.
            mBearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        }
    }

    /**
     * Formats a distance depending on what the preference is.
     */
    public String getFormattedDistanceForCompass() {
        DistanceHelper.Unit unit;
        Double distance;
        String distanceFormattedForCompass;

        if (mDistanceHelper.getDistanceUnit() == 1) {
            distance = mDistanceHelper.get(DistanceHelper.Unit.KILOMETER);
            unit = DistanceHelper.Unit.KILOMETER;

            if (distance < 1.0) {
                distance = mDistanceHelper.get(DistanceHelper.Unit.METER);
                unit = DistanceHelper.Unit.METER;
            }
        } else {
            distance = mDistanceHelper.get(DistanceHelper.Unit.MILE);
            unit = DistanceHelper.Unit.MILE;

            // 0.18939 miles times 5280 is about 1000 feet, so feet are used under roughly a
            // thousand feet.
            if (distance < 0.18939) {
                distance = mDistanceHelper.get(DistanceHelper.Unit.FEET);
                unit = DistanceHelper.Unit.FEET;
            }
        }

        if (unit == DistanceHelper.Unit.MILE || unit == DistanceHelper.Unit.KILOMETER) {
            if ((distance / 10.0) >= 1.0) {
                // Truncates rather than rounds, e.g. 12.9 shows as 12 with the unit's string form.
                distanceFormattedForCompass = distance.intValue() + " " + unit;
            } else {        // One decimal place
                distanceFormattedForCompass = MathUtil.round(distance.doubleValue(), 1) + " " + unit;
            }
        } else {
            // Short distances are truncated to whole units, so anything under 1 meter or 1 foot
            // shows as "--".
            if (distance.intValue() == 0) {
                distanceFormattedForCompass = "--";
            } else {
                distanceFormattedForCompass = distance.intValue() + " " + unit;
            }
        }

        return distanceFormattedForCompass;
    }

    /**
     * Each heading update enables the compass drawing and forces a redraw. Redraws happen only on
     * this call, so the searching spinner and new distances refresh at the rate headings arrive.
     */
    public void updateDirection(float dir) {
        mFirstDraw = false;
        mDirection = dir;
        invalidate();
    }
}
