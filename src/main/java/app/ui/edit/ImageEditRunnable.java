package app.ui.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

/**
 * Runnable that, when run, casts the stored activity to ImageEditActivity and passes the stored
 * flag to its setProcessing. A host of any other activity type throws ClassCastException.
 */
public final class ImageEditRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final boolean flag;

    public ImageEditRunnable(AppCompatActivity appCompatActivity, boolean bl) {
        this.activity = appCompatActivity;
        this.flag = bl;
    }

    @Override
    public final void run() {
        boolean bl = this.flag;
        AppCompatActivity appCompatActivity = this.activity;
        ((ImageEditActivity)appCompatActivity).setProcessing(bl);
    }
}
