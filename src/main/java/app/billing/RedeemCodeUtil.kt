/*
 * Reads redeem-code state from the "AppData" preferences, converts loosely typed JSON numbers and
 * defines the submit result type.
 */
package app.billing

import android.content.Context
import app.model.RedeemCodeOrderInfo
import app.storage.prefs.PreferencesFactory
import org.json.JSONObject

object RedeemCodeUtil {
    fun isRedeemCodeActive(context: Context): Boolean {
        val startTime = PreferencesFactory.getInstance(context, "AppData")
            .getLong("key_redeem_code_start_time_millis", 0L)
        val expiryTime = PreferencesFactory.getInstance(context, "AppData")
            .getLong("key_redeem_code_expiry_time_millis", 0L)
        // Either stored time above 0 counts as active. Neither time is compared with the current
        // time, so the result stays true until both keys are 0.
        return startTime > 0L || expiryTime > 0L
    }

    /**
     * Numbers are truncated (3.9 gives 3), and numeric strings are parsed ("42" gives 42, "4.2"
     * gives 0). A missing, null or other value gives 0.
     */
    fun optLongValue(json: JSONObject, key: String): Long {
        if (json.has(key) && !json.isNull(key)) {
            return when (val value = json.opt(key)) {
                is Number -> value.toLong()
                is String -> value.toLongOrNull() ?: 0L
                else -> 0L
            }
        }
        return 0L
    }

    /**
     * In the secondary constructor a non-null serverCode wins over failCode, so (msg, 1, 403)
     * yields responseCode 403 and (msg, 7, null) yields 7.
     */
    data class RedeemCodeSubmitResult(
        val orderInfo: RedeemCodeOrderInfo? = null,
        val responseCode: Int? = null,
        val responseMessage: String? = null
    ) {
        /** A failed submit: failCode is local (1 server refusal, 7 unreadable body), serverCode the server's code. */
        constructor(responseMessage: String?, failCode: Int, serverCode: Int?) : this(null, serverCode ?: failCode, responseMessage)
    }
}
