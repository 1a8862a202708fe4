/*
 * Deferred task that passes the stored flag to setInterceptEvent on the activity, which must be an
 * ImageEditActivity or run throws ClassCastException.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

public final class ImageEditRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final boolean enabled;

    public ImageEditRunnable(AppCompatActivity appCompatActivity, boolean z) {
        activity = appCompatActivity;
        enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = enabled;
        ((ImageEditActivity) activity).setInterceptEvent(z);
    }
}
