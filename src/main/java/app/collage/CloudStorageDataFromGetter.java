package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the cloud storage source only when invoked, so the current fileState value is returned.
 */
public final class CloudStorageDataFromGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public CloudStorageDataFromGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getFileState().getCloudStorageDataFrom();
    }
}
