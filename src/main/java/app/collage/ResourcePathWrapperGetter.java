package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the resource path only when invoked, so the current displayConfig value is returned.
 */
public final class ResourcePathWrapperGetter implements Function0 {
    public final BottomItemNodeEffect owner;

    public ResourcePathWrapperGetter(BottomItemNodeEffect bottomItemNodeEffect) {
        this.owner = bottomItemNodeEffect;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getResourcePath();
    }
}
