/*
 * Runnable whose run calls the static oe_2.b with no arguments.
 */
package app.main;

import com.inmobi.media.oe_2;

public final class BootstrapRunnable implements Runnable {
    @Override
    public final void run() {
        oe_2.b();
    }
}
