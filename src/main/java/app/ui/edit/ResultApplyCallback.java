package app.ui.edit;

import app.collage.NavigationNode;

public final class ResultApplyCallback implements androidx.core.util.Consumer {
    private final PortraitMenuFragment host;

    private final NavigationNode effect;

    private final int index;

    public ResultApplyCallback(PortraitMenuFragment host, NavigationNode effect, int index) {
        this.host = host;
        this.effect = effect;
        this.index = index;
    }

    @Override
    public final void accept(Object value) {
        // True selects the row at index and shows the effect; false only sends the init event and
        // leaves the selection unchanged.
        if (((Boolean) value).booleanValue()) {
            PortraitMenuFragment host = this.host;
            MenuItemAdapter2 adapter = host.adapter;
            int index = this.index;
            NavigationNode effect = this.effect;
            adapter.updateSelection(index);
            host.showItemType(effect, 0);
        } else {
            BaseFragment.sendInitEvent();
        }
    }
}
