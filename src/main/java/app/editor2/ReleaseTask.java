package app.editor2;

import kotlin.jvm.functions.Function0;
import model.Image2PhotoItem;

/**
 * Releases textures on invoke. A null item is ignored.
 */
public final class ReleaseTask implements Function0 {
    public final Image2PhotoItem f$0;

    public ReleaseTask(Image2PhotoItem image2PhotoItem) {
        this.f$0 = image2PhotoItem;
    }

    @Override
    public final Object invoke() {
        Image2PhotoItem image2PhotoItem = this.f$0;
        if (image2PhotoItem != null) {
            image2PhotoItem.releaseTextures();
        }
        return null;
    }
}
