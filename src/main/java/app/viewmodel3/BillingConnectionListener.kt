/*
 * Listens for billing setup results and, through the same wrapped field, applies Lottie trim-path
 * settings to a Path. The constructor used decides which role works, because each method casts
 * wrapped to a different type.
 */
package app.viewmodel3

import android.graphics.Path
import app.model.PurchaseResultDialog
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.airbnb.lottie.animation.content.TrimPathContent
import com.airbnb.lottie.utils.Utils

class BillingConnectionListener(private val wrapped: Any?) : BillingClientStateListener {
    /**
     * Wraps an empty list, so applyTransforms changes nothing and setup callbacks cannot cast
     * wrapped.
     */
    constructor() : this(mutableListOf<TrimPathContent?>())

    constructor(scope: BillingViewModel) : this(scope as Any?)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            // Only response codes 2 and 3 post a non-restore, cancelable dialog result; every
            // other code leaves purchaseResultLiveData as it was.
            2, 3 ->
                (wrapped as BillingViewModel).purchaseResultLiveData
                    .value = PurchaseResultDialog(billingResult.responseCode, false, true)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    fun applyTransforms(
        path: Path
    ) {
        val stateLayers = wrapped as MutableList<TrimPathContent?>
        // Walks layers from last to first, skipping null and hidden ones.
        for (i in stateLayers.size - 1 downTo 0) {
            val layerState = stateLayers[i] ?: continue
            if (layerState.isHidden) continue
            // Start and end are divided by 100 and offset by 360, so start 25, end 75 and offset
            // 90 become 0.25, 0.75 and 0.25.
            Utils.applyTrimPathIfNeeded(
                path,
                layerState.start.value / 100f,
                layerState.end.value / 100f,
                layerState.offset.value / 360f
            )
        }
    }
}
