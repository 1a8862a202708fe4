/*
 * Posted as a Runnable to fade the image-edit screen's coordinator layout in or out, with the
 * boolean captured at construction choosing the direction. The activity must be an
 * ImageEditActivity, because run casts it before calling animateCoordinatorAlpha.
 */
package app.ui.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

public final class AnimatedBarRunnable implements Runnable {
    public final boolean animated;
    public final AppCompatActivity activity;
    public final BaseEditFragment helper;

    public AnimatedBarRunnable(boolean animated, AppCompatActivity activity, BaseEditFragment helper) {
        this.animated = animated;
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void run() {
        boolean animated = this.animated;
        AppCompatActivity activity = this.activity;
        BaseEditFragment helper = this.helper;
        // When true the target alpha is 1.0 with arguments 300 and 200; when false it is 0.0 with
        // 200 and 0. helper.getClass() only makes a null helper throw here.
        if (animated) {
            ImageEditActivity imageEditActivity = (ImageEditActivity) activity;
            helper.getClass();
            imageEditActivity.animateCoordinatorAlpha(300L, 1.0f, 200L);
        } else {
            ImageEditActivity imageEditActivity2 = (ImageEditActivity) activity;
            helper.getClass();
            imageEditActivity2.animateCoordinatorAlpha(200L, 0.0f, 0L);
        }
    }
}
