package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the collage name only when invoked, so later displayConfig changes are seen.
 */
public final class CollageNameGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public CollageNameGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getCollageName();
    }
}
