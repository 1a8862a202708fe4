/*
 * Deferred task that releases the given scene's textures when the scene is non-null, returning
 * null either way.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;
import app.model2.Scene;

public final class ReleaseTask implements Function0 {
    public final Scene f$0;

    public ReleaseTask(Scene image2PhotoItem) {
        this.f$0 = image2PhotoItem;
    }

    @Override
    public final Object invoke() {
        Scene image2PhotoItem = this.f$0;
        if (image2PhotoItem != null) {
            image2PhotoItem.releaseTextures();
        }
        return null;
    }
}
