package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads padding only when invoked, so the current displayConfig value is returned.
 */
public final class PaddingGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public PaddingGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getPadding();
    }
}
