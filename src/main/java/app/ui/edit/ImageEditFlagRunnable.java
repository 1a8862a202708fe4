/*
 * Runnable that passes its stored flag to applyFlag on the activity. The activity is held as an
 * AppCompatActivity but must be an ImageEditActivity, or run throws ClassCastException.
 */
package app.ui.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

public final class ImageEditFlagRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final boolean flag;

    public /* synthetic */ ImageEditFlagRunnable(AppCompatActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((ImageEditActivity) this.activity).applyFlag(this.flag);
    }
}
