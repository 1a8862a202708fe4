/*
 * Load callback that decides whether a freshly loaded scene becomes the editor's current item. An
 * empty list with a matching generation makes the scene current and schedules release of the
 * previous item. Any other result schedules release of the new scene through RemoveItemTask, with
 * the work handed to runOrQueueMain.
 */
package app.editor2;

import app.callback.RenderCallback;
import app.executor.DeferredTaskQueue;
import app.history.GenerationMatchSupplier;
import app.model2.Scene;
import app.model2.TextureLoader;

import java.util.List;

public final class ModelLoadCallback implements TextureLoader.LoadCallback {
    public final EditorManager f$0;
    public final Scene f$1;
    public final RenderCallback f$2;
    public final boolean f$3;
    public final GenerationMatchSupplier f$4;

    public ModelLoadCallback(EditorManager editorManager, Scene image2PhotoItem, RenderCallback renderCallback, boolean flag, boolean flag2, GenerationMatchSupplier generationMatchSupplier) {
        this.f$0 = editorManager;
        this.f$1 = image2PhotoItem;
        this.f$2 = renderCallback;
        // Only the second boolean is kept, and it is passed as the empty argument of
        // onStateChanged.
        this.f$3 = flag2;
        this.f$4 = generationMatchSupplier;
    }

    @Override
    public final void onLoaded(List list) {
        DeferredTaskQueue.Companion queue = DeferredTaskQueue.Companion;
        EditorManager editorManager = this.f$0;
        Scene image2PhotoItem = this.f$1;
        RenderCallback renderCallback = this.f$2;
        boolean z = this.f$3;
        GenerationMatchSupplier generationMatchSupplier = this.f$4;
        if (list != null && list.isEmpty()) {
            // When the generation check fails, the scene is dropped and the render callback is not
            // told at all.
            if (!generationMatchSupplier.getAsBoolean()) {
                queue.getInstance().runOrQueueMain(new RemoveItemTask(editorManager, image2PhotoItem));
                return;
            }
            // The previous item is read before setCurrentItem, so the queued task releases the old
            // textures; that release is skipped when the old and new items are the same object.
            Scene currentItem = editorManager.currentItem;
            image2PhotoItem.selected2 = true;
            editorManager.setCurrentItem(image2PhotoItem);
            queue.getInstance().runOrQueueMain(new ReleaseIfDifferentTask(currentItem, image2PhotoItem));
            if (renderCallback != null) {
                renderCallback.onStateChanged(true, z);
            }
        } else {
            queue.getInstance().runOrQueueMain(new RemoveItemTask(editorManager, image2PhotoItem));
            if (renderCallback != null) {
                renderCallback.onStateChanged(false, z);
            }
        }
    }
}
