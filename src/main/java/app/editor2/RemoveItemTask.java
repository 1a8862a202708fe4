/*
 * Deferred task that releases a scene's textures unless the scene is null or is the editor's
 * current item. The current item is read when the task runs, not when it is built, so a scene made
 * current in between is kept.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;
import app.model2.Scene;

public final class RemoveItemTask implements Function0 {
    public final EditorManager f$0;
    public final Scene f$1;

    public RemoveItemTask(EditorManager editorManager, Scene image2PhotoItem) {
        this.f$0 = editorManager;
        this.f$1 = image2PhotoItem;
    }

    @Override
    public final Object invoke() {
        EditorManager editorManager = this.f$0;
        Scene image2PhotoItem = this.f$1;
        if (image2PhotoItem == null) {
            return null;
        }
        Scene currentItem = editorManager.currentItem;
        if (image2PhotoItem == currentItem) {
            return null;
        }
        image2PhotoItem.releaseTextures();
        return null;
    }
}
