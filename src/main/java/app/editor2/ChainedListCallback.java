/*
 * Load callback that forwards the loaded list to a wrapped callback and then tells the handler's
 * activity that the model changed. The wrapped callback runs first, so its own updates are done
 * before onModelChanged fires.
 */
package app.editor2;

import graphics.item.PhotoItem;
import app.model2.TextureLoader;
import state.SavedStateProvider;

import java.util.List;

public final class ChainedListCallback implements TextureLoader.LoadCallback {
    public final BaseTouchHandler f$0;
    public final TextureLoader.LoadCallback f$1;

    public ChainedListCallback(BaseTouchHandler baseTouchHandler, TextureLoader.LoadCallback listCompleteCallback) {
        this.f$0 = baseTouchHandler;
        this.f$1 = listCompleteCallback;
    }

    @Override
    public final void onLoaded(List<PhotoItem> list) {
        BaseTouchHandler baseTouchHandler = this.f$0;
        TextureLoader.LoadCallback loadCallback = this.f$1;
        if (list != null) {
            list.isEmpty();
        }
        loadCallback.onLoaded(list);
        // A non-null activity must also implement StateListener, or the cast throws
        // ClassCastException.
        SavedStateProvider provider = baseTouchHandler.activity;
        if (provider != null) {
            ((BaseTouchHandler.StateListener) provider).onModelChanged();
        }
    }
}
