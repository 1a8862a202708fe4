/*
 * Receives the result of a product details query together with the products it returned.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public interface ProductDetailsCallback {
  public void onProductDetailsResponse(BillingResult billingResult, ArrayList<ProductDetails> productDetailsList);

}
