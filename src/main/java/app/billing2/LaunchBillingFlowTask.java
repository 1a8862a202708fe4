package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.j_2;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.List;

public final class LaunchBillingFlowTask implements Runnable {
  public final BillingManager manager;
  public final androidx.appcompat.app.i_2 activity;
  public final ProductDetailsWrapper details;
  public final String offerToken;
  public final String accountId;

  public LaunchBillingFlowTask(BillingManager manager, androidx.appcompat.app.i_2 activity, ProductDetailsWrapper details, String offerToken, String accountId) {
    this.manager = manager;
    this.activity = activity;
    this.details = details;
    this.offerToken = offerToken;
    this.accountId = accountId;
  }

  @Override
  public final void run() {
    final j_2 productDetails = this.details.details;
    final j_2.a_2 offerDetails = productDetails.a();
    // One-time products launch with an empty offer token; every other type needs subscription
    // offers.
    if (offerDetails != null && TextUtils.equals(productDetails.d, "inapp")) {
      this.manager.launchBillingFlow(activity, productDetails, "", null, accountId, productDetails.d);
    } else {
      List<j_2.d_2> subscriptionOffers = productDetails.i;
      if (subscriptionOffers != null && !subscriptionOffers.isEmpty()) {
        // Falls back to the first offer when no offer matches the requested token; the flow still
        // launches after the mismatch is logged.
        String offer = subscriptionOffers.get(0).c;
        boolean matched = false;
        for (j_2.d_2 subscriptionOfferDetails : subscriptionOffers) {
          if (TextUtils.equals(subscriptionOfferDetails.c, this.offerToken)) {
            offer = this.offerToken;
            matched = true;
            break;
          }
        }
        if (!matched) {
          BillingHelper.logError("BillingManager", "launch billing failed, offerToken is not matched");
        }
        this.manager.launchBillingFlow(activity, productDetails, offer, "", accountId, productDetails.d);
      } else {
        // No offers: nothing launches, and no callback is made from here.
        BillingHelper.logError("BillingManager", "launch billing failed, subscriptionOfferDetails is null");
      }
    }
  }
}
