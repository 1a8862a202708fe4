/*
 * Extends a makeup layer with a list of points, resetting that list to empty whenever the layer is
 * recycled, cleared or updated.
 */
package app.makeup;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MakeupShape extends LayerState {
    public List<Vector3f> points = Collections.emptyList();

    @Override
    public final void recycle() {
        super.recycle();
        points = Collections.emptyList();
    }

    @Override
    public final void clear() {
        super.clear();
        points = Collections.emptyList();
    }

    @Override
    public final void copyFrom(LayerState src) {
        super.copyFrom(src);
        // Copies the points into a new unmodifiable list so later changes to the source list are
        // not seen here; Vector3f items are immutable, so sharing them needs no copy.
        if (src instanceof MakeupShape) {
            List<Vector3f> srcPoints = ((MakeupShape) src).points;
            if (srcPoints == null || srcPoints.isEmpty()) {
                this.points = Collections.emptyList();
            } else {
                this.points = Collections.unmodifiableList(new ArrayList<>(srcPoints));
            }
        } else {
            this.points = Collections.emptyList();
        }
    }

    @Override
    public final void update(long timestamp, String makeupName, Bitmap bitmap, int uid, Integer colorIndex, float alpha, float intensity, boolean mirrored) {
        super.update(timestamp, makeupName, bitmap, uid, colorIndex, alpha, intensity, mirrored);
        // update takes no points, so any previous points are dropped.
        this.points = Collections.emptyList();
    }
}
