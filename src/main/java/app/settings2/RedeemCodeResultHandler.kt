/*
 * Handles a redeem response on the main thread: it clears the fragment's pending request and
 * resets the dialog state, then either records the redeemed subscription or shows a failure
 * message.
 */
package app.settings2

import app.billing.RedeemCodeUtil.RedeemCodeSubmitResult
import app.billing2.SubscriptionManager
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import app.events.EventBus as AppEventBus
import app.events.model.ParamChangedEvent
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

internal class RedeemCodeResultHandler(
    private val fragment: AboutFragment,
    private val dialog: MaterialDialogBuilder
) : Function1<RedeemCodeSubmitResult, Unit> {
    override fun invoke(result: RedeemCodeSubmitResult) {
        fragment.disposable = null
        fragment.updateRedeemDialogState(false)
        val orderInfo = result.orderInfo
        // A non-null orderInfo marks success. Its start and expiry times and purchase token are
        // saved, the type is set to yearly, a ParamChangedEvent is posted and the dialog closes.
        if (orderInfo != null) {
            val subscriptionManager = SubscriptionManager.getInstance(AppApplication.mContext)
            val context = subscriptionManager.context
            PreferencesFactory.getInstance(context, "AppData")
                .putLong("key_redeem_code_start_time_millis", orderInfo.startTimeMillis)
            PreferencesFactory.getInstance(context, "AppData")
                .putLong("key_redeem_code_expiry_time_millis", orderInfo.expiryTimeMillis)
            subscriptionManager.savePurchaseToken(orderInfo.purchaseToken)
            SubscriptionManager.saveSubscriptionType("yearly")
            AppEventBus.getInstance().post(ParamChangedEvent())
            dialog.dismiss()
            fragment.showMessage(R.string.redeem_code_submit_success)
        } else {
            fragment.showMessage(R.string.redeem_code_submit_failed)
        }
    }
}
