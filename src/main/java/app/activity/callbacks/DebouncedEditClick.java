package app.activity.callbacks;

import android.view.View;

import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.MergeDialogController;
import com.alnolix.midaza.utils.normal.TimingState;

/**
 * Opens the merge dialog; the debounce uses the static TimingState.startTime, which the other
 * click handlers also read and write.
 */
public final class DebouncedEditClick implements View.OnClickListener {
    public final ImageEditActivity activity;

    public DebouncedEditClick(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignore taps that come within 300 ms of the previous one
        if (Math.abs(now - TimingState.startTime) >= 300L) {
            TimingState.startTime = now;
            ImageEditActivity activity = this.activity;
            // The timestamp is already updated here, so a tap blocked by processing still restarts
            // the 300 ms window.
            if (activity.isProcessing) return;
            new MergeDialogController(activity).showMergeDialog(
                    new ApplyMidazaCallback(activity),
                    2
            );
        }
    }
}
