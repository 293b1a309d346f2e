package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * "Cover flow" gallery: the centred item faces the user, the others turn away around their
 * vertical axis and sink back, the more the farther they are from the centre.
 */
public class CoverFlow extends Gallery {

	/** Largest turn of a side item, in degrees. */
	private static final int MAX_ROTATION_ANGLE = 60;
	/** How far back a fully turned item sinks, in camera units. */
	private static final int MAX_ZOOM = -120;

	private final Camera mCamera = new Camera();
	private int mCoverFlowCenter;

	public CoverFlow(Context context) {
		super(context);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Without this, Gallery never calls getChildStaticTransformation and no item turns.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached here because every child reads it on every draw.
		mCoverFlowCenter = getCenterOfCoverFlow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private int getCenterOfCoverFlow() {
		// Centre of the content area, e.g. width 480 with paddings 10 and 30: (480 - 40) / 2 + 10
		// = 230.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/**
	 * Gallery's own transformation (the alpha of unselected items) is kept and the turn is added.
	 * An item one item-width from the centre turns by the full MAX_ROTATION_ANGLE.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		super.getChildStaticTransformation(child, t);
		t.setTransformationType(Transformation.TYPE_BOTH);

		int childWidth = child.getWidth();
		int childCenter = child.getLeft() + childWidth / 2;
		float angle = 0;
		// A zero width would divide by zero. The centred item keeps angle 0.
		if (childWidth > 0 && childCenter != mCoverFlowCenter) {
			// E.g. width 200 and centre 100 px left of the view centre: 100 / 200 * 60 = 30
			// degrees.
			angle = (float) (mCoverFlowCenter - childCenter) / childWidth * MAX_ROTATION_ANGLE;
			angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, angle));
		}
		transformChild(child, t, angle);
		return true;
	}

	private void transformChild(View child, Transformation t, float angle) {
		mCamera.save();
		Matrix matrix = t.getMatrix();
		int height = child.getHeight();
		int width = child.getWidth();

		// The sink grows with the turn: at 30 degrees the item moves back 60 units.
		mCamera.translate(0.0f, 0.0f, Math.abs(angle) / MAX_ROTATION_ANGLE * -MAX_ZOOM);
		mCamera.rotateY(angle);
		mCamera.getMatrix(matrix);
		// Turn around the item's centre rather than its top left corner.
		matrix.preTranslate(-(width / 2.0f), -(height / 2.0f));
		matrix.postTranslate(width / 2.0f, height / 2.0f);
		// One camera serves all children, so its state is restored after each.
		mCamera.restore();
	}
}
