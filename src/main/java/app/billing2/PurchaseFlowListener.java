/*
 * Starts a purchase once a product details query has answered. It reads the cached details for its
 * sku through manager.getPendingRequest and resolves the offer token with
 * BillingManager.findOfferToken. It then installs the caller's PurchasesUpdatedListener and queues
 * a LaunchBillingFlowTask through executeWhenReady. The response's own result and list are never
 * read.
 */
package app.billing2;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.ArrayList;

public final class PurchaseFlowListener implements ProductDetailsCallback {
  public final BillingManager manager;
  public final String sku;
  public final String offerToken;
  public final androidx.appcompat.app.AppCompatActivity activity;
  public final String accountId;
  public final PurchasesUpdatedListener listener;

  /**
   * skuType is accepted but not stored; the product type used later comes from the cached
   * ProductDetails.
   */
  public PurchaseFlowListener(BillingManager manager, String sku, String skuType, String offerToken, androidx.appcompat.app.AppCompatActivity act, String accountId, PurchasesUpdatedListener listener) {
    this.manager = manager;
    this.sku = sku;
    this.offerToken = offerToken;
    this.activity = act;
    this.accountId = accountId;
    this.listener = listener;
  }

  @Override
  public final void onProductDetailsResponse(BillingResult billingResult, ArrayList<ProductDetails> productDetailsList) {
    String sku = this.sku;
    final String offerToken = this.offerToken;
    androidx.appcompat.app.AppCompatActivity activity = this.activity;
    final String accountId = this.accountId;
    final PurchasesUpdatedListener listener = this.listener;
    final ProductDetailsWrapper productDetails = this.manager.getPendingRequest(sku);
    // If the sku is not cached, for example because the query failed or returned other ids, no
    // flow starts and the listener is not installed, yet the log below still runs.
    if (productDetails != null) {
      String token = BillingManager.findOfferToken(productDetails, offerToken);
      this.manager.setPurchaseListener(listener);
      this.manager.executeWhenReady(new LaunchBillingFlowTask(this.manager, activity, productDetails, token, accountId));
    }
    BillingHelper.log("BillingManager", "Billing flow request after query sku , " + sku);
  }
}
