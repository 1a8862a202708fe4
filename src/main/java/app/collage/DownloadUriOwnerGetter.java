package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the download URI only when invoked, so the current fileState value is returned.
 */
public final class DownloadUriOwnerGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public DownloadUriOwnerGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getFileState().getDownloadUri();
    }
}
