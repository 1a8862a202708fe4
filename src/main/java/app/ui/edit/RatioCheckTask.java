/*
 * Runnable that checks the captured ratio with the edit view model and reports the outcome to the
 * callback. A valid ratio gives true; otherwise an unsupported-ratio toast is shown and false is
 * reported.
 */
package app.ui.edit;

import com.alnolix.midaza.utils.normal.ToastHelper;

import callback.ResultCallback;
import app.locale.LocaleUtils;
import midaza.bodyeditor.faceapp.R;

public final class RatioCheckTask implements Runnable {
    public final ToolsMenuFragment host;
    public final int ratio;
    public final ResultCallback callback;

    public RatioCheckTask(ToolsMenuFragment toolsMenuFragment, int n, ResultCallback resultCallback) {
        this.host = toolsMenuFragment;
        this.ratio = n;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ResultCallback resultCallback;
        if (this.host.getEditViewModel().isValidRatio(this.ratio)) {
            // Each run makes exactly one callback call, with either Boolean true or false.
            this.callback.accept((Object)true);
        } else {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.unsupported_ratio));
            resultCallback = this.callback;
            resultCallback.accept((Object)false);
        }
    }
}
