package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads gradient colors only when invoked, returning the current displayConfig value.
 */
public final class GradientColorsGetter implements Function0 {
    public final LipStickItem owner;

    public GradientColorsGetter(LipStickItem lipStickItem) {
        this.owner = lipStickItem;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getGradientColors();
    }
}
