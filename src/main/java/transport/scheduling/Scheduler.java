/*
 * Contract for taking an event with its context and reporting the outcome through a callback.
 */
package transport.scheduling;

import app.event.h_2;

import xf.i_2;
import xf.k_2;

public interface Scheduler {
    void schedule(k_2 eventContext, i_2 eventEntity, h_2 persistCallback);
}
