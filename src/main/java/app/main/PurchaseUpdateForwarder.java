/*
 * Billing n_2 listener that keeps a ub_2 and an owner callback. It forwards each result and
 * purchase list with both to the static ub_2.b, whereas ForwardingPurchaseListener uses ub_2.a.
 */
package app.main;

import com.inmobi.media.pb_2;
import com.inmobi.media.ub_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PurchaseUpdateForwarder implements com.android.billingclient.api.n_2 {
    public final ub_2 purchaseHandler;
    public final Function1 owner;

    /**
     * The pb_2 owner is stored as Function1, so pb_2 must be assignable to Function1.
     */
    public PurchaseUpdateForwarder(ub_2 purchaseHandler, pb_2 owner) {
        this.purchaseHandler = purchaseHandler;
        this.owner = owner;
    }

    @Override
    public final void a(com.android.billingclient.api.g_2 billingResult, List purchases) {
        ub_2.b(purchaseHandler, owner, billingResult, purchases);
    }
}
