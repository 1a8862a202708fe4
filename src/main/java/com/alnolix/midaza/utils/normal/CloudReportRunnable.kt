/*
 * Runs one cloud report pass. It loads the auth library, builds the report parameters and their
 * key, and returns early when CloudReportUtil.shouldReport finds nothing new. Otherwise it picks
 * the release or test domain from DebugFlags and sends the sorted JSON through the named API
 * service on the IO scheduler. ReportCallback then stores the key and the time on success. Any
 * exception thrown on this path is only logged.
 */
package com.alnolix.midaza.utils.normal

import android.util.Log
import app.editor3.AuthManager
import cloud.ai.CloudAiConfigs
import report.DebugFlags
import app.util2.AppLogger
import com.alnolix.midaza.server.ApiFactory
import com.alnolix.midaza.ui.activity.MainActivity
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CloudReportRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        try {
            AuthManager.getInstance().loadAuthLibrary()
            val params = CloudReportUtil.collectParams(activity)
            val params_key = CloudReportUtil.buildReportKey(params)
            // The key is the same string ReportCallback stores after a success, so an unchanged
            // key inside 24 hours skips the request.
            if (!CloudReportUtil.shouldReport(params_key)) {
                AppLogger.log(
                    Log.INFO,
                    "CloudReportUtil",
                    "report skipped, no need to report"
                )
                return
            }
            val configs = CloudAiConfigs.remoteDomainConfig
            val domain = CloudAiConfigs.getDomainForTask(
                if (DebugFlags.isRelease) "report"
                else "report-test"
            )

            // An empty domain means no report host is set, so the pass ends without a request.
            if (domain.isEmpty()) {
                AppLogger.d("CloudReportUtil", "report host is empty")
                return
            }
            val api = ApiFactory.getNamedService(activity, domain)
            val sortJson = params.getSortJson()

            AppLogger.log(
                Log.INFO,
                "CloudReportUtil",
                "report host=$domain, params=$sortJson"
            )

            // The !! throws if the params gave no JSON, and the catch below only logs that.
            val jsonBody = sortJson!!.toRequestBody("application/json".toMediaTypeOrNull())

            api.report(jsonBody)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ReportCallback(params_key)::invoke,
                    CloudReportErrorHandler()::invoke
                )
        } catch (e: Exception) {
            AppLogger.d("CloudReportUtil", "report error: ${e.message}")
        }
    }

}
