/*
 * Receives purchase updates and consume responses and republishes the outcomes on a SharedFlow.
 * Response code 0 with purchases emits status 0 with the list, code 0 with none emits 4, and any
 * other code emits 5. Each emission carries whether a consume response has been seen.
 * onConsumeResponse sets that flag and starts a new purchase session with this object as the
 * listener.
 */
package app.billing

import app.billing2.BillingManager
import app.model.PurchaseResultDialog
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PurchaseConsumeRepository : PurchasesUpdatedListener, ConsumeResponseListener {
    val billingManager: BillingManager = BillingManager(AppApplication.mContext)
    /**
     * With no replay, a value emitted while nobody collects is dropped.
     */
    private val channel: MutableSharedFlow<PurchaseResultDialog.PurchaseResult> = MutableSharedFlow()
    val flow: SharedFlow<PurchaseResultDialog.PurchaseResult>
    private var consumed: Boolean = false

    init {
        flow = channel.asSharedFlow()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        if (responseCode == 0) {
            // emit can suspend, so it runs inside a launched coroutine rather than on the callback
            // thread.
            GlobalScope.launch {
                if (purchases != null && purchases.size > 0) {
                    channel.emit(PurchaseResultDialog.PurchaseResult(0, consumed, purchases))
                }
                else {
                    channel.emit(PurchaseResultDialog.PurchaseResult(4, consumed))
                }
            }
        }
        else {
            GlobalScope.launch {
                channel.emit(PurchaseResultDialog.PurchaseResult(5, consumed))
            }
        }
    }

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // The flag is set whatever the consume result code is, and it is never reset.
        consumed = true
        billingManager.startPurchaseSession(this)
    }

    companion object Companion {
        @Volatile
        private var instance: PurchaseConsumeRepository? = null
    }
}
