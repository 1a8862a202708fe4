/*
 * Starts the portrait menu's click handling for a node, passing a ResultApplyCallback that carries
 * the same host, node and position, so the callback knows which slot the result belongs to.
 */
package app.ui.edit;

import app.collage.NavigationNode;

public final class ItemLoadRunnable implements Runnable {
    public final PortraitMenuFragment host;
    public final NavigationNode item;
    public final int position;
    public ItemLoadRunnable(PortraitMenuFragment host, NavigationNode item, int position) {
        this.host = host; this.item = item; this.position = position;
    }
    @Override public void run() {
        PortraitMenuFragment h = host;
        NavigationNode item = this.item;
        int position = this.position;
        ResultApplyCallback cb = new ResultApplyCallback(h, item, position);
        h.handleMenuClick(item, cb);
    }
}
