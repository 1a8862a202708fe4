package app.billing2;

import com.android.billingclient.api.c1_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e1_2;
import com.android.billingclient.api.f1_2;
import com.android.billingclient.api.g_2;
import com.alnolix.midaza.biling.BillingHelper;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjn;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkk;
import com.google.android.gms.internal.play_billing.zzkn;

/**
 * Checks whether subscriptions are supported and stores the answer in manager.initialized.
 */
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
    d_2 billingClient = manager.billingClient;
    final g_2 billingResult;
    // Client not ready: a fixed result is used and is logged as a connection failure whenever its
    // code is nonzero.
    if (!billingClient.H(f1_2.a)) {
      billingResult = e1_2.j;
      zzjs failureReason = zzjs.SERVICE_CONNECTION_NOT_READY;
      if (billingResult.a != 0) {
        billingClient.v(5, billingResult, failureReason);
      } else {
        try {
          billingClient.C(c1_2.c(5, zzjz.BROADCAST_ACTION_UNSPECIFIED));
        } catch (Throwable e) {
          zzc.zzo("BillingClient", "Unable to log.", e);
        }
      }
    } else {
      // Ready: field k chooses which fixed result becomes the feature-check outcome.
      if (billingClient.k) {
        billingResult = e1_2.i;
      } else {
        billingResult = e1_2.l;
      }
      zzjs failureReason = zzjs.SUBSCRIPTIONS_NOT_SUPPORTED;
      zzjl failureLog = null;
      zzjp successLog = null;
      // Report the outcome of the subscriptions feature check to the billing client's logger
      if (billingResult.a != 0) {
        try {
          zzjj logBuilder = zzjl.zza();
          zzjq resultBuilder = zzju.zza();
          resultBuilder.zzp(billingResult.a);
          resultBuilder.zzb(billingResult.c);
          resultBuilder.zze(failureReason);
          logBuilder.zzb(resultBuilder);
          logBuilder.zzp(5);
          zzkk detailsBuilder = zzkn.zza();
          detailsBuilder.zza(2);
          logBuilder.zzc((zzkn) detailsBuilder.zzi());
          // If building the payload throws, failureLog stays null and B still receives null.
          failureLog = (zzjl) logBuilder.zzi();
        } catch (Exception e) {
          zzc.zzo("BillingLogger", "Unable to create logging payload", e);
        }
        billingClient.B(failureLog);
      } else {
        try {
          zzjn logBuilder = zzjp.zza();
          logBuilder.zze(5);
          zzkk detailsBuilder = zzkn.zza();
          detailsBuilder.zza(2);
          logBuilder.zzb((zzkn) detailsBuilder.zzi());
          // Same as above: a failed build passes null to C.
          successLog = (zzjp) logBuilder.zzi();
        } catch (Exception e) {
          zzc.zzo("BillingLogger", "Unable to create logging payload", e);
        }
        billingClient.C(successLog);
      }
    }
    BillingHelper.logResult(billingResult);
    // Only response code 0 marks the manager initialized; every other code, including not ready,
    // leaves it false.
    manager.initialized = billingResult.a == 0;
    String str2 = "areSubscriptionsSupported: " + manager.initialized;
    BillingHelper.log(tag, str2);

  }
}
