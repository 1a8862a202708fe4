/*
 * Deferred action for the expand screen that locks the fragment's bar and then applies the chosen
 * ratio item to the crop view. Invoking it returns Unit.
 */
package app.ui.edit;

import app.model.ExpandRatioItem;

import sollelia.CropView;

public final class ApplyAndResetAction implements kotlin.jvm.functions.Function0 {
    public final AiExpandFragment owner;
    public final ExpandRatioItem item;
    public final CropView model;

    public ApplyAndResetAction(
            AiExpandFragment aiExpandFragment,
            ExpandRatioItem expandRatioItem,
            CropView solleLiaExpand) {
        this.owner = aiExpandFragment;
        this.model = solleLiaExpand;
        this.item = expandRatioItem;
    }

    @Override
    public final Object invoke() {
        // The bar is locked first. SwitchAndApplyAction in this package is what unlocks it again.
        this.owner.setBarLocked(true);
        this.model.applyExpandRatio(this.item);
        return kotlin.Unit.INSTANCE;
    }
}
