/*
 * Consumes a purchase by its token through the BillingManager's client when run, so that the item
 * can be bought again; the caller's listener receives the asynchronous result.
 */
package app.billing2;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ConsumePurchaseTask implements Runnable {
  public final BillingManager manager;
  public final String purchaseToken;
  public final ConsumeResponseListener listener;

  public ConsumePurchaseTask(BillingManager manager, String purchaseToken, ConsumeResponseListener listener) {
    this.manager = manager;
    this.purchaseToken = purchaseToken;
    this.listener = listener;
  }

  @Override
  public final void run() {
    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(this.purchaseToken).build();
    // The result goes straight to the caller's listener, and nothing is logged here.
    this.manager.billingClient.consumeAsync(consumeParams, this.listener);
  }
}
