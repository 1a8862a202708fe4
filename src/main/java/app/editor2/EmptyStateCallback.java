/*
 * Load callback that reports to the handler's activity whether the loaded list is empty. The list
 * must be non-null because size() is called on it, and a non-null activity must implement
 * StateListener.
 */
package app.editor2;

import graphics.item.PhotoItem;
import app.model2.TextureLoader;
import state.SavedStateProvider;

import java.util.List;

public final class EmptyStateCallback implements TextureLoader.LoadCallback {
    public final BaseTouchHandler f$0;

    public EmptyStateCallback(BaseTouchHandler baseTouchHandler) {
        this.f$0 = baseTouchHandler;
    }

    @Override
    public final void onLoaded(List<PhotoItem> list) {
        BaseTouchHandler baseTouchHandler = this.f$0;
        boolean z = list.size() == 0;
        SavedStateProvider provider = baseTouchHandler.activity;
        if (provider != null) {
            ((BaseTouchHandler.StateListener) provider).updateEmpty(z);
        }
    }
}
