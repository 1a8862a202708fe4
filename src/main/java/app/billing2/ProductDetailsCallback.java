package app.billing2;

import com.android.billingclient.api.g_2;

import java.util.ArrayList;

public interface ProductDetailsCallback {
  /**
   * PurchaseFlowListener ignores this list and reads BillingManager's cache instead.
   */
  public void onProductDetailsResponse(g_2 billingResult, ArrayList productDetailsList);

}
