package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the item name only when invoked, so the current displayConfig value is returned.
 */
public final class ItemNameWrapperGetter implements Function0 {
    public final BottomItemNodeEffect owner;

    public ItemNameWrapperGetter(BottomItemNodeEffect bottomItemNodeEffect) {
        this.owner = bottomItemNodeEffect;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getItemName();
    }
}
