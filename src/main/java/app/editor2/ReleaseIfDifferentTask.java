/*
 * Deferred task that releases the textures of its first scene unless that scene is null or is the
 * very same object as the second one; it always returns null.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;
import app.model2.Scene;

public final class ReleaseIfDifferentTask implements Function0 {
    public final Scene f$0;
    public final Scene f$1;

    public ReleaseIfDifferentTask(Scene image2PhotoItem, Scene image2PhotoItem2) {
        this.f$0 = image2PhotoItem;
        this.f$1 = image2PhotoItem2;
    }

    @Override
    public final Object invoke() {
        Scene image2PhotoItem = this.f$0;
        Scene image2PhotoItem2 = this.f$1;
        if (image2PhotoItem == null) {
            return null;
        }
        if (image2PhotoItem == image2PhotoItem2) {
            return null;
        }
        image2PhotoItem.releaseTextures();
        return null;
    }
}
