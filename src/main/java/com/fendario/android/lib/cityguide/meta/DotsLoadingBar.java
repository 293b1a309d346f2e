/*
 * Draws a row of five filled dots and animates a darker dot stepping along them every 200 ms as a
 * loading indicator. The first draw posts a runnable on the view's Handler; the runnable advances
 * the index, invalidates the view and reposts itself while the view is shown, and it stops
 * otherwise, so a later draw restarts it. onMeasure ties the width to five times the height.
 */
package com.fendario.android.lib.cityguide.meta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.fendario.android.lib.cityguide.R;

public class DotsLoadingBar extends View {

	private static final int NUMBER_OF_DOTS = 5;
	private static final int MILLISEC_BETWEEN_TOGGLE = 200;

	private final Handler mHandler = new Handler();

	/**
	 * Position of the dark dot, cycling from 0 to 5; at 5 no dot is dark, which gives a frame with
	 * all dots light.
	 */
	private int mIndex;

	private int mWidth;
	private int mHeight;
	private int mRadius;
	private Paint mPaint;
	private Paint mPaintDark;
	private Runnable mAnimationRunnable;
	private boolean mAnimationRunning = false;

	public DotsLoadingBar(Context context) {
		super(context);
		init();
	}

	public DotsLoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		mPaintDark = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintDark.setStyle(Paint.Style.FILL);
		mPaintDark.setColor((getContext().getResources().getColor(
				R.color.dark_gray_text)));

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor((getContext().getResources().getColor(R.color.semi_light_gray)));
		mIndex = 0;

		mAnimationRunnable = new Runnable() {
			@Override
			public void run() {
				mAnimationRunning = true;

				mIndex = (mIndex + 1) % (NUMBER_OF_DOTS + 1);

				invalidate();

				if (isShown()) {
					mHandler.postDelayed(this, MILLISEC_BETWEEN_TOGGLE);
				} else {
					mAnimationRunning = false;
				}
			}
		};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		/*
		 * This is a bit hacky and will not be accurate when using wrap_content. But it should be good enough for the
		 * given use case..
		 */
		if (getLayoutParams().height > 0) {
			mHeight = MeasureSpec.getSize(heightMeasureSpec);
			mWidth = mHeight * NUMBER_OF_DOTS;
		} else {
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
			mHeight = mWidth / NUMBER_OF_DOTS;
		}

		// E.g. a width of 250 with no fixed height gives a height of 50 and a radius of 20, so
		// dots of diameter 40 sit in 50-pixel cells.
		mRadius = (int) (mHeight * .4f);

		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!mAnimationRunning) {
			mHandler.post(mAnimationRunnable);
		}

		// The first centre is half a cell in, and each step moves one height to the right; for a
		// height of 50 the centres are 25, 75, 125, 175 and 225.
		float x = mHeight - (mHeight / 2);
		float y = mHeight / 2;

		for (int iDot = 0; iDot < NUMBER_OF_DOTS; iDot++) {
			if (iDot == mIndex) {
				canvas.drawCircle(x, y, mRadius, mPaintDark);
			} else {
				canvas.drawCircle(x, y, mRadius, mPaint);
			}
			x += mHeight;
		}
	}
}
