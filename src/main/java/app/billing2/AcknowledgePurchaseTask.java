/*
 * Acknowledges a purchase through the BillingManager's client when run, then logs the response
 * code and the full result from the asynchronous callback.
 */
package app.billing2;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.alnolix.midaza.biling.BillingHelper;

public final class AcknowledgePurchaseTask implements Runnable {
  public final BillingManager manager;
  public final AcknowledgePurchaseParams purchase;

  public AcknowledgePurchaseTask(BillingManager manager, AcknowledgePurchaseParams purchase) {
    this.manager = manager;
    this.purchase = purchase;
  }

  @Override
  public final void run() {
    BillingClient billingClient = this.manager.billingClient;
    final AcknowledgePurchaseParams purchase = this.purchase;
    final BillingManager manager = this.manager;
    // The callback may fire after run() returns, and it only logs, so no caller is told whether
    // the acknowledgement succeeded.
    billingClient.acknowledgePurchase(purchase, billingResult -> {
        BillingHelper.log("BillingManager", "Acknowledge  purchase, " + billingResult.getResponseCode());
        Context appContext = manager.appContext;
        BillingHelper.logResult(billingResult);
    });
  }
}
