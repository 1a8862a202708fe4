/*
 * Measures the first child at the row's width and every later child at its natural width, so the
 * menus lie outside the row's bounds until it is scrolled sideways. A horizontal drag is detected
 * in onInterceptTouchEvent or onTouchEvent, followed with scrollTo clamped to the menu's range,
 * and on release animated through the Scroller to open or closed, with computeScroll applying each
 * frame. markState keeps the open row in a static weak reference shared by all instances, which
 * openMenu uses to close the previous row and setOpened(false) uses to snap it shut from outside.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A row whose first child is the content and whose second child (if any) is a menu lying to the
 * right of it: swiping left slides the menu in, swiping right or close() slides it out. Only one
 * row is open at a time; the static state and listener are shared by all rows.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    /** True while some row's menu is open. */
    public static boolean anyOpened;
    /**
     * Always assigned together with anyOpened, in setOpened and markState, so the two read the
     * same value.
     */
    public static boolean isOpened;
    /**
     * Weak, so a row that leaves the screen is not held by this static field; a cleared reference
     * is treated as no open row.
     */
    private static WeakReference<EasySwipeMenuLayout> openedLayout;
    /**
     * Static, so this one listener hears the transitions of every row.
     */
    private static SwipeStateListener swipeListener;

    /**
     * Drives the 250 ms open and close animation; computeScroll reads its position on each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX and downY mark where the gesture began, for the slop test; lastX is the previous move
     * position, so each move scrolls by the difference.
     */
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Becomes true once horizontal travel passes the slop and beats vertical travel; only then can
     * a release open the menu.
     */
    private boolean swiping;
    /** Right-to-left rows keep the menu on the left and open with a swipe to the right. */
    private boolean rtl;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        // Distance in pixels a finger must travel before movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Listener for every row's state changes (null removes it). */
    public static void setOnSwipeListener(SwipeStateListener listener) {
        swipeListener = listener;
    }

    /** setOpened(false) closes the open row at once and clears the shared state. */
    public static void setOpened(boolean opened) {
        if (!opened) {
            EasySwipeMenuLayout layout = openedLayout != null ? openedLayout.get() : null;
            if (layout != null) {
                // The animation is stopped first, or computeScroll would keep moving the row after
                // the jump to 0.
                layout.scroller.forceFinished(true);
                layout.scrollTo(0, 0);
            }
            openedLayout = null;
        }
        // setOpened(true) only sets the flags; it neither scrolls a row nor records one in
        // openedLayout.
        anyOpened = opened;
        isOpened = opened;
    }

    public void setIsRTL(boolean rtl) {
        this.rtl = rtl;
        // A new layout is needed because onLayout places the menus on the other side of the
        // content for right-to-left rows.
        requestLayout();
    }

    private int menuWidth() {
        // The scroll range is the second child's measured width, or 0 without one, in which case
        // drags clamp to 0 and the row cannot open.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** Slides the menu out. */
    public void closeMenu() {
        smoothScrollTo(0);
        markState(SwipeState.CLOSE);
    }

    public void close() {
        closeMenu();
    }

    private void openMenu() {
        EasySwipeMenuLayout other = openedLayout != null ? openedLayout.get() : null;
        // Any other row still open is animated shut before this one becomes the open row.
        if (other != null && other != this) {
            other.closeMenu();
        }
        // A positive scroll moves the content left and shows a menu on the right; right-to-left
        // rows scroll negative, e.g. a 200 px menu opens at 200 or -200.
        smoothScrollTo(rtl ? -menuWidth() : menuWidth());
        markState(SwipeState.RIGHTOPEN);
    }

    private void markState(SwipeState state) {
        boolean open = state != SwipeState.CLOSE;
        EasySwipeMenuLayout current = openedLayout != null ? openedLayout.get() : null;
        // A close from a row that is not the open one returns here, so the open row's flags and
        // the listener are left alone.
        if (!open && current != null && current != this) {
            return;
        }
        if (open) {
            openedLayout = new WeakReference<>(this);
        } else if (openedLayout != null && openedLayout.get() == this) {
            openedLayout = null;
        }
        anyOpened = open;
        isOpened = open;
        if (swipeListener != null) {
            swipeListener.onStateChanged(state);
        }
    }

    private void smoothScrollTo(int x) {
        // startScroll takes the distance, not the end: at 80 with a target of 200 it scrolls by
        // 120.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame scrolls and asks for another until it
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The content gets the row's own width spec; menus get an unspecified width and so
            // take their natural width.
            int widthSpec = i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(child, widthSpec, heightMeasureSpec);
            if (i == 0) width = child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width comes from the content alone and height from the tallest visible child.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            if (rtl && i > 0) {
                // Menus stack to the left of the content.
                child.layout(x - w, 0, x, child.getMeasuredHeight());
                x -= w;
            } else {
                child.layout(x, 0, x + w, child.getMeasuredHeight());
                // Left-to-right, x advances so menus follow the content: content 360 and menu 120
                // put the menu at 360 to 480. Right-to-left, x goes back to 0 so the first menu
                // ends at the left edge.
                x = i == 0 && rtl ? 0 : x + w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Vertical drags are not intercepted and reach the parent; once a horizontal drag
                // wins, the parent is told not to intercept and the rest of the gesture comes to
                // onTouchEvent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Moving the finger left raises the scroll: at 50, with lastX 300 and x 260, the
                // target is 90, then clamped to 0..menuWidth, or -menuWidth..0 for right-to-left
                // rows.
                int target = Math.round(getScrollX() + lastX - ev.getX());
                int min = rtl ? -menuWidth() : 0;
                int max = rtl ? 0 : menuWidth();
                scrollTo(Math.max(min, Math.min(max, target)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Opens only after a drag that reveals more than half the menu: with a 200 px
                // menu, 101 opens and 100 closes. A tap without a drag always closes.
                if (swiping && Math.abs(getScrollX()) > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                swiping = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public enum SwipeState {
        RIGHTOPEN,
        CLOSE
    }

    public interface SwipeStateListener {
        void onStateChanged(SwipeState state);
    }

    public interface OnSwipeStateListener extends SwipeStateListener {
    }
}
