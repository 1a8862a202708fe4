package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the resource path only when invoked, so the current displayConfig value is returned.
 */
public final class ResourcePathGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public ResourcePathGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getResourcePath();
    }
}
