package cc.obsavik.smartvehicle.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单
 */
public class SlideMenu extends ViewGroup {

	private static final int SCREEN_INVALID = -1;

	public static final int SCREEN_MENU = 0;
	public static final int SCREEN_MAIN = 1;

	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Target screen of an in-progress snap. It is applied in computeScroll once the scroller
	 * finishes.
	 */
	private int mNextScreen = SCREEN_INVALID;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	public int mTouchState = TOUCH_STATE_REST;

	private int mCurrentScreen = SCREEN_INVALID;

	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;

	private boolean mAllowLongPress;
	private boolean mLocked;

	public SlideMenu(Context context) {
		this(context, null);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mScroller = new Scroller(getContext());
		mCurrentScreen = SCREEN_MAIN;

		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measureViews(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 测量SlideMenu、MainScreen的width和height
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	public void measureViews(int widthMeasureSpec, int heightMeasureSpec) {
		final View menuScreen = getChildAt(0);
		final View mainScreen = getChildAt(1);

		menuScreen.measure(getChildMeasureSpec(widthMeasureSpec, 0, menuScreen.getLayoutParams().width), heightMeasureSpec);
		mainScreen.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout depends on exactly two children at fixed indices.
		if (getChildCount() != 2) {
			throw new IllegalStateException("The childCount of SlidingMenu must be 2");
		}
		final View menuScreen = getChildAt(0);
		// The menu occupies [-width, 0], so it is hidden until scrollX becomes negative.
		menuScreen.layout(-menuScreen.getMeasuredWidth(), 0, 0, menuScreen.getMeasuredHeight());

		final View mainScreen = getChildAt(1);
		mainScreen.layout(0, 0, mainScreen.getMeasuredWidth(), mainScreen.getMeasuredHeight());
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setFocusable(true);
			child.setClickable(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, all touches are consumed here, so children never receive them.
		if (mLocked) {
			return true;
		}
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */
		final int action = ev.getAction();
		// Once dragging has started, later MOVE events are always intercepted without re-checking
		// the slop.
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			if (!mScroller.isFinished()) {
				mTouchState = TOUCH_STATE_SCROLLING;
			} else {
				mTouchState = TOUCH_STATE_REST;
			}
			mAllowLongPress = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			clearChildrenCache();
			mTouchState = TOUCH_STATE_REST;
			mAllowLongPress = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);

			final int touchSlop = mTouchSlop;
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;
			if (xMoved || yMoved) {
				if (xMoved) {
					// Scroll if the user moved far enough along the X axis
					mTouchState = TOUCH_STATE_SCROLLING;
					enableChildrenCache();
				}
				// Either way, cancel any pending longpress
				if (mAllowLongPress) {
					mAllowLongPress = false;
					// Try canceling the long press. It could also have been
					// scheduled
					// by a distant descendant, so use the mAllowLongPress flag
					// to block
					// everything
					final View currentScreen = getChildAt(mCurrentScreen);
					currentScreen.cancelLongPress();
				}
			}
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	void enableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = (View) getChildAt(i);
			layout.setDrawingCacheEnabled(true);
		}
	}

	void clearChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = (View) getChildAt(i);
			layout.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLocked) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// Remember where the motion event started
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;

				if (deltaX < 0) {
					// A drag to the right may scroll at most the menu's width into the negative
					// range.
					if (getScrollX() + deltaX >= -getChildAt(0).getWidth()) {
						scrollBy(deltaX, 0);
					}
				} else if (deltaX > 0) {
					// A drag to the left is limited so the last child's right edge never passes
					// the view's right edge. With the layout above, this stops at scrollX 0.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				// A positive X velocity means a swipe to the right. 1000 is in pixels per second,
				// matching computeCurrentVelocity(1000).
				if (velocityX > SNAP_VELOCITY && mCurrentScreen == SCREEN_MAIN) {
					// Fling hard enough to open the menu
					snapToScreen(SCREEN_MENU);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen == SCREEN_MENU) {
					// Fling hard enough to close the menu
					snapToScreen(SCREEN_MAIN);
				} else {
					snapToDestination();
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}

			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
		}

		return true;
	}

	/**
	 * According to the position of current layout scroll to the destination
	 * page.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
		} else if (mNextScreen != SCREEN_INVALID) {
			// The index is clamped to the valid child range before the snap is committed.
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			mNextScreen = SCREEN_INVALID;
			clearChildrenCache();
		}

	}

	/**
	 * 滑动后刷新视图
	 */
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	protected void dispatchDraw(Canvas canvas) {
		final int scroll = getScrollX();
		super.dispatchDraw(canvas);
		// This translate runs after the children are drawn, so it does not affect this frame's
		// output.
		canvas.translate(scroll, 0);

	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				snapToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * Tells the current layout to snap to the given screen
	 * 
	 * @param whichScreen
	 *            The index of the destination layout.
	 */
	protected void snapToScreen(int whichScreen) {
		enableChildrenCache();
		mNextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changingScreens = mNextScreen != mCurrentScreen;
		View focusedChild = getFocusedChild();
		if (focusedChild != null && changingScreens && focusedChild == getChildAt(mCurrentScreen)) {
			focusedChild.clearFocus();
		}
		// Screen 1 (main) maps to scrollX 0, and screen 0 (menu) maps to -menuWidth.
		final int newX = (mNextScreen - 1) * getChildAt(0).getWidth();
		final int delta = newX - getScrollX();
		// The duration is twice the distance in milliseconds. For example, a 300 px snap takes 600
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	/**
	 * Snaps to the layout we feel should be showing according to the current
	 * scroll position.
	 */
	protected void snapToDestination() {
		// Already resting on the main screen, so there is nothing to snap; it becomes the current one.
		if (getScrollX() == 0) {
			mCurrentScreen = SCREEN_MAIN;
			return;
		}
		final int screenWidth = getChildAt(0).getWidth();
		// Rounds to the nearest screen. For example, with a menu width of 200 and scrollX of -120:
		// (-120 + 200 + 100) / 200 = 0, so it snaps to the menu. With scrollX of -80, the result
		// is 220 / 200 = 1, so it snaps to main.
		final int whichScreen = (getScrollX() + screenWidth + (screenWidth / 2)) / screenWidth;
		snapToScreen(whichScreen);
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public boolean isMainScreenShowing() {
		return mCurrentScreen == SCREEN_MAIN;
	}

	public void openMenu() {
		// mCurrentScreen is set before snapping, so snapToScreen sees no screen change and leaves
		// focus alone.
		mCurrentScreen = SCREEN_MENU;
		snapToScreen(mCurrentScreen);
	}

	public void closeMenu() {
		mCurrentScreen = SCREEN_MAIN;
		snapToScreen(mCurrentScreen);
	}

	/**
	 * Unlocks the SlideMenu so that touch events are processed.
	 * 
	 * @see #lock()
	 */
	public void unlock() {
		mLocked = false;
	}

	/**
	 * Locks the SlideMenu so that touch events are ignored.
	 * 
	 * @see #unlock()
	 */
	public void lock() {
		mLocked = true;
	}
}
