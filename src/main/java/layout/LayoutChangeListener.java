/*
 * Watches a view's layout and copies its size into a ViewSizeTracker. When the width or height
 * differs from the tracker's stored size, the new size is stored and each non-null size listener
 * is told. Listeners are told from the last added to the first.
 */
package layout;

import android.view.View;

import java.util.ArrayList;

import app.geom.IntSize;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ViewSizeTracker tracker;

    public LayoutChangeListener(ViewSizeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Worked from the new bounds only: left 0 and right 1080 give a width of 1080; the old
        // bounds are ignored.
        int width = right - left;
        int height = bottom - top;
        IntSize newSize = new IntSize(width, height);
        ViewSizeTracker mTracker = tracker;
        // Any change in one dimension is enough; the tracker starts at 0 by 0, so a first layout
        // of 0 by 0 notifies nobody.
        if (mTracker.size.width != width || mTracker.size.height != height) {
            // Stored before listeners run, so a listener that reads the tracker sees the new size.
            mTracker.size = newSize;
            ArrayList listeners = mTracker.listeners;
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ViewSizeTracker.SizeListener sizeListener = (ViewSizeTracker.SizeListener) listeners.get(i);
                // Null entries are skipped rather than failing the whole notification.
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(width, height);
                }
            }
        }
    }
}
