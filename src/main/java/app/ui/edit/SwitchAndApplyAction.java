/*
 * Action for the expand screen that picks ratio state 2 when the item's type is 1 and state 1 for
 * every other type. It updates the fragment with that state, resyncs the crop view's expand
 * rectangle and unlocks the bar.
 */
package app.ui.edit;

import app.model.ExpandRatioItem;

import sollelia.CropView;

public final class SwitchAndApplyAction implements kotlin.jvm.functions.Function0 {
    public final AiExpandFragment owner;
    public final ExpandRatioItem item;
    public final CropView model;

    public SwitchAndApplyAction(
            AiExpandFragment aiExpandFragment,
            ExpandRatioItem expandRatioItem,
            CropView solleLiaExpand) {
        this.owner = aiExpandFragment;
        this.item = expandRatioItem;
        this.model = solleLiaExpand;
    }

    @Override
    public final Object invoke() {
        // Example: an item of type 1 gives updateRatioState(2, false), while type 0 or 3 gives
        // updateRatioState(1, false).
        int i = this.item.getType() == 1 ? 2 : 1;
        AiExpandFragment aiExpandFragment = this.owner;
        aiExpandFragment.updateRatioState(i, false);
        this.model.syncExpandRect();
        // Unlocking comes last, after the crop rectangle has been synced. ApplyAndResetAction is
        // what sets the lock.
        aiExpandFragment.setBarLocked(false);
        return kotlin.Unit.INSTANCE;
    }
}
