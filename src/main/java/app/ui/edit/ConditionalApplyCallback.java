package app.ui.edit;

import app.collage.NavigationNode;
import app.menu.MenuItem2;

/**
 * A true result selects the row and shows the effect, and false does nothing. The effect must be a
 * NavigationNode or the cast throws.
 */
public final class ConditionalApplyCallback implements androidx.core.util.Consumer {
    private final PortraitMenuFragment host;

    private final MenuItem2 effect;

    private final int index;

    public ConditionalApplyCallback(PortraitMenuFragment host, MenuItem2 effect, int index) {
        this.host = host;
        this.effect = effect;
        this.index = index;
    }

    @Override
    public final void accept(Object value) {
        if (((Boolean) value).booleanValue()) {
            NavigationNode menuItem = (NavigationNode) this.effect;
            PortraitMenuFragment host = this.host;
            MenuItemAdapter2 adapter = host.adapter;
            int index = this.index;
            adapter.updateSelection(index);
            host.showItemType(menuItem, 0);
        }
    }
}
