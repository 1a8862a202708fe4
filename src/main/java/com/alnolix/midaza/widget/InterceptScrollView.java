/*
 * A ScrollView with fading edges turned off that passes each intercepted touch event to a gesture
 * detector. The intercept decision itself is still the one ScrollView returns.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {
    public final GestureDetector gestureDetector;

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        this.gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True when the move is more vertical than horizontal; for example, distanceX 3 and
            // distanceY 10 gives true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
