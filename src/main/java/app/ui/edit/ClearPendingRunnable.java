/*
 * Clears an AIRemoveFragment's pending task and calls refreshPendingTask, but only while the
 * captured token still equals host.pendingToken and the host is not finishing. A newer token makes
 * the run a no-op.
 */
package app.ui.edit;

public final class ClearPendingRunnable implements Runnable {
    public final long token;
    public final AIRemoveFragment host;

    public ClearPendingRunnable(long token, AIRemoveFragment host) {
        this.token = token;
        this.host = host;
    }

    @Override
    public void run() {
        AIRemoveFragment host = this.host;
        if (this.token == host.pendingToken && !host.finishing) {
            host.pendingTask = null;
            host.refreshPendingTask();
        }
    }
}
