/*
 * Runs once as a Runnable, with all four fields set in the constructor. run() hands billingResult
 * and a list of the product details to the callback, and does nothing when callback is null.
 */
package app.main;

import app.billing2.ProductDetailsCallback;
import app.billing2.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a product-details answer to the caller's callback on the main thread (a null list as an
 * empty one).
 */
public final class ProductDetailsResultTask implements Runnable {
    public final ProductDetailsResponseListener source;
    public final List<ProductDetails> productDetailsList;
    public final ProductDetailsCallback callback;
    public final BillingResult billingResult;

    public ProductDetailsResultTask(ProductDetailsResponseListener source, List<ProductDetails> productDetailsList, ProductDetailsCallback callback, BillingResult billingResult) {
        this.source = source;
        this.productDetailsList = productDetailsList;
        this.callback = callback;
        this.billingResult = billingResult;
    }

    @Override
    public void run() {
        if (callback != null) {
            // The callback gets a new ArrayList, so adding to or removing from it leaves
            // productDetailsList as it was.
            ArrayList<ProductDetails> list = productDetailsList == null ? new ArrayList<>() : new ArrayList<>(productDetailsList);
            callback.onProductDetailsResponse(billingResult, list);
        }
    }
}
