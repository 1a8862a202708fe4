/*
 * Callback that, on a true result, selects the captured index in the tools menu adapter and shows
 * the item there. Unlike ApplyOrResetConsumer, a false result does nothing here.
 */
package app.ui.edit;

import app.editor.adapter.BottomNavAdapter;
import callback.ResultCallback;
import app.menu.MenuItem2;
import app.collage.NavigationNode;

public final class ApplyResultConsumer implements ResultCallback {
    public final ToolsMenuFragment host;
    public final MenuItem2 item;
    public final int index;

    public ApplyResultConsumer(ToolsMenuFragment toolsMenuFragment, MenuItem2 menuItem2, int n) {
        this.host = toolsMenuFragment;
        this.item = menuItem2;
        this.index = n;
    }

    @Override
    public final void accept(Object object) {
        if (((Boolean)object).booleanValue()) {
            // The stored MenuItem2 is cast to NavigationNode only on the true path, so an item of
            // another type throws ClassCastException here and not at construction.
            NavigationNode navigationNode = (NavigationNode)this.item;
            ToolsMenuFragment toolsMenuFragment = this.host;
            BottomNavAdapter toolsAdapter = toolsMenuFragment.getMenuAdapter();
            int n = this.index;
            toolsAdapter.setSelectedPosition(n);
            toolsMenuFragment.showItem(navigationNode, n);
        }
    }
}
