/*
 * Handles the Continue button of a DiscountRetainDialog by switching the host ProDiscountFragment
 * to a fixed promo product id and starting its purchase. The click is logged first, so it is
 * recorded even when the listener or the product item is missing and nothing else happens.
 */
package app.dialog4;

import android.view.View;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.itembean.parse.PurchaseItem;

import analytics.EventLogger;
import app.analytics2.AdjustEventTracker;
import app.locale.ProFromState;
import app.purchase.ui.ProDiscountFragment;

public final class ContinuePurchaseClickListener implements View.OnClickListener {
    public final DiscountRetainDialog host;

    public ContinuePurchaseClickListener(DiscountRetainDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logSelectContent(AppApplication.appContext, "DisRetain_Prompt", "Continue");

        DiscountRetainDialog retain = this.host;

        ProDiscountFragment listener = retain.getListener();
        if (listener == null) {
            return;
        }

        // The item is looked up before the dialog is touched, so a missing item leaves the retain
        // prompt open and the fragment unchanged.
        PurchaseItem item = listener.purchaseManager.getPurchaseItem("midaza.bodyeditor.yearly.promo", false);
        if (item == null) {
            return;
        }

        // The fragment's own retainDialog reference is dismissed and cleared; then the selection
        // indicators, button text and ProFromState attribution are updated before startPurchase
        // runs on the host activity.
        DiscountRetainDialog dialog = listener.retainDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.retainDialog = null;
        listener.productId = "midaza.bodyeditor.yearly.promo";

        listener.updateIndicators(true, false, false);
        listener.updateLaunchButtonText();

        ProFromState.isRetainPurchase = true;
        ProFromState.retainFrom = "DisRetain";

        EventLogger.logContent(AppApplication.appContext, "Pro_Page_From", "DisRetain");
        AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN");

        listener.getViewModel().startPurchase(listener.getHostActivity(), item);
    }
}
