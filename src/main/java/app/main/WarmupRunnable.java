/*
 * Runnable whose run calls the static x2_2.a with no arguments.
 */
package app.main;

import com.inmobi.media.x2_2;

public final class WarmupRunnable implements Runnable {
    @Override
    public final void run() {
        x2_2.a();
    }
}
