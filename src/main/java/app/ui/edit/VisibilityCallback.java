/*
 * Result callback that decides the watermark for the cartoon screen's selected item. For a locked
 * item, true repositions the watermark and false hides it. For an unlocked item equal to the view
 * model's current cartoon, true with an item that needs a watermark sets the watermark flag and
 * shows the delete control; otherwise the function panel closes.
 */
package app.ui.edit;

import android.view.View;

import callback.ResultCallback;
import app.edit.viewmodel.AICartoonViewModel;
import app.editor.adapter.CartoonAdapter;
import explore.config.CartoonBean;

public final /* synthetic */ class VisibilityCallback implements ResultCallback {
    public final /* synthetic */ AiCartoonEditFragment owner;

    public /* synthetic */ VisibilityCallback(AiCartoonEditFragment aiCartoonEditFragment) {
        this.owner = aiCartoonEditFragment;
    }

    @Override // app.callback.ResultCallback
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AiCartoonEditFragment aiCartoonEditFragment = this.owner;
        CartoonAdapter cartoonAdapter = aiCartoonEditFragment.getCartoonAdapter();
        CartoonBean selectedItem = cartoonAdapter.getSelectedItem();
        // Nothing happens while no item is selected.
        if (selectedItem != null) {
            if (!aiCartoonEditFragment.isUnlocked(selectedItem)) {
                if (booleanValue) {
                    aiCartoonEditFragment.updateWatermarkPosition();
                    return;
                }
                View view = aiCartoonEditFragment.getWatermarkView();
                if (view != null) {
                    // GONE, so the hidden watermark also gives up its layout space.
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            AICartoonViewModel expandViewModel = aiCartoonEditFragment.getGetExpandViewModel();
            // An unlocked item that is not the current cartoon leaves the UI unchanged.
            if (selectedItem.equals(expandViewModel.getMCurrentCartoonBean())) {
                // The selection is read from the adapter again for the watermark check.
                CartoonBean selectedItem2 = cartoonAdapter.getSelectedItem();
                if (aiCartoonEditFragment.needsWatermark(selectedItem2) && booleanValue) {
                    aiCartoonEditFragment.getGetExpandViewModel();
                    AICartoonViewModel.setWatermark(true);
                    aiCartoonEditFragment.showWatermarkDelete();
                    return;
                }
                aiCartoonEditFragment.closeFunctionPanel();
            }
        }
    }
}
