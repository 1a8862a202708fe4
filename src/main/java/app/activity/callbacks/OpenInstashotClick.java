/*
 * A debounced click handler that logs a CancelMidaza event for the menu the activity was launched
 * from. If a fixed external package has a launch intent, it then clears the launch extras, opens
 * the main activity and starts that package.
 */
package app.activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;

import analytics.EventLogger;

public final class OpenInstashotClick implements View.OnClickListener {
    public final ImageEditActivity activity;

    public OpenInstashotClick(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - TimingState.startTime) >= 300L) {
            TimingState.startTime = now;
            ImageEditActivity activity = this.activity;
            // A tap made during processing still resets the shared debounce timestamp.
            if (activity.isProcessing) return;
            String menu = activity.getIntent().getStringExtra("key.Midaza.menu");
            // The event name is InPhoto_ followed by the menu extra; nothing is logged when the
            // extra is missing or empty.
            if (menu != null && menu.length() != 0) {
                EventLogger.logSelectContent(
                        activity,
                        "InPhoto_".concat(menu),
                        "CancelMidaza"
                );
            }

            Intent packageIntent = activity.getPackageManager().getLaunchIntentForPackage("com.jalralin.instashot");

            // When the package is not installed or has no launch activity, nothing happens after
            // the log.
            if (packageIntent != null) {
                this.activity.clearLaunchIntentExtras();

                // openMainActivity gets false here, and the external app is started after it.
                this.activity.openMainActivity(false);
                this.activity.startActivity(packageIntent);
            }
        }
    }
}
