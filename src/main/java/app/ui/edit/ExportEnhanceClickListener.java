/*
 * Click listener serving two targets, chosen by kind. Kind 0 closes an ExportEnhanceDialog,
 * recording CLOSE as the dialog's action before dismissing it. Any other kind works on an
 * ImageEditActivity: it debounces on the shared 300 ms timestamp and does nothing if the export
 * enhance entry is already shown. Otherwise it saves a preference marking the entry as touched and
 * opens the enhance fragment.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;
import app.billing2.SharedPrefsWriter;

public final class ExportEnhanceClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public /* synthetic */ ExportEnhanceClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ExportEnhanceDialog dialog = (ExportEnhanceDialog) this.target;
                // The action is set before dismissDialog runs, so it already reads CLOSE during
                // dismissal.
                dialog.action = ExportEnhanceDialog.DialogAction.CLOSE;
                dialog.dismissDialog();
                return;
            }
            default: {
                ImageEditActivity activity = (ImageEditActivity) this.target;
                int enhanceCode = ImageEditActivity.defaultCode;
                long now = System.currentTimeMillis();
                long diff = Math.abs(now - TimingState.startTime);
                if (diff < 300) return;
                TimingState.startTime = now;

                boolean flag = activity.exportEnhanceShown;
                if (flag) return;

                // The preference is written before the fragment is opened.
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "key_has_touched_export_enhance_entry", true);

                int enhanceCode2 = ImageEditActivity.defaultCode;
                activity.showEnhanceFragment(false);
                return;
            }
        }
    }
}
