/*
 * A debounced click handler that opens the pro page with the source EditPagePreview; taps within
 * 300 ms of the last debounced tap are ignored.
 */
package app.activity.callbacks;

import android.view.View;

import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;

public final class EditPreviewClick implements View.OnClickListener {
    public final ImageEditActivity activity;

    public EditPreviewClick(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Unlike the other handlers, this one has no processing check.
        if(Math.abs(now - TimingState.startTime) >= 300) {
            TimingState.startTime = now;
            this.activity.openProPage("EditPagePreview");
        }
    }
}
