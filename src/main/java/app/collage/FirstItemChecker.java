package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the first-item flag only when invoked, so the current value is returned.
 */
public final class FirstItemChecker implements Function0 {
    public final BottomItemNodeFilter owner;

    public FirstItemChecker(BottomItemNodeFilter bottomItemNodeFilter) {
        this.owner = bottomItemNodeFilter;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().isFirstItem();
    }
}
