/*
 * Takes a boolean result and, only when it is true, selects the stored index in the portrait
 * menu's bottom navigation adapter and shows the stored item there.
 */
package app.ui.edit;

import app.collage.NavigationNode;
import app.menu.MenuItem2;
import app.editor.adapter.BottomNavAdapter;

public final class ConditionalApplyCallback implements callback.ResultCallback<Boolean> {
    private final PortraitMenuFragment host;

    private final MenuItem2 effect;

    private final int index;

    public ConditionalApplyCallback(PortraitMenuFragment host, MenuItem2 effect, int index) {
        this.host = host;
        this.effect = effect;
        this.index = index;
    }

    @Override
    public final void accept(Boolean value) {
        // A false result does nothing, and a null value throws on unboxing.
        if (value.booleanValue()) {
            // showItem takes a NavigationNode, so an effect that is not one throws
            // ClassCastException here.
            NavigationNode menuItem = (NavigationNode) this.effect;
            PortraitMenuFragment host = this.host;
            BottomNavAdapter adapter = host.getAdapter();
            int index = this.index;
            adapter.setSelectedPosition(index);
            host.showItem(menuItem, 0);
        }
    }
}
