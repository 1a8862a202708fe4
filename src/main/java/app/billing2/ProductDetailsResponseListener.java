package app.billing2;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.q_2;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.List;

import app.main.ProductDetailsResultTask;

public final class ProductDetailsResponseListener {
  public final BillingManager manager;
  public final ProductDetailsCallback listener;

  public ProductDetailsResponseListener(BillingManager manager, ProductDetailsCallback listener) {
    this.manager = manager;
    this.listener = listener;
  }

  public final void onProductQueryResult(g_2 billingResult, q_2 productDetailsResult) {
    final BillingManager manager = this.manager;

    final List<j_2> productDetailsList = productDetailsResult.a;

    if (productDetailsList != null) {
      // Caches each result by its c field under the map's lock, so PurchaseFlowListener can look
      // it up.
      synchronized (manager.pendingRequests) {
        for (j_2 productDetails : productDetailsList) {
          manager.pendingRequests.put(productDetails.c, new ProductDetailsWrapper(productDetails));
        }
      }
    }
    final ProductDetailsCallback callback = this.listener;
    final BillingManager handlerManager = this.manager;
    final ProductDetailsResultTask runnable = new ProductDetailsResultTask(this, productDetailsList, callback, billingResult);

    // Thread.interrupted() also clears the flag; an interrupted thread skips the callback
    // entirely.
    if (!Thread.interrupted()) {
      handlerManager.mainHandler.post(runnable);
    }
    BillingHelper.logResult(billingResult);
  }
}
