package com.bratara.meisdk.ui.widget.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu: the activity's content lies above, the menu view behind it. Showing the menu moves
 * the content aside by the menu's width, which is the whole width less the behind offset.
 */
public class SlidingMenu extends FrameLayout {
    /** modes: the side the menu comes from */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /** touch modes above: where a swipe on the content opens the menu */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** slide styles of attachToActivity: the whole window, or the content below the title */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout viewAbove;
    private View viewBehind;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private boolean menuShowing;
    private float downX;
    private boolean closeOnUp;
    private final int touchSlop;
    private final int touchMargin;
    /** the activity's content view, registered by SlidingActivityHelper */
    View aboveContent;

    public SlidingMenu(Context context) {
        super(context);
        viewAbove = new FrameLayout(context);
        // The menu is later inserted at index 0, below this frame, so the content always draws
        // over it.
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The edge strip for TOUCHMODE_MARGIN is 48 dp, for example 144 px at density 3.
        touchMargin = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateBehind();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setMenu(int layoutRes) {
        if (viewBehind != null) {
            removeView(viewBehind);
        }
        // Inflating with this as parent gives FrameLayout params, which updateBehind casts. The
        // new menu keeps the current shown or hidden state.
        viewBehind = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        viewBehind.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(viewBehind, 0);
        updateBehind();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        updateBehind();
    }

    /**
     * Puts the menu into the activity: the window's (or, for SLIDING_CONTENT, the content's) view
     * moves above the menu and the menu takes its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host;
        View content;
        if (slideStyle == SLIDING_CONTENT) {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
            // The registered view is moved if there is one; otherwise the content frame's first
            // child is moved.
            content = aboveContent != null ? aboveContent : host.getChildAt(0);
        } else {
            host = (ViewGroup) activity.getWindow().getDecorView();
            // SLIDING_WINDOW moves the decor's first child, so everything the window shows slides.
            content = host.getChildAt(0);
        }
        // Removal must come first, because a view can have only one parent and adding it elsewhere
        // would throw.
        host.removeView(content);
        viewAbove.addView(content);
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        // When no menu has been set, nothing happens and the content stays in place.
        if (viewBehind == null) {
            return;
        }
        menuShowing = true;
        viewBehind.setVisibility(VISIBLE);
        placeAbove();
    }

    public void showContent() {
        menuShowing = false;
        if (viewBehind != null) {
            viewBehind.setVisibility(GONE);
        }
        placeAbove();
    }

    /** The menu fills the side it comes from, leaving behindOffset of the content in view. */
    private void updateBehind() {
        if (viewBehind == null) {
            return;
        }
        LayoutParams params = (LayoutParams) viewBehind.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        // For example, with a width of 1080 and an offset of 200, a LEFT menu spans 0..880 and 200
        // px of content stay visible beside it.
        params.leftMargin = mode == RIGHT ? behindOffset : 0;
        params.rightMargin = mode == RIGHT ? 0 : behindOffset;
        viewBehind.setLayoutParams(params);
        placeAbove();
    }

    private void placeAbove() {
        // Before the first layout the width is 0 and nothing moves; onLayout reapplies the
        // position. The result is clamped at 0 when the offset exceeds the width.
        int menuWidth = Math.max(getWidth() - behindOffset, 0);
        float x = !menuShowing ? 0 : (mode == RIGHT ? -menuWidth : menuWidth);
        viewAbove.setTranslationX(x);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeAbove();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            int x = (int) viewAbove.getTranslationX();
            // The shadow sits just outside the content edge that faces the menu, to the left for
            // LEFT and to the right for RIGHT.
            int left = mode == RIGHT ? x + getWidth() : x - shadowWidth;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    /**
     * A touch on the content beside the open menu closes it; a swipe towards the menu's side
     * opens it, from the edge (TOUCHMODE_MARGIN) or from anywhere (TOUCHMODE_FULLSCREEN).
     */
    private boolean takesTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                float aboveLeft = viewAbove.getLeft() + viewAbove.getTranslationX();
                // While the menu shows, a down on the visible content is taken, so the tap closes
                // the menu instead of reaching the content's views.
                closeOnUp = menuShowing && downX >= aboveLeft && downX < aboveLeft + viewAbove.getWidth();
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                // Positive means movement towards opening: rightward for LEFT and leftward for
                // RIGHT.
                float distance = (mode == RIGHT ? downX - ev.getX() : ev.getX() - downX);
                boolean fromEdge = mode == RIGHT ? downX > getWidth() - touchMargin : downX < touchMargin;
                // Swipes only open the menu; closing takes a tap on the content.
                if (!menuShowing && distance > touchSlop && (touchModeAbove == TOUCHMODE_FULLSCREEN
                        || (touchModeAbove == TOUCHMODE_MARGIN && fromEdge))) {
                    showMenu();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return takesTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs again because a move that arrives here, after no child took the down, can still
        // open the menu.
        takesTouch(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && closeOnUp) {
            closeOnUp = false;
            showContent();
        }
        // Returning true keeps the gesture coming here. With the content shown and TOUCHMODE_NONE,
        // the touch is released.
        return menuShowing || touchModeAbove != TOUCHMODE_NONE;
    }
}
