/*
 * Runnable that turns touch input back on in the shared GLTouchManager when run.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

public final class TouchLockEnableRunnable implements Runnable {
    @Override
    public void run() {
        GLTouchManager touchManager = GLTouchManager.getInstance();
        touchManager.setTouchEnabled(true);
    }
}
