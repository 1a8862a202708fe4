/*
 * Handles Continue on a RetainDialog, but only while the dialog reports itself shown. It logs a
 * Retain_Prompt Continue selection and then calls onPositive on the dialog's ProFragment callback,
 * if there is one; clicks while hidden do nothing.
 */
package app.dialog4;

import android.view.View;

import com.alnolix.midaza.AppApplication;

import analytics.EventLogger;
import app.purchase.ui.ProFragment;

public final class ContinueRetainClickListener implements View.OnClickListener {
    public final RetainDialog owner;

    public ContinueRetainClickListener(RetainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RetainDialog owner = this.owner;
        if (owner.isShown()) {
            EventLogger.logSelectContent(AppApplication.appContext, "Retain_Prompt", "Continue");
            ProFragment l = owner.getCallback();
            if (l != null) {
                l.onPositive();
            }
        }
    }
}
