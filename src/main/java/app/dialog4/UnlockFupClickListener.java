/*
 * Handles the unlock action of a FupFailureDialog. It stores the current time under
 * Fup_UnlockTimeMillis and the configured interval under FupProInterval, using billing managers
 * from BillingManagerFactory. It then posts a FupUnlockEvent on the shared EventBus and dismisses
 * the dialog, even if its state is already saved.
 */
package app.dialog4;

import android.view.View;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.could_ai.bean.FupBean;
import com.alnolix.midaza.net.remote.AppCapabilities;

import app.billing2.BillingManagerFactory;
import app.billing2.SubscriptionManager;
import app.events.EventBus;
import app.events.model.FupUnlockEvent;

public final class UnlockFupClickListener implements View.OnClickListener {
    public final FupFailureDialog dialog;

    public UnlockFupClickListener(FupFailureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SubscriptionManager.getInstance12(AppApplication.appContext);
        long now = System.currentTimeMillis();
        BillingManagerFactory.createBillingManager().putLong("Fup_UnlockTimeMillis", now);
        SubscriptionManager.getInstance12(AppApplication.appContext);
        // When getFupConfig returns null, the stored FupProInterval is 0.
        long fupTime = 0L;
        FupBean fup = AppCapabilities.getFupConfig(null);
        if (fup != null) {
            fupTime = fup.getTime();
        }
        BillingManagerFactory.createBillingManager().putLong("FupProInterval", fupTime);
        EventBus.getInstance().post(new FupUnlockEvent());
        dialog.dismissAllowingStateLoss();
    }
}
