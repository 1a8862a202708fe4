/*
 * Runnable that applies an enable state to the active GL touch operation when that operation is a
 * SolleLiaAdjuster with points. On a real change it refreshes the container matrix, maps the
 * preview rect, maps each base point into its adjust point, and then invalidates the touch view.
 */
package app.ui.edit;

import android.graphics.PointF;
import android.graphics.RectF;

import app.container.ContainerMatrixState;
import app.events.model.EnableStateEvent;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import sollelia.BaseView;
import sollelia.SolleLiaAdjuster;

public final class ShapeSyncTask implements Runnable {
    private final MakeupFragment renderer;
    private final EnableStateEvent state;

    public ShapeSyncTask(MakeupFragment renderer, EnableStateEvent state) {
        this.renderer = renderer;
        this.state = state;
    }

    @Override
    public final void run() {
        renderer.getEditViewModel();
        boolean enabled = state.getEnabled();

        BaseView currentView = GLTouchManager.getInstance().touchCallback.getOperation();
        if (currentView instanceof SolleLiaAdjuster) {
            SolleLiaAdjuster adjuster = (SolleLiaAdjuster) currentView;

            // Without points, or when the flag already matches, nothing is remapped or redrawn.
            if (adjuster.hasPoints && adjuster.drawEnabled != enabled) {
                adjuster.drawEnabled = enabled;
                // Re-map the preview rect and every point with the refreshed container matrix
                ContainerMatrixState.refreshContainerMatrix();
                RectF previewRect = adjuster.previewRect;
                adjuster.mapRect(ContainerMatrixState.rectMatrix, previewRect);

                int i = 0;
                // basePoints and adjustPoints are paired by index, so adjustPoints needs at least
                // as many entries as basePoints or get throws.
                for (Object basePoint : adjuster.basePoints) {
                    int index = i + 1;
                    // The negative check catches the counter overflowing int, which lists of
                    // ordinary size never reach.
                    if (i < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    PointF pointF = (PointF) basePoint;
                    adjuster.mapPoint(ContainerMatrixState.rectMatrix, pointF, (PointF) adjuster.adjustPoints.get(i));
                    i = index;
                }
                GLTouchManager.getInstance().invalidateView();
            }
        }
    }

}
