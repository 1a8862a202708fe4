/*
 * Runnable whose run calls the static L3.R with no arguments.
 */
package app.main;

import com.inmobi.media.L3;

public final class ReleaseRunnable implements Runnable {
    @Override
    public final void run() {
        L3.R();
    }
}
