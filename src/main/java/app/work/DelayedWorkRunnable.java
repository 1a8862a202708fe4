/*
 * When run, it calls k_2.c().a with the tracker's tag and a message naming the work id. It then
 * hands that single work spec to the tracker's scheduler as a one-element array.
 */
package app.work;

import androidx.work.k_2;

import model.WorkSpec;

import util.TextUtils2;

public final class DelayedWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final WorkSpec work;

    public DelayedWorkRunnable(DelayedWorkTracker tracker, WorkSpec work) {
        this.tracker = tracker;
        this.work = work;
    }

    @Override
    public void run() {
        k_2.c().a(DelayedWorkTracker.TAG, TextUtils2.concat("Scheduling work ", work.id));
        tracker.scheduler.schedule(new WorkSpec[]{work});
    }
}
