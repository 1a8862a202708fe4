package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the item name only when invoked, so the current displayConfig value is returned.
 */
public final class ItemNameGetter implements Function0 {
    public final LipStickItem owner;

    public ItemNameGetter(LipStickItem lipStickItem) {
        this.owner = lipStickItem;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getItemName();
    }
}
