/*
 * Runnable that applies a captured intercept flag to an editing activity when it runs.
 */
package app.coordinator;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

public final class ActivityRefreshRunnable implements Runnable {
    public final boolean flag;
    /**
     * Typed as AppCompatActivity, but run casts it to ImageEditActivity, so any other activity
     * makes the cast throw ClassCastException.
     */
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ActivityRefreshRunnable(androidx.appcompat.app.AppCompatActivity activity, boolean flag) {
        super();
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((ImageEditActivity) activity).setInterceptEvent(flag);
    }
}
