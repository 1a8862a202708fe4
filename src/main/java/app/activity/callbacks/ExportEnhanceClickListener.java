/*
 * Handles taps on the export-enhance entry. Taps are debounced through the static
 * TimingState.startTime, which any other user of that field shares. The first accepted tap while
 * the activity is not processing stores a preference flag and opens the enhance fragment. Later
 * taps find the flag set and show the merge dialog with an EditPreviewCallback instead.
 */
package app.activity.callbacks;

import android.view.View;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.MergeDialogController;
import com.alnolix.midaza.utils.normal.TimingState;

import app.util2.PrefsHelper;

import app.billing2.SharedPrefsWriter;

public final class ExportEnhanceClickListener implements View.OnClickListener {
    public final ImageEditActivity activity;

    public ExportEnhanceClickListener(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }

    @Override
    public final void onClick(View view) {
        int code = ImageEditActivity.defaultCode;
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated taps within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            // The timestamp is updated before the isProcessing check, so a tap made during
            // processing still restarts the window. Taps at 1000 and 1200 ms: the second is
            // dropped. At 1000 and 1300 ms: 300 >= 300, so it passes.
            TimingState.startTime = currentTimeMillis;
            ImageEditActivity imageEditActivity2 = this.activity;
            if (!imageEditActivity2.isProcessing) {
                // The default is false, so the first tap on a device goes to the branch that saves
                // the flag.
                if (PrefsHelper.readPrefBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "key_has_touched_export_enhance_entry", false)) {
                    new MergeDialogController(imageEditActivity2).showMergeDialog(new EditPreviewCallback(imageEditActivity2), 1);
                    return;
                }
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "key_has_touched_export_enhance_entry", true);
                imageEditActivity2.showEnhanceFragment(true);
            }
        }
    }
}
