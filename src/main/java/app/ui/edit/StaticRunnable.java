/*
 * Runnable that calls BaseFragment.sendInitEvent each time it runs.
 */
package app.ui.edit;

public final class StaticRunnable implements Runnable {
    @Override
    public final void run() {
        BaseFragment.sendInitEvent();
    }
}
