/*
 * Writes billing log lines to Logcat at debug, warning or error level, and prints a null message
 * as an empty string.
 */
package com.alnolix.midaza.biling

import android.util.Log
import com.android.billingclient.api.BillingResult

/**
 * Log lines of the billing classes.
 */
object BillingHelper {

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun logWarning(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    /** Logs a billing answer's code and message. */
    @JvmStatic
    fun logResult(result: BillingResult?) {
        // A null result logs nothing; otherwise the line goes under the fixed tag BillingManager.
        if (result == null) return
        Log.d("BillingManager", "responseCode: " + result.responseCode + ", debugMessage: " + result.debugMessage)
    }
}
