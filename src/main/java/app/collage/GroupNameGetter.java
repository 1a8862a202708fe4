package app.collage;

import kotlin.jvm.functions.Function0;

/**
 * Reads the group name only when invoked, returning the current displayConfig value.
 */
public final class GroupNameGetter implements Function0 {
    public final LipStickItem owner;

    public GroupNameGetter(LipStickItem lipStickItem) {
        this.owner = lipStickItem;
    }

    @Override
    public final Object invoke() {
        return this.owner.getDisplayConfig().getGroupName();
    }
}
