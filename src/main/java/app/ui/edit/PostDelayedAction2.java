/*
 * Action that schedules a kind 1 DelayedScrollRunnable on the RelightFragment's handler, 50 ms
 * later. The stored delay value is passed to that runnable as an argument, not to postDelayed.
 */
package app.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PostDelayedAction2 implements Function0 {
    public final RelightFragment owner;
    public final int delay;

    public /* synthetic */ PostDelayedAction2(RelightFragment owner, int delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public final Object invoke() {
        RelightFragment fragment = this.owner;
        int delay = this.delay;
        DelayedScrollRunnable runnable = new DelayedScrollRunnable(fragment, delay, 1);
        fragment.handler.postDelayed(runnable, 50L);
        return Unit.INSTANCE;
    }
}
