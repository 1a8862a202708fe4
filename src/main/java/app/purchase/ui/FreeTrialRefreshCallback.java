/*
 * Handles the async free-trial eligibility result. It keeps the result only if no newer request
 * has started since this one, then persists it and reports it as a user property.
 */
package app.purchase.ui;

import android.content.Context;

import androidx.datastore.preferences.protobuf.a1_2;
import androidx.datastore.preferences.protobuf.m_2;

import callback.ResultCallback;
import app.util2.AppLogger;

public final class FreeTrialRefreshCallback implements ResultCallback {
    public final Context context;
    public final int requestVersion;

    /**
     * `version` is the value of `FreeTrialEligibility.requestCounter` taken when the request was
     * issued. The check later compares against it.
     */
    public FreeTrialRefreshCallback(int version, Context context) {
        this.requestVersion = version;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        boolean eligible = ((Boolean) obj).booleanValue();
        int currentVersion = FreeTrialEligibility.requestCounter.get();
        // A newer request bumped the counter, so this answer is out of date. It is only logged,
        // and the newer request's callback decides the state.
        if (this.requestVersion != currentVersion) {
            AppLogger.log(
                    4,
                    "FreeTrialEligibility",
                    m_2.a(
                            this.requestVersion,
                            FreeTrialEligibility.requestCounter.get(),
                            "refreshFromPurchaseState ignore stale result, requestVersion=",
                            ", currentVersion="));
        } else {
            a1_2.b(
                    "refreshFromPurchaseState remote result, eligible=",
                    4,
                    "FreeTrialEligibility",
                    eligible);
            // Saved under source "purchase_state_remote" with the third argument `true`, then
            // reported, in that order.
            FreeTrialEligibility.persistEligibilityState(
                    this.context,
                    "purchase_state_remote",
                    true,
                    eligible);
            FreeTrialEligibility.reportEligibleUserProperty(this.context, eligible);
        }
    }
}
