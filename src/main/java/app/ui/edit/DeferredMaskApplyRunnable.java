/*
 * Deferred step that finishes a color pick on a BrushFragment. It acts only when the brush view
 * model has nothing pending, the global GLTouchManager is still in Mask mode, and the fragment is
 * added, not removing and not detached. It then applies the color at the captured index, releases
 * the picker, refreshes brush parameters and returns to brush mode, in that order.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

import touchmode.DrawMode;
public final class DeferredMaskApplyRunnable implements Runnable {
    public final BrushFragment owner;
    public final int index;

    public DeferredMaskApplyRunnable(BrushFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        BrushFragment owner = this.owner;
        int idx = this.index;
        if (!owner.getBrushViewModel().getPending() && GLTouchManager.getInstance().getMode() == DrawMode.Mask) {
            if (owner.isAdded() && !owner.isRemoving() && !owner.isDetached()) {
                owner.applyPickedColor(idx);
                owner.releaseColorPicker();
                owner.refreshBrushParams();
                owner.resetToBrushMode();
            }
        }
    }
}
