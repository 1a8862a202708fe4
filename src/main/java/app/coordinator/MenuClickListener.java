/*
 * Click listener for three screens, chosen by kind, each casting the same target. Kind 0 cancels a
 * face adjustment and leaves adjusting mode. Kind 1 creates a merge dialog controller on the layer
 * manager when needed and shows the merge dialog. Other kinds reset the container focus point and
 * cancel the layout touch operation. Kind 0 and the last branch share the 300 ms TimingState
 * debounce with the other listeners that read that stamp.
 */
package app.coordinator;

import android.view.View;

import app.dialog4.LayerManager;

import app.dialog4.LayerPreviewCallback;

import app.history.CommandHistoryManager;

import app.container.ContainerMatrixState;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;

import com.alnolix.midaza.utils.MergeDialogController;

import com.alnolix.midaza.utils.normal.TimingState;

import ui.listener.TouchListener;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a FaceAdjustFragment, kind 1 a LayerManager and any other kind a
        // LayoutOperationMenuView.
        switch (kind) {
            case 0 :
                FaceAdjustFragment fragment = (FaceAdjustFragment) target;
                long currentTime = System.currentTimeMillis();
                // Example: stamp 5000 and now 5299 gives 299, so the click is ignored and the
                // stamp stays at 5000.
                if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
                    TimingState.startTime = currentTime;
                    // cancelAdjust runs before adjusting is switched off, the same order
                    // FragmentClickListener uses for applyAdjust.
                    fragment.getViewModel().cancelAdjust();
                    fragment.getViewModel().setAdjusting(false);
                }
                return;
            case 1 :
                LayerManager layerManager = (LayerManager) target;
                // The controller is created once and stored on the layer manager, so later clicks
                // reuse the same dialog controller.
                if (layerManager.getMergeController() == null) {
                    layerManager.setMergeController(new MergeDialogController(layerManager.getActivity()));
                }
                MergeDialogController mergeDialogController = layerManager.getMergeController();
                if (mergeDialogController != null) {
                    mergeDialogController.showMergeDialog(new LayerPreviewCallback(layerManager, mergeDialogController), 0);
                    return;
                }
                return;
            default :
                LayoutOperationMenuView layoutOperationMenuView = (LayoutOperationMenuView) target;
                int i = LayoutOperationMenuView.zero;
                // While the command history manager reports busy, the click is dropped without
                // touching the stamp, so it does not delay the next accepted click.
                if (!CommandHistoryManager.HOLDER.getInstance().getBusy()) {
                    long currentTime2 = System.currentTimeMillis();
                    if (Math.abs(currentTime2 - TimingState.startTime) >= 300L) {
                        TimingState.startTime = currentTime2;
                        ContainerMatrixState.INSTANCE.resetFocusPoint();
                        TouchListener touchListener = layoutOperationMenuView.controlListener;
                        // The touch listener is optional; with none set, the focus point is still
                        // reset.
                        if (touchListener != null) {
                            touchListener.onCancel();
                        }
                    }
                }
        }
    }

}
