package com.fendario.android.lib.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.common.R;

/**
 * A drawer like android.widget.SlidingDrawer: a handle that the user drags or taps to slide a
 * content panel over the rest of the screen, which also reports each step of the slide to an
 * OnDrawerScrollListener.
 *
 * Attributes (common R.styleable.SlidingDrawer): sdHandle and sdContent (required) name the ids of
 * the handle and content children; sdOrientation is vertical (default: the panel slides up from the
 * bottom) or horizontal (it slides in from the right); sdTopOffset is the gap left before the handle
 * when open, sdBottomOffset how far the handle sits past the edge when closed (negative: inside);
 * sdAllowSingleTap (default true) lets a tap on the handle open or close it, and sdAnimateOnClick
 * (default true) animates that.
 */
public class SlidingDrawerView extends ViewGroup {

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;

	// Speeds in dip per second, distances in dip
	private static final float MAXIMUM_MINOR_VELOCITY = 150.0f;
	private static final float MAXIMUM_MAJOR_VELOCITY = 200.0f;
	/**
	 * Dip per second squared; the handle accelerates at this rate in every slide.
	 */
	private static final float MAXIMUM_ACCELERATION = 2000.0f;
	private static final float TAP_THRESHOLD = 6.0f;
	private static final int VELOCITY_UNITS = 1000;
	/**
	 * 16 ms in integer division, one frame at 60 frames per second.
	 */
	private static final int ANIMATION_FRAME_DURATION = 1000 / 60;
	/**
	 * The animation step message; removeMessages clears pending steps by this code.
	 */
	private static final int MSG_ANIMATE = 1000;

	private final int mHandleId;
	private final int mContentId;

	/** The handle child; callers change its background (e.g. its alpha) while the drawer moves. */
	public View mHandle;
	private View mContent;

	private final Rect mFrame = new Rect();
	private final boolean mVertical;
	private final int mBottomOffset;
	private final int mTopOffset;
	private final boolean mAllowSingleTap;
	private final boolean mAnimateOnClick;

	private final int mTapThreshold;
	private final int mMaximumMinorVelocity;
	private final int mMaximumMajorVelocity;
	private final int mMaximumAcceleration;

	private boolean mExpanded;
	private boolean mTracking;
	private boolean mAnimating;
	private VelocityTracker mVelocityTracker;
	private int mTouchDelta;
	private int mHandleHeight;
	private int mHandleWidth;

	private float mAnimatedAcceleration;
	private float mAnimatedVelocity;
	private float mAnimationPosition;
	private long mAnimationLastTime;
	private long mCurrentAnimationTime;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;
	private OnDrawerScrollListener mOnDrawerScrollListener;

	/**
	 * Animation steps run on the main thread, where the children can be moved.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ANIMATE) {
				doAnimation();
			}
		}
	};

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	/**
	 * onScrollStarted when the handle starts to move (touched, or an animated open or close begins),
	 * onScroll at each step with how far the handle is from its closed place (0 when closed, growing
	 * as the drawer opens), onScrollEnded when it comes to rest open or closed.
	 */
	public interface OnDrawerScrollListener {
		void onScrollStarted();
		void onScrollEnded();
		void onScroll(int yChanged);
	}

	public SlidingDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer);
		int orientation = a.getInt(R.styleable.SlidingDrawer_sdOrientation, ORIENTATION_VERTICAL);
		mVertical = orientation == ORIENTATION_VERTICAL;
		mBottomOffset = (int) a.getDimension(R.styleable.SlidingDrawer_sdBottomOffset, 0.0f);
		mTopOffset = (int) a.getDimension(R.styleable.SlidingDrawer_sdTopOffset, 0.0f);
		mAllowSingleTap = a.getBoolean(R.styleable.SlidingDrawer_sdAllowSingleTap, true);
		mAnimateOnClick = a.getBoolean(R.styleable.SlidingDrawer_sdAnimateOnClick, true);
		mHandleId = a.getResourceId(R.styleable.SlidingDrawer_sdHandle, 0);
		mContentId = a.getResourceId(R.styleable.SlidingDrawer_sdContent, 0);
		a.recycle();

		// Only the ids are checked here; onFinishInflate checks the children exist.
		if (mHandleId == 0) {
			throw new IllegalArgumentException("The sdHandle attribute is required and must refer to a valid child.");
		}
		if (mContentId == 0) {
			throw new IllegalArgumentException("The sdContent attribute is required and must refer to a valid child.");
		}
		if (mHandleId == mContentId) {
			throw new IllegalArgumentException("The sdContent and sdHandle attributes must refer to different children.");
		}

		float density = getResources().getDisplayMetrics().density;
		// Rounded to the nearest pixel: 6 dip at density 1.5 is 9.0 + 0.5, so 9; at 1.33 it is
		// 7.98 + 0.5, so 8.
		mTapThreshold = (int) (TAP_THRESHOLD * density + 0.5f);
		mMaximumMinorVelocity = (int) (MAXIMUM_MINOR_VELOCITY * density + 0.5f);
		mMaximumMajorVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
		mMaximumAcceleration = (int) (MAXIMUM_ACCELERATION * density + 0.5f);

		// Children are drawn directly, not from a drawing cache, while they move.
		setAlwaysDrawnWithCacheEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		if (mHandle == null) {
			throw new IllegalArgumentException("The sdHandle attribute must refer to an existing child.");
		}
		mHandle.setOnClickListener(new DrawerToggler());

		mContent = findViewById(mContentId);
		if (mContent == null) {
			throw new IllegalArgumentException("The sdContent attribute must refer to an existing child.");
		}
		// The drawer starts closed, with the content hidden until it begins to open.
		mContent.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// The content is sized to fill the space the drawer gets, so that space must be known.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawerView cannot have UNSPECIFIED dimensions");
		}

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		mHandleWidth = mHandle.getMeasuredWidth();
		mHandleHeight = mHandle.getMeasuredHeight();
		if (mVertical) {
			// Content fills what the open handle leaves: height 800, handle 50, top offset 20 give
			// 730; a negative result becomes 0.
			int height = Math.max(0, heightSpecSize - mHandle.getMeasuredHeight() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			int width = Math.max(0, widthSpecSize - mHandle.getMeasuredWidth() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	 * The handle sits at its open or closed place (or where it is while moving), centred across the
	 * drawer, and the content follows right after it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mHandleWidth = mHandle.getMeasuredWidth();
		mHandleHeight = mHandle.getMeasuredHeight();

		int position;
		// A layout during a drag or slide keeps the handle where it is instead of snapping it to
		// open or closed.
		if (mTracking || mAnimating) {
			position = clampPosition(mVertical ? mHandle.getTop() : mHandle.getLeft());
		} else {
			position = mExpanded ? mTopOffset : getClosedPosition();
		}

		if (mVertical) {
			int handleLeft = (width - mHandleWidth) / 2;
			mHandle.layout(handleLeft, position, handleLeft + mHandleWidth, position + mHandleHeight);
			int contentTop = position + mHandleHeight;
			mContent.layout(0, contentTop, mContent.getMeasuredWidth(), contentTop + mContent.getMeasuredHeight());
		} else {
			int handleTop = (height - mHandleHeight) / 2;
			mHandle.layout(position, handleTop, position + mHandleWidth, handleTop + mHandleHeight);
			int contentLeft = position + mHandleWidth;
			mContent.layout(contentLeft, 0, contentLeft + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
		}
	}

	/** Top (vertical) or left edge of the handle when the drawer is closed. */
	private int getClosedPosition() {
		if (mVertical) {
			// Example: height 800, handle 50, offset 0 put the handle top at 750, so only the
			// handle shows; a positive offset pushes it past the edge.
			return mBottomOffset + getHeight() - mHandleHeight;
		}
		return mBottomOffset + getWidth() - mHandleWidth;
	}

	private int clampPosition(int position) {
		// Kept between mTopOffset (open) and the closed place; if the closed place is above
		// mTopOffset, mTopOffset wins.
		return Math.max(mTopOffset, Math.min(position, getClosedPosition()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		mHandle.getHitRect(mFrame);
		// Only a touch on the handle starts a drag; once tracking, every event is intercepted.
		if (!mTracking && !mFrame.contains((int) x, (int) y)) {
			return false;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			mTracking = true;
			mHandle.setPressed(true);
			// The user took hold: an animation under way stops where the handle is.
			mAnimating = false;
			mHandler.removeMessages(MSG_ANIMATE);
			prepareContent();
			if (mOnDrawerScrollListener != null) {
				mOnDrawerScrollListener.onScrollStarted();
			}
			int position = mVertical ? mHandle.getTop() : mHandle.getLeft();
			// Gap between finger and handle edge, kept so the handle doesn't jump under the
			// finger.
			mTouchDelta = (int) (mVertical ? y : x) - position;
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
		}
		// True sends the rest of the touch to this view's onTouchEvent instead of the children.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTracking) {
			// Every drag event feeds the tracker so the release speed can be measured.
			mVelocityTracker.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveHandle((int) (mVertical ? event.getY() : event.getX()) - mTouchDelta);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Units of 1000 give pixels per second, the unit of the velocity limits.
				mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
				float velocity = mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
				int position = mVertical ? mHandle.getTop() : mHandle.getLeft();

				if (Math.abs(velocity) < mMaximumMinorVelocity) {
					// A slow release close to where the handle started counts as a tap.
					boolean nearRest = mExpanded
							? position < mTapThreshold + mTopOffset
							: position > getClosedPosition() - mTapThreshold;
					// Example: closed at 750 with a 9 pixel threshold, a slow release at 742 to
					// 750 counts as a tap.
					if (nearRest) {
						if (mAllowSingleTap) {
							playSoundEffect(SoundEffectConstants.CLICK);
							if (mExpanded) {
								animateClose(position);
							} else {
								animateOpen(position);
							}
						} else {
							// With taps turned off, a short slow release settles by performFling's
							// rules.
							performFling(position, velocity, false);
						}
					} else {
						performFling(position, velocity, false);
					}
				} else {
					performFling(position, velocity, false);
				}
				break;
			}
			default:
				break;
			}
		}
		return mTracking || mAnimating || super.onTouchEvent(event);
	}

	/**
	 * Positive acceleration moves towards closed (larger positions), negative towards open.
	 */
	private void animateClose(int position) {
		prepareTracking(position);
		performFling(position, mMaximumAcceleration, true);
	}

	private void animateOpen(int position) {
		prepareTracking(position);
		performFling(position, -mMaximumAcceleration, true);
	}

	/**
	 * Starts the slide from position with the given speed (positive: towards closed). The drawer
	 * ends up closed or open depending on where and how fast the handle was let go; always makes an
	 * open drawer close and a closed one open.
	 */
	private void performFling(int position, float velocity, boolean always) {
		mAnimationPosition = position;
		mAnimatedVelocity = velocity;

		if (mExpanded) {
			int handleSize = mVertical ? mHandleHeight : mHandleWidth;
			// Close on a fling towards closed faster than the major speed, or a release more than
			// one handle past open that isn't flung back open.
			if (always || velocity > mMaximumMajorVelocity
					|| (position > mTopOffset + handleSize && velocity > -mMaximumMajorVelocity)) {
				// Fling or let go far enough down: close
				mAnimatedAcceleration = mMaximumAcceleration;
				// A start moving away from the target would first drift the wrong way, so it
				// starts at rest instead.
				if (velocity < 0) {
					mAnimatedVelocity = 0;
				}
			} else {
				// Go back open
				mAnimatedAcceleration = -mMaximumAcceleration;
				if (velocity > 0) {
					mAnimatedVelocity = 0;
				}
			}
		} else {
			int size = mVertical ? getHeight() : getWidth();
			// Example: height 800: released at 400 or less, or flung towards open faster than the
			// major speed, and not flung towards closed, it opens.
			if (!always && (velocity > mMaximumMajorVelocity
					|| (position > size / 2 && velocity > -mMaximumMajorVelocity))) {
				// Not pulled far or fast enough: go back closed
				mAnimatedAcceleration = mMaximumAcceleration;
				if (velocity < 0) {
					mAnimatedVelocity = 0;
				}
			} else {
				mAnimatedAcceleration = -mMaximumAcceleration;
				if (velocity > 0) {
					mAnimatedVelocity = 0;
				}
			}
		}

		long now = SystemClock.uptimeMillis();
		mAnimationLastTime = now;
		// The first step is due one frame from now; each later step adds a frame to this time, not
		// to when it ran, so the pace stays even.
		mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
		mAnimating = true;
		mHandler.removeMessages(MSG_ANIMATE);
		mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
		// mAnimating is already set, so a layout between drag and first step keeps the handle in
		// place.
		stopTracking();
	}

	private void prepareTracking(int position) {
		mTracking = true;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// The acceleration and velocity set here are replaced by performFling right after, in
		// animateOpen and animateClose.
		if (!mExpanded) {
			// Starting from closed: the handle starts at the closed place
			mAnimatedAcceleration = mMaximumAcceleration;
			mAnimatedVelocity = mMaximumMajorVelocity;
			mAnimationPosition = getClosedPosition();
			moveHandle((int) mAnimationPosition);
		} else {
			moveHandle(position);
		}
	}

	private void stopTracking() {
		mHandle.setPressed(false);
		mTracking = false;
		if (mVelocityTracker != null) {
			// The tracker goes back to the shared pool; clearing the field keeps it from being
			// used again.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Moves the handle, and the content with it, to position (kept between the open and closed
	 * places) and reports the step.
	 */
	private void moveHandle(int position) {
		int current = mVertical ? mHandle.getTop() : mHandle.getLeft();
		// A drag past either end stops the handle there.
		int delta = clampPosition(position) - current;
		if (delta != 0) {
			if (mVertical) {
				mHandle.offsetTopAndBottom(delta);
				mContent.offsetTopAndBottom(delta);
			} else {
				mHandle.offsetLeftAndRight(delta);
				mContent.offsetLeftAndRight(delta);
			}
			invalidate();
		}
		// Only a slide is reported, not the jump of open() or close().
		if (mOnDrawerScrollListener != null && (mTracking || mAnimating)) {
			// Example: closed at 750 and handle top at 300 report 450; fully open at offset 20
			// reports 730.
			int moved = getClosedPosition() - (mVertical ? mHandle.getTop() : mHandle.getLeft());
			mOnDrawerScrollListener.onScroll(moved);
		}
	}

	/** Shows the content so it can be seen while it slides. */
	private void prepareContent() {
		// A running slide has already shown the content.
		if (mAnimating) {
			return;
		}
		mContent.setVisibility(View.VISIBLE);
	}

	private void doAnimation() {
		if (!mAnimating) {
			return;
		}
		incrementAnimation();
		// mAnimating is cleared first, so the final snap in closeDrawer or openDrawer is not
		// reported as a scroll step; onScrollEnded comes after the open or close listener.
		if (mAnimationPosition >= getClosedPosition()) {
			mAnimating = false;
			closeDrawer();
			if (mOnDrawerScrollListener != null) {
				mOnDrawerScrollListener.onScrollEnded();
			}
		} else if (mAnimationPosition <= mTopOffset) {
			mAnimating = false;
			openDrawer();
			if (mOnDrawerScrollListener != null) {
				mOnDrawerScrollListener.onScrollEnded();
			}
		} else {
			moveHandle((int) mAnimationPosition);
			mCurrentAnimationTime += ANIMATION_FRAME_DURATION;
			mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
		}
	}

	private void incrementAnimation() {
		long now = SystemClock.uptimeMillis();
		// Seconds since the last step. Example: v 300, a 2000, t 0.016 move 4.8 + 0.256, about 5
		// pixels.
		float t = (now - mAnimationLastTime) / 1000.0f;
		float position = mAnimationPosition;
		float v = mAnimatedVelocity;
		float a = mAnimatedAcceleration;
		mAnimationPosition = position + (v * t) + (0.5f * a * t * t);
		mAnimatedVelocity = v + (a * t);
		mAnimationLastTime = now;
	}

	/** Toggles the drawer at once, without animation. */
	private void toggle() {
		if (!mExpanded) {
			openDrawer();
		} else {
			closeDrawer();
		}
		// requestLayout lets onLayout place the handle at its new resting place.
		invalidate();
		requestLayout();
	}

	/** Opens the drawer at once; the open listener is told. */
	public void open() {
		openDrawer();
		invalidate();
		requestLayout();
	}

	/** Closes the drawer at once; the close listener is told. */
	public void close() {
		closeDrawer();
		invalidate();
		requestLayout();
	}

	/** Slides the drawer closed. */
	public void animateClose() {
		prepareContent();
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollStarted();
		}
		animateClose(mVertical ? mHandle.getTop() : mHandle.getLeft());
	}

	/** Slides the drawer open. */
	public void animateOpen() {
		prepareContent();
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollStarted();
		}
		animateOpen(mVertical ? mHandle.getTop() : mHandle.getLeft());
	}

	private void closeDrawer() {
		moveHandle(getClosedPosition());
		mContent.setVisibility(View.GONE);
		// The handle and content move even when already closed; the flag and listener change only
		// on a real change.
		if (!mExpanded) {
			return;
		}
		mExpanded = false;
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	private void openDrawer() {
		moveHandle(mTopOffset);
		mContent.setVisibility(View.VISIBLE);
		if (mExpanded) {
			return;
		}
		mExpanded = true;
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		mOnDrawerScrollListener = onDrawerScrollListener;
	}

	public boolean isOpened() {
		return mExpanded;
	}

	private class DrawerToggler implements OnClickListener {
		@Override
		public void onClick(View v) {
			// With animation the tap slides the drawer and reports scroll steps; without it, it
			// jumps and reports none.
			if (mAnimateOnClick) {
				if (mExpanded) {
					animateClose();
				} else {
					animateOpen();
				}
			} else {
				toggle();
			}
		}
	}
}
