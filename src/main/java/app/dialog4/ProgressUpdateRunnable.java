/*
 * Runnable that records a new progress value on a CloudDownloadDialogFragment and animates the
 * fragment's circular bar toward it through the bar's static animation helper.
 */
package app.dialog4;

import com.alnolix.midaza.widget.circularprogressbar.CircularProgressBar;

public final class ProgressUpdateRunnable implements Runnable {
    public final CloudDownloadDialogFragment owner;
    public final float progress;

    public ProgressUpdateRunnable(CloudDownloadDialogFragment owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        CloudDownloadDialogFragment o = owner;
        float p = progress;
        // The value is stored in initialProgress even when progressBar is null, in which case no
        // animation runs.
        o.initialProgress = p;
        CircularProgressBar bar = o.progressBar;
        if (bar != null) {
            CircularProgressBar.setProgressWithAnimationDefault(bar, p, 1000L, 12);
        }
    }
}
