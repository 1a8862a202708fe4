/*
 * Parses a redeem-code submit response into RedeemCodeSubmitResult. Unparseable JSON gives status
 * 7. A non-zero code, a missing orderInfo, a blank token or an expired order gives status 1. Only
 * a valid order that has not expired produces the order-carrying result.
 */
package app.billing

import app.model.RedeemCodeOrderInfo
import org.json.JSONObject

class FunctionSearchResponseParser2 : Function1<okhttp3.ResponseBody, RedeemCodeUtil.RedeemCodeSubmitResult> {

    override fun invoke(value: okhttp3.ResponseBody): RedeemCodeUtil.RedeemCodeSubmitResult {
        // OkHttp's string() reads and closes the body, so the body can be read only this once.
        val str = value.string()
        val parseResult = runCatching { JSONObject(str) }
        val parseFailure = parseResult.exceptionOrNull()
        if (parseFailure != null) {
            return RedeemCodeUtil.RedeemCodeSubmitResult(null as String?, 7, null)
        }
        val json = parseResult.getOrThrow()
        // MIN_VALUE marks a missing code, which is reported as a null oriCode, so {"message":"x"}
        // gives (message, 1, null).
        val code = json.optInt("code", Integer.MIN_VALUE)
        val message = json.optString("message")
        if (code != 0) {
            val oriCode = if (code != Integer.MIN_VALUE) Integer.valueOf(code) else null
            return RedeemCodeUtil.RedeemCodeSubmitResult(message, 1, oriCode)
        }
        val data = json.optJSONObject("data")
        // An orderInfo nested under data is used first, and a top-level orderInfo is the fallback.
        val orderInfo = data?.optJSONObject("orderInfo") ?: json.optJSONObject("orderInfo")
        val orderInfo2: RedeemCodeOrderInfo?
        if (orderInfo != null) {
            val productId = orderInfo.optString("productId")
            val purchaseToken = orderInfo.optString("purchaseToken")
            val trim = purchaseToken.trim()
            orderInfo2 = RedeemCodeOrderInfo(productId, trim,
                RedeemCodeUtil.optLongValue(orderInfo, "startTimeMillis"),
                RedeemCodeUtil.optLongValue(orderInfo, "expiryTimeMillis")
            )
        } else {
            orderInfo2 = null
        }
        if (orderInfo2 == null) {
            return RedeemCodeUtil.RedeemCodeSubmitResult(message, 1, code)
        }
        val infoNow = System.currentTimeMillis()
        // An expiry equal to the current time counts as expired.
        return if (orderInfo2.purchaseToken.isBlank() || orderInfo2.expiryTimeMillis <= infoNow) {
            RedeemCodeUtil.RedeemCodeSubmitResult(message, 1, code)
        } else {
            RedeemCodeUtil.RedeemCodeSubmitResult(orderInfo2, code, message)
        }
    }
}
