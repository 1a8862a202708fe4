/*
 * Holds the scheduler that DelayedWorkRunnable hands its work to, a d_2 handler, and a runnables
 * map that starts empty. TAG is built once through k_2.e and is shared with those runnables.
 */
package app.work;

import androidx.viewpager2.widget.d_2;
import androidx.work.k_2;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public static final String TAG = k_2.e("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final d_2 callbackHandler;
    public final HashMap runnables;

    public DelayedWorkTracker(WorkScheduler scheduler, d_2 callbackHandler) {
        this.scheduler = scheduler;
        this.callbackHandler = callbackHandler;
        this.runnables = new HashMap();
    }
}
