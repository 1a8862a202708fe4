// Stand-in for Play Billing's BillingClient: connects at once, lists the products asked for with made-up prices (yearly plans with a 3-day free-trial offer), the user owns nothing and every purchase flow ends USER_CANCELED; only a test's own testSetOwned call makes products owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** Owned product id -> product type. Empty unless a test calls testSetOwned. */
    private static final Map<String, String> owned = new HashMap<>();

    /**
     * TEST ONLY: makes the given products owned (type "subs" or "inapp"), so purchase queries
     * return them. An empty list makes the user own nothing of that type again.
     */
    public static void testSetOwned(String productType, List<String> productIds) {
        synchronized (owned) {
            // Drops every product of this type first, so the list replaces that type's set, and a
            // product listed again under the other type moves to it.
            owned.values().removeAll(Collections.singleton(productType));
            for (String id : productIds) owned.put(id, productType);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Connects at once and calls back on the calling thread before returning;
        // onBillingServiceDisconnected is never called.
        ready = true;
        listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Only subscriptions count as supported.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) return BillingResult.of(BillingResponseCode.OK, "");
        return BillingResult.of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /** Answers one entry per product asked for, priced from the period its id names. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."), new ArrayList<>());
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            list.add(details(p.productId, p.productType));
        }
        listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    /**
     * Any inapp id costs $19.99; a subscription id containing week costs $2.99 per P1W, one
     * containing year or annual costs $29.99 per P1Y, and any other costs $6.99 per P1M.
     */
    private static ProductDetails details(String id, String type) {
        String lower = id.toLowerCase();
        if (ProductType.INAPP.equals(type)) {
            return new ProductDetails(id, type, id, new ProductDetails.OneTimePurchaseOfferDetails("$19.99", 19_990_000L, "USD"), null);
        }
        String period;
        long micros;
        if (lower.contains("week")) {
            period = "P1W";
            micros = 2_990_000L;
        } else if (lower.contains("year") || lower.contains("annual")) {
            period = "P1Y";
            micros = 29_990_000L;
        } else {
            period = "P1M";
            micros = 6_990_000L;
        }
        // P1Y gives base plan bp1y, and P1W gives bp1w.
        String basePlanId = "bp" + period.substring(1).toLowerCase();
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        phases.add(new ProductDetails.PricingPhase(String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0), micros, "USD", period, 0, 1));
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new ProductDetails.SubscriptionOfferDetails(basePlanId, null, id + ":" + basePlanId,
                new ArrayList<>(), new ProductDetails.PricingPhases(phases)));
        // A yearly plan also carries the 3-day free-trial offer the Pro page looks for (base plan bp1y).
        if ("P1Y".equals(period) && !lower.contains("promo")) {
            // Ids containing promo skip this trial offer; its phase is free for one P3D cycle
            // before the paid phase.
            List<ProductDetails.PricingPhase> trial = new ArrayList<>();
            trial.add(new ProductDetails.PricingPhase("Free", 0L, "USD", "P3D", 1, 2));
            trial.addAll(phases);
            offers.add(new ProductDetails.SubscriptionOfferDetails(basePlanId, "freetrial-3days",
                    id + ":" + basePlanId + ":freetrial-3days", new ArrayList<>(), new ProductDetails.PricingPhases(trial)));
        }
        return new ProductDetails(id, type, id, null, offers);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."), new ArrayList<>());
            return;
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Map.Entry<String, String> e : owned.entrySet()) {
                if (e.getValue().equals(params.productType)) list.add(purchaseOf(e.getKey()));
            }
        }
        listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    /**
     * Each query builds fresh acknowledged purchases, with purchaseTime set to the current time
     * and an empty signature.
     */
    private static Purchase purchaseOf(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.test-" + id);
            json.put("productIds", new JSONArray().put(id));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", tokenOf(id));
            json.put("acknowledged", true);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tokenOf(String id) {
        return "test-token-" + id;
    }

    private static String ownedIdOfToken(String token) {
        synchronized (owned) {
            for (String id : owned.keySet()) {
                if (tokenOf(id).equals(token)) return id;
            }
        }
        return null;
    }

    /** No purchase UI exists: the flow reports ITEM_ALREADY_OWNED for an owned product, else USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        boolean alreadyOwned = false;
        synchronized (owned) {
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                if (owned.containsKey(p.productDetails.getProductId())) alreadyOwned = true;
            }
        }
        // The listener hears the outcome synchronously, before launchBillingFlow returns OK.
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(alreadyOwned
                    ? BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.")
                    : BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled."), null);
        }
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /**
     * Neither acknowledge nor consume checks the connection; each answers by matching the token to
     * an owned id.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean known = ownedIdOfToken(params.purchaseToken) != null;
        listener.onAcknowledgePurchaseResponse(known
                ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."));
    }

    /** Consuming an owned product makes it unowned again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String id = ownedIdOfToken(params.purchaseToken);
        if (id != null) {
            synchronized (owned) {
                owned.remove(id);
            }
        }
        listener.onConsumeResponse(id != null
                ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."), params.purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No-op in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
