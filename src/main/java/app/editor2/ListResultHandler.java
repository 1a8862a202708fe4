/*
 * Load callback that, when the loaded list is empty, copies the photo item's width and height onto
 * the scene and then reports the empty flag to the handler's activity.
 */
package app.editor2;

import app.model2.Scene;
import graphics.item.PhotoItem;
import app.model2.TextureLoader;
import state.SavedStateProvider;

import java.util.List;

public final class ListResultHandler implements TextureLoader.LoadCallback {
    public final BaseTouchHandler f$0;
    public final Scene f$1;
    public final PhotoItem f$2;

    public ListResultHandler(BaseTouchHandler baseTouchHandler, Scene image2PhotoItem, PhotoItem photoItem) {
        this.f$0 = baseTouchHandler;
        this.f$1 = image2PhotoItem;
        this.f$2 = photoItem;
    }

    @Override
    public final void onLoaded(List list) {
        BaseTouchHandler baseTouchHandler = this.f$0;
        Scene image2PhotoItem = this.f$1;
        PhotoItem photoItem = this.f$2;
        // A non-empty list leaves the scene's size untouched but is still reported, as false; a
        // null list throws before anything changes.
        boolean z = list.size() == 0;
        if (z) {
            image2PhotoItem.width = photoItem.width;
            image2PhotoItem.height = photoItem.height;
        }
        SavedStateProvider provider = baseTouchHandler.activity;
        if (provider != null) {
            ((BaseTouchHandler.StateListener) provider).updateEmpty(z);
        }
    }
}
