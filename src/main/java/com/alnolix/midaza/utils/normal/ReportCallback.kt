/*
 * Handles success for the cloud report request and is built with the key of the params that were
 * sent. It logs every response. Only for code 0 does it store the current time and that key in the
 * AppData preferences, which CloudReportUtil.shouldReport reads to skip repeats inside 24 hours.
 */
package com.alnolix.midaza.utils.normal

import android.util.Log
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.BaseResponse
import kotlin.jvm.functions.Function1

class ReportCallback internal constructor(private val paramsKey: String) :
    Function1<BaseResponse<*>, Unit> {

    override fun invoke(response: BaseResponse<*>) {
        AppLogger.log(
            Log.INFO,
            "CloudReportUtil",
            "report success, code=${response.code}, message=${response.message}"
        )
        // Any non-zero code stores nothing, so the earlier time and key stay in place.
        if (response.code == 0) {
            val currentTime = System.currentTimeMillis()
            PreferencesFactory.getInstance(
                AppApplication.appContext, "AppData"
            ).putLong("key_cloud_report_last_time", currentTime)
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                .putString(
                    "key_cloud_report_last_params",
                    paramsKey
                )
        }
    }
}
