/*
 * Accepts events for scheduling and moves all work off the caller's thread. Each schedule call
 * wraps its arguments in a ScheduleTask and hands that task to the executor. ScheduleTask and
 * PersistAndScheduleTask read the fields, so the scheduler holds their shared dependencies.
 */
package transport.scheduling;

import dg.t_2;

import app.retry.b_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.event.h_2;

import xf.i_2;
import xf.k_2;
import xf.w_2;

import yf.e_2;

import eg.d_2;

public final class DefaultScheduler implements Scheduler {
    public static final Logger logger = Logger.getLogger(w_2.class.getName());
    public final Executor executor;
    public final t_2 store;
    public final e_2 backendRegistry;

    public final d_2 eventStore;
    public final b_2 guard;


    public DefaultScheduler(Executor executor, e_2 backendRegistry, t_2 store, d_2 eventStore, b_2 guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.store = store;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public final void schedule(k_2 eventContext, i_2 eventEntity, h_2 eventPersistCallback) {
        // Returns at once. The callback is invoked later from the executor, not from within this
        // call.
        executor.execute(new ScheduleTask(this, eventContext, eventPersistCallback, eventEntity));
    }
}
