/*
 * Opens the purchase screen for one product through BillingManager.launchBillingFlow, choosing the
 * offer token by product kind. One-time products with offer details launch with an empty offer
 * token. For other products, the subscription offers are searched for the requested token, and the
 * first offer is used if none matches. Failures are only logged and are not reported to any
 * caller.
 */
package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.List;

public final class LaunchBillingFlowTask implements Runnable {
  public final BillingManager manager;
  public final androidx.appcompat.app.AppCompatActivity activity;
  public final ProductDetailsWrapper details;
  public final String offerToken;
  public final String accountId;

  public LaunchBillingFlowTask(BillingManager manager, androidx.appcompat.app.AppCompatActivity activity, ProductDetailsWrapper details, String offerToken, String accountId) {
    this.manager = manager;
    this.activity = activity;
    this.details = details;
    this.offerToken = offerToken;
    this.accountId = accountId;
  }

  @Override
  public final void run() {
    final ProductDetails productDetails = this.details.productDetails;
    final ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
    // Both checks are needed: an "inapp" product that has no one-time offer details falls through
    // to the subscription branch.
    if (offerDetails != null && TextUtils.equals(productDetails.getProductType(), "inapp")) {
      this.manager.launchBillingFlow(activity, productDetails, "", null, accountId, productDetails.getProductType());
    } else {
      List<ProductDetails.SubscriptionOfferDetails> subscriptionOffers = productDetails.getSubscriptionOfferDetails();
      if (subscriptionOffers != null && !subscriptionOffers.isEmpty()) {
        // This is the default offer. For example, with offers [a, b] and a requested token c (or
        // null), offer stays a.
        String offer = subscriptionOffers.get(0).getOfferToken();
        boolean matched = false;
        for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOffers) {
          if (TextUtils.equals(subscriptionOfferDetails.getOfferToken(), this.offerToken)) {
            offer = this.offerToken;
            matched = true;
            break;
          }
        }
        if (!matched) {
          BillingHelper.logError("BillingManager", "launch billing failed, offerToken is not matched");
        }
        // The flow launches even when no offer matched, using the first offer; the error logged
        // above does not stop it.
        this.manager.launchBillingFlow(activity, productDetails, offer, "", accountId, productDetails.getProductType());
      } else {
        BillingHelper.logError("BillingManager", "launch billing failed, subscriptionOfferDetails is null");
      }
    }
  }
}
