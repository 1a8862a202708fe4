/*
 * Click handler for a CloudDownloadDialogFragment. Only while the host's isShown flag is true, it
 * posts a ProPageEvent on the shared EventBus and then calls onNegative on the host's
 * dismissListener, if one is set.
 */
package app.dialog4;

import android.view.View;

import app.events.EventBus;
import app.events.model.ProPageEvent;

public final class ActionClickListener implements View.OnClickListener {
    public final CloudDownloadDialogFragment host;

    public ActionClickListener(CloudDownloadDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CloudDownloadDialogFragment h = this.host;
        if (h.isShown) {
            EventBus.getInstance().post(new ProPageEvent());
            BaseDialog.ActionListener l = h.dismissListener;
            if (l != null) {
                l.onNegative();
            }
        }
    }
}
