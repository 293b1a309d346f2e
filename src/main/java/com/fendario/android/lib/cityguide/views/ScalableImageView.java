package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fendario.android.lib.common.helpers.ScaleGestureHelper;

/**
 * Photo view that fits its image in the view and lets the user zoom it with two fingers (up to
 * MAX_SCALE times the fitted size) and move the zoomed image with one finger. A new image starts
 * fitted again.
 */
public class ScalableImageView extends ImageView implements ScaleGestureHelper.IScaleGestureListener {

	private static final float MAX_SCALE = 4.0f;

	private ScaleGestureHelper mScaleGestureHelper;
	private final Matrix mMatrix = new Matrix();

	/** Zoom relative to the fitted image; 1 is fitted. */
	private float mScale = 1.0f;
	/**
	 * Zoom when the running pinch started. onScale multiplies it by the span ratio.
	 */
	private float mScaleAtGestureStart = 1.0f;
	/** Finger span when the running pinch started; 0 when no pinch runs. */
	private float mSpanAtGestureStart = 0;

	/** Offset of the image centre from the view centre, in pixels. */
	private float mPanX = 0;
	private float mPanY = 0;
	private float mLastTouchX;
	private float mLastTouchY;

	public ScalableImageView(Context context) {
		super(context);
		init(context);
	}

	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScaleGestureHelper = new ScaleGestureHelper(context, this);
		// setImageMatrix takes effect only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * True while the image is shown larger than fitted, so a one-finger move pans it.
	 */
	public boolean isZoomed() {
		return mScale > 1.0f;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetZoom();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	private void resetZoom() {
		mScale = 1.0f;
		mSpanAtGestureStart = 0;
		mPanX = 0;
		mPanY = 0;
		updateImageMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size, so it is recomputed.
		updateImageMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale helper first, even when it then pans.
		boolean scaling = mScaleGestureHelper.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchX = event.getX();
			mLastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The pan goes on from the finger that stays down, so the image does not jump when
			// a finger is added or lifted.
			int remaining = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) ? 1 : 0;
			mLastTouchX = event.getX(remaining);
			mLastTouchY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger and a zoomed image, so at fitted size the pan stays 0.
			if (!scaling && event.getPointerCount() == 1 && isZoomed()) {
				mPanX += event.getX() - mLastTouchX;
				mPanY += event.getY() - mLastTouchY;
				updateImageMatrix();
			}
			// Updated on every move, so the end of a pinch causes no jump on the next pan.
			mLastTouchX = event.getX();
			mLastTouchY = event.getY();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The span is absolute, so the zoom is the zoom at the start of the pinch times how far the
	 * fingers moved apart since then.
	 */
	@Override
	public void onScale(float span) {
		// The first callback of a pinch only records its start; the zoom changes from the next
		// one.
		if (mSpanAtGestureStart <= 0) {
			mSpanAtGestureStart = span;
			mScaleAtGestureStart = mScale;
			return;
		}
		// E.g. start zoom 2 and start span 300, span now 450: 2 * 450 / 300 = 3, clamped to 1..4.
		mScale = Math.max(1.0f, Math.min(MAX_SCALE, mScaleAtGestureStart * span / mSpanAtGestureStart));
		// Back at fitted size, the image is recentred.
		if (mScale == 1.0f) {
			mPanX = 0;
			mPanY = 0;
		}
		updateImageMatrix();
	}

	@Override
	public void onScaleEnd() {
		mSpanAtGestureStart = 0;
	}

	/**
	 * Fits the image in the view, applies the zoom around the view centre, then the pan, which is
	 * held so that a zoomed image always covers the view on the sides where it is larger.
	 */
	private void updateImageMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout, or without an image of known size, the matrix is left as it was.
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}

		float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
		float scale = fit * mScale;
		float imageWidth = drawable.getIntrinsicWidth() * scale;
		float imageHeight = drawable.getIntrinsicHeight() * scale;

		// E.g. an image 1200 wide in a 600 view may pan 300 either way. An image narrower than the
		// view can't pan.
		float maxPanX = Math.max(0, (imageWidth - viewWidth) / 2);
		float maxPanY = Math.max(0, (imageHeight - viewHeight) / 2);
		mPanX = Math.max(-maxPanX, Math.min(maxPanX, mPanX));
		mPanY = Math.max(-maxPanY, Math.min(maxPanY, mPanY));

		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		// Centres the scaled image, then shifts it by the pan.
		mMatrix.postTranslate((viewWidth - imageWidth) / 2 + mPanX, (viewHeight - imageHeight) / 2 + mPanY);
		setImageMatrix(mMatrix);
	}
}
