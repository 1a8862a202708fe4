/*
 * Finds the selective mask with the given id in the owner's mask state and clears its flipped2
 * flag. It then posts a refresh through EventLogger with the shared EventBus.
 */
package app.editor4;

import app.adjust2.MaskState;
import app.adjust2.SelectiveMask;
import app.editor.EventLogger;
import app.events.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveItemById implements Function0 {
    public final SelectiveAdjustController2 owner;
    public final long itemId;

    public RemoveItemById(SelectiveAdjustController2 selectiveAdjustController2, long itemId) {
        this.owner = selectiveAdjustController2;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke() {
        SelectiveMask selectiveMask;
        MaskState maskState = this.owner.getSelectiveProperty();
        int maskIndex = maskState.indexOfSelectiveMask(this.itemId);
        // A negative index means no mask has that id, so the flag step is skipped. The post at the
        // end still runs in every case.
        if (maskIndex < 0) {
            selectiveMask = null;
        } else {
            selectiveMask = maskState.selectiveMasks[maskIndex];
        }
        if (selectiveMask != null) {
            selectiveMask.flipped2 = false;
        }
        EventLogger.post(true, EventBus.getInstance());
        return Unit.INSTANCE;
    }
}
