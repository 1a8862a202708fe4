/*
 * Load callback that ignores the loaded list, even when it is null, and always reports the empty
 * state as true to the handler's activity, if that activity is set.
 */
package app.editor2;

import graphics.item.PhotoItem;
import app.model2.TextureLoader;
import state.SavedStateProvider;

import java.util.List;

public final class ListCompleteCallback implements TextureLoader.LoadCallback {
    public final BaseTouchHandler f$0;

    public ListCompleteCallback(BaseTouchHandler baseTouchHandler) {
        this.f$0 = baseTouchHandler;
    }

    @Override
    public final void onLoaded(List list) {
        BaseTouchHandler baseTouchHandler = this.f$0;
        SavedStateProvider provider = baseTouchHandler.activity;
        if (provider != null) {
            ((BaseTouchHandler.StateListener) provider).updateEmpty(true);
        }
    }
}
