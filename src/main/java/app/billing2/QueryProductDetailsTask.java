package app.billing2;

import com.android.billingclient.api.p_2;
import com.android.billingclient.api.p_2.b_2;
import com.google.android.gms.internal.play_billing.zzca;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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
    final ArrayList list = new ArrayList();
    for (String productId : (Iterable<String>) this.productIds) {
       b_2.a_2 builder = new b_2.a_2();
      builder.a = productId;
      builder.b = this.productType;

      final String productType = builder.b;
      // This builder never sets a serialized doc id, so first_party products always throw.
      if ("first_party".equals(productType)) {
        throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
      }
      // These exceptions escape run(), so the listener is never called.
      if (builder.a == null) {
        throw new IllegalArgumentException("Product id must be provided.");
      }
      if (builder.b == null) {
        throw new IllegalArgumentException("Product type must be provided.");
      }

      final b_2 product = new b_2(builder);
      list.add(product);
    }

    final p_2.a_2 builder2 = new p_2.a_2();
    // An empty productIds list fails here, before any query is sent.
    if (list.isEmpty()) {
      throw new IllegalArgumentException("Product list cannot be empty.");
    }

    HashSet subProducts = new HashSet();
    final Iterator<b_2> iterator = list.iterator();
    while (true) {
      if (iterator.hasNext()) {
        final b_2 p = iterator.next();
        // play_pass_subs is exempt from the same-type rule; any two other distinct types throw.
        if (!"play_pass_subs".equals(p.b)) {
          subProducts.add(p.b);
        }
      } else {
        if (subProducts.size() > 1) {
          throw new IllegalArgumentException("All products should be of the same product type.");
        }
        if ((builder2.a = zzca.zzj(list)) == null) {
          throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        p_2 params = new p_2(builder2);

        final BillingManager manager = this.manager;
        manager.billingClient.g(params, new ProductDetailsResponseListener(manager, this.listener));
        return;
      }
    }
  }
}
