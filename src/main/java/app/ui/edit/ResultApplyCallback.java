/*
 * Boolean result callback for the portrait menu. True selects the stored index in the bottom
 * navigation adapter and shows the stored node, and false sends the base init event.
 */
package app.ui.edit;

import app.collage.NavigationNode;
import app.editor.adapter.BottomNavAdapter;

public final class ResultApplyCallback implements callback.ResultCallback<Boolean> {
    private final PortraitMenuFragment host;

    private final NavigationNode effect;

    private final int index;

    public ResultApplyCallback(PortraitMenuFragment host, NavigationNode effect, int index) {
        this.host = host;
        this.effect = effect;
        this.index = index;
    }

    @Override
    public final void accept(Boolean value) {
        if (value.booleanValue()) {
            PortraitMenuFragment host = this.host;
            BottomNavAdapter adapter = host.getAdapter();
            int index = this.index;
            NavigationNode effect = this.effect;
            // The adapter selection is updated before showItem runs.
            adapter.setSelectedPosition(index);
            host.showItem(effect, 0);
        } else {
            BaseFragment.sendInitEvent();
        }
    }
}
