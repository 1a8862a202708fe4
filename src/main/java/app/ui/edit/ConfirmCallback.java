/*
 * Result callback for an adjust menu confirmation. On true it makes the menu interactive again,
 * clears the list selection, requests a compare-only menu event, opens the feature held in
 * featureInfo14021 and scrolls to the stored position. On false it only sends the base init event.
 */
package app.ui.edit;

import editbottom.AdjustMenuFragment;
import callback.ResultCallback;
import app.compare.CompareMode;
import app.viewmodel3.ImageEditingViewModel2;

public final /* synthetic */ class ConfirmCallback implements ResultCallback {
    public final /* synthetic */ AdjustMenuFragment owner;
    public final /* synthetic */ int position;
    public final /* synthetic */ boolean smooth;

    public /* synthetic */ ConfirmCallback(AdjustMenuFragment adjustMenuFragment, int i, boolean z) {
        this.owner = adjustMenuFragment;
        this.position = i;
        this.smooth = z;
    }

    @Override // app.callback.ResultCallback
    public final void accept(Object obj) {
        // obj must be a non-null Boolean; null throws on unboxing.
        if (((Boolean) obj).booleanValue()) {
            AdjustMenuFragment adjustMenuFragment = this.owner;
            adjustMenuFragment.setInteractive(true);
            adjustMenuFragment.menuAdapter.setSelectedPosition(-1);
            ImageEditingViewModel2.requestMenuEvent$default(adjustMenuFragment.getEditViewModel(), CompareMode.JustCompare, false, 6);
            adjustMenuFragment.pendingFeatureId = 14021;
            adjustMenuFragment.openFeature(adjustMenuFragment.featureInfo14021);
            // The scroll runs last, after the adapter selection was reset to -1 and the feature
            // was opened.
            adjustMenuFragment.postScrollToItem(this.position, this.smooth);
            return;
        }
        BaseFragment.sendInitEvent();
    }
}
