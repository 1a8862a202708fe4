/*
 * Handles the Play Billing product details response. It caches each returned product by its
 * product id in the manager's pendingRequests map. It then posts a ProductDetailsResultTask
 * carrying the list, the result and the caller's ProductDetailsCallback to the manager's
 * mainHandler, and finally logs the result.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.List;

import app.main.ProductDetailsResultTask;

public final class ProductDetailsResponseListener implements com.android.billingclient.api.ProductDetailsResponseListener {
  public final BillingManager manager;
  public final ProductDetailsCallback listener;

  public ProductDetailsResponseListener(BillingManager manager, ProductDetailsCallback listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
    final BillingManager manager = this.manager;

    // A null list skips the cache but the task is still posted with that null list, so the
    // callback must cope with null.
    if (productDetailsList != null) {
      // Caches each result by its product id under the map's lock, so PurchaseFlowListener can look
      // it up.
      synchronized (manager.pendingRequests) {
        for (ProductDetails productDetails : productDetailsList) {
          manager.pendingRequests.put(productDetails.getProductId(), new ProductDetailsWrapper(productDetails));
        }
      }
    }
    final ProductDetailsCallback callback = this.listener;
    final BillingManager handlerManager = this.manager;
    final ProductDetailsResultTask runnable = new ProductDetailsResultTask(this, productDetailsList, callback, billingResult);

    // Thread.interrupted() also clears the interrupt flag. On an interrupted thread the callback
    // is dropped, and only the log below runs.
    if (!Thread.interrupted()) {
      handlerManager.mainHandler.post(runnable);
    }
    BillingHelper.logResult(billingResult);
  }
}
