/*
 * Takes a boolean result for a portrait menu node. True marks the node's position as selected in
 * the adapter and shows the node with 0; false changes nothing.
 */
package app.ui.edit;

import app.collage.NavigationNode;

public final class SelectItemConsumer implements callback.ResultCallback {
    public final PortraitMenuFragment host;
    public final NavigationNode item;
    public final int position;
    public SelectItemConsumer(PortraitMenuFragment host, NavigationNode item, int position) {
        this.host = host; this.item = item; this.position = position;
    }
    @Override public void accept(Object obj) {
        boolean downloaded = (Boolean)obj;
        if (downloaded) {
            PortraitMenuFragment h = host;
            h.getAdapter().setSelectedPosition(position);
            h.showItem(item, 0);
        }
    }
}
