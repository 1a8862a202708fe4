/*
 * Despite its name, it queries no inventory: it asks the manager's client whether subscriptions
 * are supported, stores the answer in manager.initialized, and logs each step.
 */
package app.billing2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.alnolix.midaza.biling.BillingHelper;

public final class QueryInventoryTask implements Runnable {
  public final BillingManager manager;

  public QueryInventoryTask(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    String tag = "BillingManager";
    BillingHelper.log(tag, "Setup successful. Querying inventory.");

    final BillingManager manager = this.manager;
    // A client that is not ready answers SERVICE_DISCONNECTED.
    final BillingResult billingResult = manager.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
    BillingHelper.logResult(billingResult);
    // Only response code 0 (OK) sets initialized to true; any other code, such as the one from a
    // disconnected client, sets it to false.
    manager.initialized = billingResult.getResponseCode() == 0;
    String str2 = "areSubscriptionsSupported: " + manager.initialized;
    BillingHelper.log(tag, str2);

  }
}
