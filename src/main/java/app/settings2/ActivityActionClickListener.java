/*
 * Click listener whose mode picks the action. Mode 0 closes the settings screen's host activity
 * with a slide-down exit. Any other mode forwards a back click to the image edit screen, at most
 * once per 300 ms.
 */
package app.settings2;

import android.view.View;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;
import midaza.bodyeditor.faceapp.R;

public final class ActivityActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public ActivityActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target's type must match the mode, or the cast below throws ClassCastException.
        switch (mode) {
            case 0: {
                SettingFragment f = (SettingFragment) target;
                f.getHostActivity().finish();
                // Called right after finish(): 0 gives no enter animation, and the closing
                // activity slides out to the bottom.
                f.getHostActivity().overridePendingTransition(0, R.anim.slide_bottom_out);
                break;
            }
            default: {
                ImageAIEditActivity a = (ImageAIEditActivity) target;
                long now = System.currentTimeMillis();
                // TimingState.startTime is shared with other listeners, so a click at 1200 ms
                // after a guarded click at 1000 ms is dropped.
                if (Math.abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now;
                    a.onBackClick();
                }
                break;
            }

        }
    }
}
