package app.billing2;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one product-details query for ids sharing a type; the response goes to
 * ProductDetailsResponseListener.
 */
public final class QueryProductDetailsTask implements Runnable {
  public final BillingManager manager;
  public final List productIds;
  public final String productType;
  public final ProductDetailsCallback listener;

  public QueryProductDetailsTask(BillingManager manager, List productIds, String productType, ProductDetailsCallback listener) {
    this.manager = manager;
    this.productIds = productIds;
    this.productType = productType;
    this.listener = listener;
  }

  @Override
  public final void run() {
    final ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
    for (String productId : (Iterable<String>) this.productIds) {
      // build() throws for a first_party type or a missing id or type; the exception escapes
      // run(), so the listener is never called.
      list.add(QueryProductDetailsParams.Product.newBuilder()
              .setProductId(productId)
              .setProductType(this.productType)
              .build());
    }
    // An empty list or products of two types (play_pass_subs aside) throw here, before any query
    // is sent.
    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();

    final BillingManager manager = this.manager;
    manager.billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener(manager, this.listener));
  }
}
