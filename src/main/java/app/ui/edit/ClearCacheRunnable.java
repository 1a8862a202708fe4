/*
 * Runnable whose run only sends the base fragment's init event; the fragment passed in is not
 * kept.
 */
package app.ui.edit;

public final class ClearCacheRunnable implements Runnable {
    public ClearCacheRunnable(AIRemoveFragment aIRemoveFragment) {
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseFragment.sendInitEvent();
    }
}
