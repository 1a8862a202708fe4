/*
 * Single shared holder for the latest view size and the listeners that want size changes. The size
 * starts at 0 by 0 and is replaced by LayoutChangeListener, which also notifies the listeners.
 */
package layout;

import java.util.ArrayList;

import app.geom.IntSize;

public final class ViewSizeTracker {
    public static ViewSizeTracker instance;
    public final ArrayList listeners = new ArrayList();
    public IntSize size;

    public ViewSizeTracker() {
        this.size = new IntSize(0, 0);
    }

    public static ViewSizeTracker getInstance() {
        // Lazily creates the one instance, checking it again under the class lock so concurrent
        // first calls create only one.
        if (instance == null) {
            synchronized (ViewSizeTracker.class) {
                if (instance == null) {
                    instance = new ViewSizeTracker();
                }
            }
        }
        return instance;
    }

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

}
