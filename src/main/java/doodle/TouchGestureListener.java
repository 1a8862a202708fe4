/*
 * Passes confirmed single taps and double taps, with their view coordinates, to the view's
 * touchCallback; long presses are ignored.
 */
package doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alnolix.midaza.widget.gl_touch.GLTouchView;

public  final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final GLTouchView touchView;

    public TouchGestureListener(GLTouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public void onLongPress(MotionEvent eventA) {
    }

    /**
     * Returns true whether or not any handler is set, so the detector treats the tap as consumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent eventA) {
        TouchHandler2 handler2 = touchView.touchCallback;
        if (handler2 != null) {
            handler2.onSingleTap(eventA.getX(), eventA.getY());
        }
        TouchHandler callback = touchView.glDoodleCallback;
        if (callback != null) {
            eventA.getX();
            eventA.getY();
        }
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent eventA) {
        TouchHandler2 handler2 = touchView.touchCallback;
        if (handler2 != null) {
            handler2.onDoubleTap(eventA.getX(), eventA.getY());
        }
        TouchHandler callback = touchView.glDoodleCallback;
        if (callback != null) {
            eventA.getX();
            eventA.getY();
        }
        return true;
    }
}
