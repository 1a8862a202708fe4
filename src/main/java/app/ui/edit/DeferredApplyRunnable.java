/*
 * Runnable that asks the tools menu to select the captured item. It passes an ApplyOrResetConsumer
 * for the same item and index, which later either shows the item or sends the init event.
 */
package app.ui.edit;

import app.collage.NavigationNode;

public final class DeferredApplyRunnable implements Runnable {
    public final ToolsMenuFragment host;
    public final NavigationNode item;
    public final int index;

    public DeferredApplyRunnable(ToolsMenuFragment toolsMenuFragment, NavigationNode navigationNode, int n) {
        this.host = toolsMenuFragment;
        this.item = navigationNode;
        this.index = n;
    }

    @Override
    public final void run() {
        this.host.onMenuItemSelected(this.item, new ApplyOrResetConsumer(this.host, this.item, this.index));
    }
}
