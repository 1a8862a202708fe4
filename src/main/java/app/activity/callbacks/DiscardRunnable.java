/*
 * Opens the main activity after a discard, unless the activity is already finishing or destroyed,
 * and logs at level 4 which case applied.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import logging.Logger2;

public final class DiscardRunnable implements Runnable {
    public final ImageEditActivity activity;

    public DiscardRunnable(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageEditActivity activity = this.activity;
        boolean finishing = activity.isFinishing();
        String tag = activity.tag;
        if(!finishing && !activity.isDestroyed()) {
            Logger2.log(4, tag, "confirmDiscard release finish, navigate to main");
            // openMainActivity gets true here, while OpenInstashotClick passes false.
            activity.openMainActivity(true);
            return;
        }

        Logger2.log(4, tag, "confirmDiscard navigation ignored, activity finished");
    }
}
