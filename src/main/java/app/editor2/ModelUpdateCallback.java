/*
 * Load callback that swaps a copy of the loaded scene in as the editor's current item when loading
 * produced an empty list, then queues release of the replaced item. It reports the outcome to an
 * optional render callback and an optional consumer, and the consumer is called only when the
 * render callback is non-null.
 */
package app.editor2;

import app.callback.RenderCallback;
import app.executor.DeferredTaskQueue;
import logging.Logger2;
import app.model2.Scene;
import app.model2.TextureLoader;

import java.util.List;
import java.util.function.Consumer;

public final class ModelUpdateCallback implements TextureLoader.LoadCallback {
    public final EditorManager f$0;
    public final RenderCallback f$1;
    public final Consumer f$2;
    public final boolean f$3;
    public final Scene f$4;

    public ModelUpdateCallback(EditorManager editorManager, RenderCallback renderCallback, Consumer consumer, boolean flag, boolean flag2, Scene image2PhotoItem) {
        this.f$0 = editorManager;
        this.f$1 = renderCallback;
        this.f$2 = consumer;
        // Only the second boolean is stored, and it is later passed as the second argument of
        // onStateChanged.
        this.f$3 = flag2;
        this.f$4 = image2PhotoItem;
    }

    @Override
    public final void onLoaded(List list) {
        EditorManager editorManager = this.f$0;
        RenderCallback renderCallback = this.f$1;
        Consumer consumer = this.f$2;
        boolean flag = this.f$3;
        Scene image2PhotoItem = this.f$4;
        try {
            boolean z = list != null && list.isEmpty();
            if (!z) {
                if (renderCallback != null) {
                    if (consumer != null) {
                        consumer.accept(Boolean.FALSE);
                    }
                    renderCallback.onStateChanged(false, flag);
                    return;
                }
                return;
            }
            Scene currentItem = editorManager.currentItem;
            // When the same object is already current, nothing is copied or released, and only the
            // render callback hears true.
            if (currentItem == image2PhotoItem) {
                Logger2.log("GLGraphicsManager", "oldItem == editInfo");
                if (renderCallback != null) {
                    renderCallback.onStateChanged(z, flag);
                    return;
                }
                return;
            }
            // copy() runs before the release is queued, so if it throws CloneNotSupportedException
            // the old item stays current, nothing is released and no callback fires.
            editorManager.currentItem = image2PhotoItem.copy();
            DeferredTaskQueue.Companion.getInstance().runOrQueueMain(new ReleaseTask(currentItem));
            if (renderCallback != null) {
                if (consumer != null) {
                    consumer.accept(Boolean.valueOf(z));
                }
                renderCallback.onStateChanged(z, flag);
            }
        } catch (CloneNotSupportedException e2) {
            e2.printStackTrace();
        }
    }
}
