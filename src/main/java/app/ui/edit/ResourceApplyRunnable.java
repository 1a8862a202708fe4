/*
 * Selects a resource item in a BlushFragment. The item is cast to MaterialDataItem first, so any
 * other ResourceDataItem type throws ClassCastException when run.
 */
package app.ui.edit;

import com.alnolix.midaza.data.itembean.ResourceDataItem;

import app.material.MaterialDataItem;

public final class ResourceApplyRunnable implements Runnable {
    public final BlushFragment owner;
    public final ResourceDataItem item;

    public ResourceApplyRunnable(BlushFragment owner, ResourceDataItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        MaterialDataItem material = (MaterialDataItem) this.item;
        owner.selectItem(material);
    }
}
