/*
 * Holds one ProductDetails in a final field; this is the value stored per product id in the
 * manager's pending-request cache.
 */
package app.billing2;

import com.android.billingclient.api.ProductDetails;

public final class ProductDetailsWrapper {
  public final ProductDetails productDetails;

  public ProductDetailsWrapper(ProductDetails productDetails) {
    this.productDetails = productDetails;
  }
}
