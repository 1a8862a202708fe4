package app.billing2;

import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;

public final class ConsumePurchaseTask implements Runnable {
  public final BillingManager manager;
  public final String purchaseToken;
  public final i_2 listener;

  public ConsumePurchaseTask(BillingManager manager, String purchaseToken, i_2 listener) {
    this.manager = manager;
    this.purchaseToken = purchaseToken;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // The params carry only the purchase token; the result goes straight to the caller's listener.
    h_2 consumeParams = new h_2();
    consumeParams.a = this.purchaseToken;
    this.manager.billingClient.e(consumeParams, this.listener);
  }
}
