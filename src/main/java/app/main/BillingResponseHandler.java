/*
 * Billing listener that forwards each result and purchase list to the static ub_2.b. It also
 * provides a small hash-combining helper.
 */
package app.main;

import com.android.billingclient.api.o_2;
import com.inmobi.media.ub_2;

import java.util.List;

public final class BillingResponseHandler implements o_2 {
    /**
     * Adds the boolean's hash to base, then multiplies by factor. For example, combineHash(1, 31,
     * true) gives (1231 + 1) * 31 = 38192.
     */
    public static int combineHash(int base, int factor, boolean flag) {
        return (Boolean.hashCode(flag) + base) * factor;
    }

    @Override
    public void a(com.android.billingclient.api.g_2 billingResult, List purchases) {
        ub_2.b(billingResult, purchases);
    }
}
