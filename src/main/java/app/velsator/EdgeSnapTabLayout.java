/*
 * Keeps the tab strip's horizontal scroll inside its content range once a touch gesture ends.
 * onTouchEvent turns the edge check off on ACTION_DOWN and ACTION_MOVE and back on at ACTION_UP.
 * While the check is on, onScrollChanged jumps to the nearer end with fullScroll whenever the
 * scroll position passes either bound. The public edgeCheckEnabled flag is the only state the two
 * methods share.
 */
package app.velsator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * A horizontally scrolling TabLayout, that snaps back to the edges properly.
 */
public class EdgeSnapTabLayout extends TabLayout {

    /**
     * Starts false, so nothing snaps before the first ACTION_UP; other actions such as
     * ACTION_CANCEL leave it as it is.
     */
    public boolean edgeCheckEnabled;

    public EdgeSnapTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onScrollChanged(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(newScrollX, newScrollY, oldScrollX, oldScrollY);

        if (!edgeCheckEnabled) {
            return;
        }
        final View view = getChildAt(0);
        // Largest valid scroll offset: child width minus the view's inner width. Example: a 1200px
        // child in a 500px view with 20px padding on each side gives 1200 - 460 = 740.
        final int diff = (view.getWidth() - (getWidth() - getPaddingRight() - getPaddingLeft()));

        if (getScrollX() < 0) {
            fullScroll(View.FOCUS_LEFT);
        }
        if (getScrollX() > diff) {
            fullScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                edgeCheckEnabled = false;
                break;

            case MotionEvent.ACTION_MOVE:
                edgeCheckEnabled = false;
                break;

            case MotionEvent.ACTION_UP:
                edgeCheckEnabled = true;
                break;
        }

        return super.onTouchEvent(ev);
    }
}
