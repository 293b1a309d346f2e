package com.android.lib.map.osm.overlay;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.lib.map.osm.GeoPoint;

/**
 * A drawable pinned to a coordinate. The bound says which point of the drawable sits on the
 * coordinate: its centre, the middle of its bottom edge, or a custom point given as x from the left
 * edge and y up from the bottom edge. When focused, the focused drawable and bound are used (if a
 * focused drawable is set). Markers of a higher z-index are drawn above and hit first.
 */
public class MapMarker {

	/**
	 * Values for setDrawableBound and setDrawableFocusedBound.
	 */
	public static final int BOUND_CENTER = 0;
	public static final int BOUND_CENTER_BOTTOM = 1;
	public static final int BOUND_CUSTOM = 2;

	/**
	 * Only the order matters: the draw order compares z-indices by subtraction.
	 */
	public static final int Z_INDEX_LOW = 0;
	public static final int Z_INDEX_DEFAULT = 1;
	public static final int Z_INDEX_HIGH = 2;
	public static final int Z_INDEX_VERY_HIGH = 3;

	private GeoPoint mCoordinate;
	private Drawable mDrawable;
	private Drawable mDrawableFocused;
	/**
	 * By default the middle of the drawable's bottom edge sits on the coordinate, as for a pin.
	 */
	private int mDrawableBound = BOUND_CENTER_BOTTOM;
	private int mDrawableFocusedBound = BOUND_CENTER_BOTTOM;
	private Point mDrawableFocusedCustomBound;
	private int mPosition;
	private Object mTag;
	private String mTitle;
	private boolean mClickable = true;
	private boolean mFocused;
	private int mZIndex = Z_INDEX_DEFAULT;

	public MapMarker() {
	}

	public GeoPoint getCoordinate() {
		return mCoordinate;
	}

	public void setCoordinate(GeoPoint coordinate) {
		this.mCoordinate = coordinate;
	}

	public Drawable getDrawable() {
		return mDrawable;
	}

	public void setDrawable(Drawable drawable) {
		this.mDrawable = drawable;
	}

	public Drawable getDrawableFocused() {
		return mDrawableFocused;
	}

	public void setDrawableFocused(Drawable drawableFocused) {
		this.mDrawableFocused = drawableFocused;
	}

	public void setDrawableBound(int bound) {
		this.mDrawableBound = bound;
	}

	public int getDrawableFocusedBound() {
		return mDrawableFocusedBound;
	}

	public void setDrawableFocusedBound(int bound) {
		this.mDrawableFocusedBound = bound;
	}

	/**
	 * Anchors the focused drawable at this point (x from the left, y up from the bottom edge) and
	 * makes its bound BOUND_CUSTOM.
	 */
	public void setDrawableFocusedBound(Point customBound) {
		this.mDrawableFocusedCustomBound = customBound;
		this.mDrawableFocusedBound = BOUND_CUSTOM;
	}

	public Point getDrawableFocusedCustomBound() {
		return mDrawableFocusedCustomBound;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public boolean isClickable() {
		return mClickable;
	}

	public void setClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	public boolean isFocused() {
		return mFocused;
	}

	public void setFocused(boolean focused) {
		this.mFocused = focused;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(int zIndex) {
		this.mZIndex = zIndex;
	}

	/**
	 * The drawable shown in the current focus state: the focused one when focused and set.
	 */
	public Drawable getCurrentDrawable() {
		if (mFocused && mDrawableFocused != null) {
			return mDrawableFocused;
		}
		return mDrawable;
	}

	/**
	 * Screen rectangle of the current drawable when the coordinate lies at anchor, or null without
	 * a drawable. A BOUND_CUSTOM without a point is placed like BOUND_CENTER_BOTTOM.
	 */
	public Rect getCurrentBounds(Point anchor) {
		Drawable d = getCurrentDrawable();
		if (d == null) {
			return null;
		}
		// The focused bound applies only while the focused drawable is shown. An unfocused marker,
		// or one without a focused drawable, uses mDrawableBound.
		boolean focusedDrawable = d == mDrawableFocused && mFocused;
		int bound = focusedDrawable ? mDrawableFocusedBound : mDrawableBound;
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		// Default placement, BOUND_CENTER_BOTTOM: horizontally centred with the bottom edge on the
		// anchor.
		int left = anchor.x - w / 2;
		int top = anchor.y - h;
		if (bound == BOUND_CENTER) {
			top = anchor.y - h / 2;
		} else if (bound == BOUND_CUSTOM && focusedDrawable && mDrawableFocusedCustomBound != null) {
			left = anchor.x - mDrawableFocusedCustomBound.x;
			// y counts up from the bottom. For a 40 x 60 drawable and point (10, 5), the rectangle
			// starts 10 left of and 55 above the anchor.
			top = anchor.y - (h - mDrawableFocusedCustomBound.y);
		}
		return new Rect(left, top, left + w, top + h);
	}
}
