/*
 * Builds the parameters for a cloud report and decides whether a report is due. collectParams
 * fills a CloudReportParams from stored preferences, the subscription token, ids held in
 * DebugFlags and the FCM token, then calls init on it. buildReportKey joins the identifying fields
 * into one string. shouldReport compares that string and the last report time, both written by
 * ReportCallback, with the current values.
 */
package com.alnolix.midaza.utils.normal

import android.util.Log
import app.billing2.SubscriptionManager
import report.DebugFlags
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.CloudReportParams
import com.alnolix.midaza.ui.activity.MainActivity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

object CloudReportUtil {

    fun collectParams(activity: MainActivity): CloudReportParams {
        val cloudReportParams = CloudReportParams()
        // A failure at any step, the FCM token included, skips the remaining fields; init below
        // still runs, so partly filled params are returned.
        try {
            val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            val uuid = sp.getString("uuid", "")
            cloudReportParams.setUuid(uuid)
            cloudReportParams.setPaymentPlatform(0)
            val subscriptionManager = SubscriptionManager.getInstance(activity)
            val purchaseToken = subscriptionManager.getFupToken()
            cloudReportParams.setPurchaseToken(purchaseToken ?: "")


            if (!DebugFlags.adjustId.isNullOrEmpty()) {
                cloudReportParams.setAdjustId(DebugFlags.adjustId)
            }

            if (!DebugFlags.advertisingId.isNullOrEmpty()) {
                cloudReportParams.setAdvertisingId(DebugFlags.advertisingId)
            }

            if (!DebugFlags.appInstanceId.isNullOrEmpty()) {
                cloudReportParams.setGaId(DebugFlags.appInstanceId)
            }

            // Tasks.await blocks until the token task finishes and throws if called on the main
            // thread or if the task fails; either case ends in the catch.
            val deviceToken = Tasks.await(FirebaseMessaging.getInstance().token)
            if (!deviceToken.isNullOrEmpty()) {
                cloudReportParams.setDeviceToken(deviceToken)
            }
        } catch (e: Exception) {
            AppLogger.d(
                "CloudReportUtil",
                "get FCM token failed: ${e.message}"
            )
        }

        cloudReportParams.init(activity, true)
        return cloudReportParams
    }

    /**
     * Null fields become empty segments, so the key always has six parts; for example, a purchase
     * token "t" with nothing else gives "t|||||".
     */
    fun buildReportKey(cloudReportParams: CloudReportParams): String {
        return (cloudReportParams.getPurchaseToken() ?: "") + "|" +
                (cloudReportParams.getAdvertisingId() ?: "") + "|" +
                (cloudReportParams.getGaId() ?: "") + "|" +
                (cloudReportParams.getAdjustId() ?: "") + "|" +
                (cloudReportParams.getAndroidId() ?: "") + "|" +
                (cloudReportParams.getDeviceToken() ?: "")
    }

    /**
     * Returns true when no time was ever stored, when the key differs from the stored one, or when
     * at least 24 hours have passed; otherwise false.
     */
    fun shouldReport(shouldReportParamsKey: String): Boolean {
        val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        val lastReportTime = sp.getLong("key_cloud_report_last_time", 0L)
        val lastParamsKey = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            .getString("key_cloud_report_last_params", "")

        if (lastReportTime == 0L) {
            AppLogger.log(
                Log.INFO,
                "CloudReportUtil",
                "never reported before"
            )
            return true
        }

        if (lastParamsKey != shouldReportParamsKey) {
            AppLogger.log(
                Log.INFO,
                "CloudReportUtil",
                "params changed, last=$lastParamsKey, current=$shouldReportParamsKey"
            )
            return true
        }

        val timeDiff = System.currentTimeMillis() - lastReportTime
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; a last report 90,000,000 ms ago passes this check,
        // one 80,000,000 ms ago does not.
        if (timeDiff >= 24 * 60 * 60 * 1000) {
            AppLogger.log(
                Log.INFO,
                "CloudReportUtil",
                "exceeded 24h interval"
            )
            return true
        }

        return false
    }


}
