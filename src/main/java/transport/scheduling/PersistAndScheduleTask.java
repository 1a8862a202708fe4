/*
 * Work unit that ScheduleTask passes to the scheduler's guard. It first hands the event and the
 * backend-transformed payload to eventStore.Q, then calls store.b with the event and 1, and
 * returns null.
 */
package transport.scheduling;

import xf.k_2;
import xf.p_2;

public final class PersistAndScheduleTask implements fg.b_2.a_2 {
    public final DefaultScheduler scheduler;
    public final k_2 event;
    public final p_2 payload;

    public PersistAndScheduleTask(DefaultScheduler defaultScheduler, k_2 eventContext, p_2 eventEntity) {
        this.scheduler = defaultScheduler;
        this.event = eventContext;
        this.payload = eventEntity;
    }

    @Override
    public final Object execute() {
        this.scheduler.eventStore.Q(this.event, this.payload);
        this.scheduler.store.b(this.event, 1);
        return null;
    }
}
