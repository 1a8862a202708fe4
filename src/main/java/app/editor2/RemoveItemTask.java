package app.editor2;

import kotlin.jvm.functions.Function0;
import model.Image2PhotoItem;

/**
 * Destroys the item unless it is null or has since become the manager's current item. This check
 * happens at run time, not when the task is queued.
 */
public final class RemoveItemTask implements Function0 {
    public final EditorManager f$0;
    public final Image2PhotoItem f$1;

    public RemoveItemTask(EditorManager editorManager, Image2PhotoItem image2PhotoItem) {
        this.f$0 = editorManager;
        this.f$1 = image2PhotoItem;
    }

    @Override
    public final Object invoke() {
        EditorManager editorManager = this.f$0;
        Image2PhotoItem image2PhotoItem = this.f$1;
        if (image2PhotoItem == null) {
            return null;
        }
        Image2PhotoItem currentItem = editorManager.currentItem;
        if (image2PhotoItem == currentItem) {
            return null;
        }
        image2PhotoItem.destroy();
        return null;
    }
}
