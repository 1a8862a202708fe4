package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the group number only when invoked, returning the current displayConfig value.
 */
public final class GroupNumGetter implements Function0 {
    public final LipStickItem owner;

    public GroupNumGetter(LipStickItem lipStickItem) {
        this.owner = lipStickItem;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getGroupNum();
    }
}
