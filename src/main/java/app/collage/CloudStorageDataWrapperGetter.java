package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the cloud storage source only when invoked, so the current fileState value is returned.
 */
public final class CloudStorageDataWrapperGetter implements Function0 {
    public final BottomItemNodeEffect owner;

    public CloudStorageDataWrapperGetter(BottomItemNodeEffect bottomItemNodeEffect) {
        this.owner = bottomItemNodeEffect;
    }

    @Override
    public final Object invoke() {
        return this.owner.getFileState().getCloudStorageDataFrom();
    }
}
