/*
 * Handles the Close button of a DiscountRetainDialog. It logs the click, then, when the dialog has
 * a ProDiscountFragment listener, dismisses and forgets that fragment's retain dialog and
 * navigates according to ProFromState.proFrom.
 */
package app.dialog4;

import android.view.View;

import analytics.EventLogger;
import app.locale.ProFromState;
import app.purchase.ui.ProDiscountFragment;

import com.alnolix.midaza.AppApplication;

public final class DismissRetainClickListener implements View.OnClickListener {
    public final DiscountRetainDialog host;

    public DismissRetainClickListener(DiscountRetainDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logSelectContent(AppApplication.appContext, "DisRetain_Prompt", "Close");
        DiscountRetainDialog host = this.host;
        ProDiscountFragment l = host.listener;
        if (l != null) {
            DiscountRetainDialog d = l.retainDialog;
            if (d != null) {
                d.dismiss();
            }
            // After the reference is cleared, code that checks retainDialog, such as the Continue
            // handler, finds no dialog to dismiss.
            l.retainDialog = null;
            l.getViewModel();
            l.navigateFromSource(ProFromState.proFrom);
        }
    }
}
