/*
 * Click listener shared by two screens and chosen by id. Id 0 refreshes a background cutout
 * fragment's brush colors, debounced through the shared TimingState.startTime. Any other id
 * removes the image edit activity's search bubble.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;

public final class ClickActionListener implements View.OnClickListener {
    public final /* synthetic */ int id;
    public final /* synthetic */ Object target;

    public /* synthetic */ ClickActionListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                BackgroundCutoutFragment backgroundCutoutFragment = (BackgroundCutoutFragment) this.target;
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - TimingState.startTime;
                // The gap is made absolute, so a clock moved backwards still counts as elapsed
                // time; e.g. last click at 1000 ms and now 1200 ms gives 200, which is ignored,
                // while 1350 ms gives 350 and passes.
                if (elapsed < 0) {
                    elapsed = -elapsed;
                }
                if (elapsed >= 300) {
                    // The timestamp is shared with other listeners, so this click also blocks
                    // their clicks for the next 300 ms.
                    TimingState.startTime = currentTimeMillis;
                    backgroundCutoutFragment.updateBrushColors(false);
                    return;
                }
                return;
            default:
                ImageEditActivity imageEditActivity = (ImageEditActivity) this.target;
                int code = ImageEditActivity.defaultCode;
                imageEditActivity.removeSearchBubble();
                return;
        }
    }
}
