package app.billing2;

import com.android.billingclient.api.j_2;

/**
 * Immutable holder for details cached in BillingManager's pending requests.
 */
public final class ProductDetailsWrapper {
  public final j_2 details;

  public ProductDetailsWrapper(j_2 details) {
    this.details = details;
  }
}
