/*
 * Runs after each layout pass of a ProgressDialog to move its percentage label along the progress
 * bar and refresh the label text. When owner.hasFeature is set, the label sits at the filled
 * length from the left; otherwise it sits the same distance back from the right edge.
 */
package app.dialog4;

import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProgressDialog owner;

    public ProgressLayoutListener(ProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ProgressDialog owner = this.owner;
        ProgressBar progressBar = owner.getProgressBar();
        if (progressBar == null) return;

        int progress = progressBar.getProgress();
        int width = progressBar.getWidth();
        // Integer width*progress is divided as a float: width 400 and progress 25 give 100, so the
        // label goes to x 100, or to 300 in the other branch; at progress 0 its position is left
        // unchanged.
        float progressWidth = width * progress / 100.0f;
        if (progress > 0) {
            if (owner.hasFeature) {
                TextView indicatorView = owner.indicatorView;
                if (indicatorView != null) {
                    indicatorView.setX(progressWidth);
                }
            } else {
                TextView indicatorView = owner.indicatorView;
                if (indicatorView != null) {
                    indicatorView.setX(progressBar.getWidth() - progressWidth);
                }
            }
        }
        TextView indicatorView = owner.indicatorView;
        if (indicatorView != null) {
            // The text is set whatever the progress, for example "25 %", as long as the label
            // exists.
            indicatorView.setText(progress + " %");
        }
    }
}
