/*
 * Merges the outcome of two purchase queries, one for subscriptions and one for in-app items, once
 * both are marked ready. It then asks the billing manager to acknowledge purchased items and posts
 * the combined result to the listener on the manager's main handler. The caller fills the public
 * fields before running it; until both inAppReady and subsReady are true, run does nothing.
 */
package app.billing3;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.alnolix.midaza.biling.BillingHelper;

import java.util.ArrayList;
import java.util.ListIterator;

import app.billing2.BillingManager;

public final class QueryPurchasesTask implements Runnable {
    public BillingManager billingHelper;
    public ArrayList<Purchase> purchases;
    public PurchasesUpdatedListener listener;

    public BillingResult subsResult;
    public BillingResult inAppResult;
    public boolean subsReady;
    public boolean inAppReady;

    @Override // java.lang.Runnable
    public final void run() {
        final BillingManager billingManager = this.billingHelper;
        if (this.inAppReady && this.subsReady) {
            // The response code is 0 (OK in Play Billing) if either query returned 0, otherwise 6
            // (ERROR); for example, subsResult null with inAppResult code 0 still gives 0.
            int i2 = (this.subsResult == null || this.subsResult.getResponseCode() != 0) ? (this.inAppResult == null || this.inAppResult.getResponseCode() != 0) ? 6 : 0 : 0;
            BillingResult result = BillingResult.newBuilder().setResponseCode(i2).setDebugMessage("BillingClient: Query inventory").build();
            ArrayList<Purchase> purchasesList = this.purchases;
            ArrayList<Purchase> unacknowledgedPurchases = new ArrayList();
            Purchase purchase = null;
            ListIterator<Purchase> purchasesIterator = purchasesList.listIterator();
            while (purchasesIterator.hasNext()) {
                purchase = purchasesIterator.next();
                // The scan stops at the first null element, so entries after it are neither
                // collected nor logged.
                if (purchase == null) {
                    break;
                }
                int state = purchase.getPurchaseState();
                // Purchased items (state 1) are gathered for acknowledgement, pending ones (state
                // 2) are only logged, and any other state is skipped.
                if (state == 1) {
                    unacknowledgedPurchases.add(purchase);
                } else if (state == 2) {
                    BillingHelper.log("Billing-QueryPurchasesTask", "Received a pending purchase of SKU: " + purchase.getProducts());
                }
            }
            billingManager.acknowledgePurchases(unacknowledgedPurchases);
            Runnable runnable3 = new Runnable() {
                @Override
                public final void run() {
                    PurchasesUpdatedListener purchasesListener = QueryPurchasesTask.this.listener;
                    if (purchasesListener != null) {
                        purchasesListener.onPurchasesUpdated(result, unacknowledgedPurchases);
                    }
                }
            };
            // Thread.interrupted also clears the interrupt flag; when it was set the listener is
            // never told, even though acknowledgement has already been requested.
            if (Thread.interrupted()) {
                return;
            }
            billingManager.mainHandler.post(runnable3);
        }
    }
}
