/*
 * Maps any Throwable to an empty RedeemCodeSubmitResult whose order info, code and message are all
 * null.
 */
package app.billing

class FunctionSearchFallback : (Throwable) -> RedeemCodeUtil.RedeemCodeSubmitResult {
    override fun invoke(
        it: Throwable
    ): RedeemCodeUtil.RedeemCodeSubmitResult {
        return RedeemCodeUtil.RedeemCodeSubmitResult()
    }
}
