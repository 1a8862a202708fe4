package app.graphics.overlay;

import com.alnolix.midaza.AppApplication;

import app.editor2.EditorManager;
import app.image.FeedbackHelper;
import app.sticker.item.BoundItem;

/**
 * Snaps a scale value to the item's horizontal or vertical scale.
 */
public final class ScaleSnapper {
    private static final float SIZE_SNAP_THRESHOLD = 0.02f;

    /** True when snapped. */
    public boolean snapped;

    /** Scale value snapped to. */
    public float snapValue;

    public float snap(BoundItem item, float scale, boolean horizontal) {
        float canvasScale = EditorManager.getInstance(AppApplication.appContext).canvas.scale;
        // Threshold shrinks as the canvas zooms in. Example: canvas scale 2 gives 0.01.
        float threshold = SIZE_SNAP_THRESHOLD / canvasScale;

        if (!snapped) {
            float snapDim = horizontal ? item.getAspectRatio() : item.getDiagonalScale();
            if (Math.abs(scale - snapDim) <= threshold) {
                snapped = true;
                snapValue = snapDim;
                FeedbackHelper.performFeedback(AppApplication.appContext);
                // Returns the item's own axis scale, not the requested scale.
                return snapDim;
            }
        } else if (Math.abs(scale - snapValue) > threshold) {
            // Leaving the band returns the raw scale this call; re-snapping happens only on a
            // later call.
            snapped = false;
        } else {
            // Keep snapped size while not exceeding the threshold
            return snapValue;
        }

        return scale;
    }
}
