package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the download URI only when invoked, so the current fileState value is returned.
 */
public final class DownloadUriGetter implements Function0 {
    public final BottomItemNodeEffect owner;

    public DownloadUriGetter(BottomItemNodeEffect bottomItemNodeEffect) {
        this.owner = bottomItemNodeEffect;
    }

    @Override
    public final Object invoke() {
        return this.owner.getFileState().getDownloadUri();
    }
}
