/*
 * A `Runnable` that does nothing, for use where one is required.
 */
package app.purchase.ui;

public final class NoOpRunnable implements Runnable {

    @Override // java.lang.Runnable
    public final void run() {
    }
}
