/*
 * Runnable that, when run, only sends the base fragment's init event.
 */
package app.ui.edit;

public final class NoopRunnable implements Runnable {
    @Override
    public final void run() {
        BaseFragment.sendInitEvent();
    }
}
