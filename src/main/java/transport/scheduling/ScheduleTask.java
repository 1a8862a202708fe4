/*
 * Does the executor-side part of scheduling one event. It finds the backend registered under the
 * event's transport name, lets that backend transform the payload, and passes the persisting step
 * to the guard.
 */
package transport.scheduling;

import java.util.logging.Logger;

import app.event.h_2;

import xf.i_2;
import xf.k_2;

import yf.j_2;

public final class ScheduleTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final k_2 event;
    public final h_2 callback;
    public final i_2 payload;

    public ScheduleTask(DefaultScheduler scheduler, k_2 eventContext, h_2 callback, i_2 eventEntity) {
        this.scheduler = scheduler;
        this.event = eventContext;
        this.callback = callback;
        this.payload = eventEntity;
    }

    @Override
    public void run() {
        DefaultScheduler scheduler = this.scheduler;
        k_2 eventContext = this.event;
        String transportName = eventContext.a;
        h_2 callback = this.callback;
        i_2 eventEntity = this.payload;

        Logger logger = DefaultScheduler.logger;
        try {
            j_2 service = scheduler.backendRegistry.get(transportName);
            // An unknown transport name ends the task here, giving an IllegalArgumentException to
            // the callback, and nothing is stored.
            if (service == null) {
                String message = "Transport backend '" + transportName + "' is not registered";
                logger.warning(message);
                callback.a(new IllegalArgumentException(message));
                return;
            }

            i_2 eventEntity2 = service.a(eventEntity);
            scheduler.guard.d(new PersistAndScheduleTask(scheduler, eventContext, eventEntity2));
            // Success is reported only after guard.d returns. Any exception from the lookup, the
            // transform or the guard goes to the callback instead of escaping the executor.
            callback.a(null);

        } catch (Exception exception) {
            logger.warning("Error scheduling event " + exception.getMessage());
            callback.a(exception);
        }
    }
}
