package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the gradient colors only when invoked, so later displayConfig changes are seen.
 */
public final class AdGradientColorsGetter implements Function0 {
    public final BottomItemNodeFilter owner;

    public AdGradientColorsGetter(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getAdGradientColors();
    }
}
