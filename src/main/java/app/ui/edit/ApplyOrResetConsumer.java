/*
 * Callback for a yes/no result about a tools menu item. True marks the captured index as selected
 * in the menu adapter and shows the item at that index; false sends BaseFragment's init event
 * instead.
 */
package app.ui.edit;

import app.editor.adapter.BottomNavAdapter;
import callback.ResultCallback;
import app.collage.NavigationNode;

public final class ApplyOrResetConsumer implements ResultCallback {
    public final ToolsMenuFragment host;
    public final NavigationNode item;
    public final int index;

    public ApplyOrResetConsumer(ToolsMenuFragment toolsMenuFragment, NavigationNode navigationNode, int n) {
        this.host = toolsMenuFragment;
        this.item = navigationNode;
        this.index = n;
    }

    @Override
    public final void accept(Object object) {
        // The argument must be a Boolean. Any other type throws ClassCastException, and null
        // throws NullPointerException when it is unboxed.
        if (((Boolean)object).booleanValue()) {
            ToolsMenuFragment toolsMenuFragment = this.host;
            BottomNavAdapter toolsAdapter = toolsMenuFragment.getMenuAdapter();
            int n = this.index;
            toolsAdapter.setSelectedPosition(n);
            toolsMenuFragment.showItem(this.item, n);
            return;
        }
        BaseFragment.sendInitEvent();
    }
}
