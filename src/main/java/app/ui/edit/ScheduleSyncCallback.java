/*
 * Kotlin Function0 that, when invoked, posts a ShapeSyncTask for the makeup fragment and the event
 * to the fragment's handler, so the sync runs later from that handler's queue, and then returns
 * Unit.
 */
package app.ui.edit;

import app.events.model.EnableStateEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScheduleSyncCallback implements Function0 {
    private final MakeupFragment renderer;

    private final EnableStateEvent state;

    public ScheduleSyncCallback(MakeupFragment renderer, EnableStateEvent state) {
        this.renderer = renderer;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MakeupFragment renderer = this.renderer;
        renderer.handler.post(new ShapeSyncTask(renderer, this.state));
        return Unit.INSTANCE;
    }
}
