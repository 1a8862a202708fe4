/*
 * Runnable that, when run, casts the stored activity to ImageAIEditActivity and passes the stored
 * flag to its setProcessing. A host of any other activity type throws ClassCastException.
 */
package app.ui.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

public final class AiEditRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final boolean flag;

    public AiEditRunnable(AppCompatActivity appCompatActivity, boolean bl) {
        this.activity = appCompatActivity;
        this.flag = bl;
    }

    @Override
    public final void run() {
        boolean bl = this.flag;
        AppCompatActivity appCompatActivity = this.activity;
        ((ImageAIEditActivity)appCompatActivity).setProcessing(bl);
    }
}
