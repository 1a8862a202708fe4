/*
 * Holds one shared crop region, made up of a size and bounds, together with a list of listeners.
 * updateRegion always stores the new values and, when asked, notifies every listener from the last
 * one added to the first. The size falls back to 1080 by 1080 until a region is stored, while the
 * bounds stay null until then.
 */
package layout;

import android.graphics.RectF;

import java.util.ArrayList;

import app.geom.IntSize;

public final class CropRegionTracker {
    public static CropRegionTracker instance;
    public final ArrayList listeners = new ArrayList();
    public IntSize size;
    public RectF bounds;

    public CropRegionTracker() {
    }

    /**
     * Lazily creates the single instance, checking it again inside the class lock so two first
     * callers do not both create one.
     */
    public static CropRegionTracker getInstance() {
        if (instance == null) {
            synchronized (CropRegionTracker.class) {
                if (instance == null) {
                    instance = new CropRegionTracker();
                }
            }
        }
        return instance;
    }

    public final void addListener(RegionListener listener) {
        // Null listeners are dropped, but the same listener may be added twice and is then
        // notified twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(RegionListener listener) {
        listeners.remove(listener);
    }

    public final void updateRegion(IntSize size, RectF bounds, boolean notify) {
        this.size = size;
        this.bounds = bounds;
        // Values are stored even when notify is false; listeners will only see them on a later
        // notifying update or by reading the fields.
        if (notify) {
            ArrayList listeners = this.listeners;
            // Counts down from the last index, so with listeners A then B added, B is told first;
            // an empty list skips the loop.
            int i = listeners.size() - 1;
            if (i >= 0) {
                do {
                    RegionListener listener = (RegionListener) listeners.get(i);
                    listener.onRegionChanged(bounds, size);
                } while (--i >= 0);
            }
        }
    }

    public final IntSize getSize() {
        // A new 1080 by 1080 size is returned on each call while none is stored; the stored size
        // field itself stays null.
        return this.size != null ? this.size : new IntSize(1080, 1080);
    }

    public interface RegionListener {
        void onRegionChanged(RectF region, IntSize size);
    }

}
