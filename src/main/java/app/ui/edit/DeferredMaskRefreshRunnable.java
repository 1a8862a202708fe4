/*
 * Deferred step that shows the latest color at the captured index on a CutoutOutlineFragment. It
 * runs only while the shared view model is not busy, GLTouchManager is in Mask mode, and the
 * fragment is added and neither removing nor detached; otherwise it quietly skips.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

import touchmode.DrawMode;
public final class DeferredMaskRefreshRunnable implements Runnable {
    public final CutoutOutlineFragment owner;
    public final int index;

    public DeferredMaskRefreshRunnable(CutoutOutlineFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        CutoutOutlineFragment owner = this.owner;
        int idx = this.index;

        if (!owner.getSharedViewModel().busy) {
            GLTouchManager touchMgr = GLTouchManager.getInstance();
            if (touchMgr.getMode() == DrawMode.Mask && owner.isAdded() && !owner.isRemoving() && !owner.isDetached()) {
                owner.showLatestColor(idx);
                owner.getPickedColor();
            }
        }
    }
}
