package app.billing2;

import android.content.Context;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;
import com.alnolix.midaza.biling.BillingHelper;

public final class AcknowledgePurchaseTask implements Runnable {
  public final BillingManager manager;
  public final a_2 purchase;

  public AcknowledgePurchaseTask(BillingManager manager, a_2 purchase) {
    this.manager = manager;
    this.purchase = purchase;
  }

  @Override
  public final void run() {
    d_2 billingClient = this.manager.billingClient;
    final a_2 purchase = this.purchase;
    final BillingManager manager = this.manager;
    // The callback only logs the response code; nothing retries and the caller is not told when
    // acknowledgement fails.
    billingClient.d(purchase, new Object() {
      public final void onAcknowledged(g_2 billingResult) {
        BillingHelper.log("BillingManager", "Acknowledge  purchase, " + billingResult.a);
        Context appContext = manager.appContext;
        BillingHelper.logResult(billingResult);
      }
    });
  }
}
