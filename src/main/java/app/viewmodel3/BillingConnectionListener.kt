package app.viewmodel3

import android.graphics.Matrix
import android.graphics.Path
import app.model.PurchaseResultDialog
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import l3.t_2
import w3.q_2

/**
 * wrapped is a BillingViewModel for the billing callbacks and a list of t_2 for applyTransforms.
 * The no-argument constructor supplies an empty list.
 */
class BillingConnectionListener(private val wrapped: Any?) : BillingClientStateListener {
    constructor() : this(mutableListOf<t_2?>())

    constructor(scope: BillingViewModel) : this(scope as Any?)

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            // Only codes 2 and 3 post a dialog; every other setup result is ignored.
            2, 3 ->
                (wrapped as BillingViewModel).purchaseResultLiveData
                    .value = PurchaseResultDialog(billingResult.responseCode, 2)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    fun applyTransforms(
        path: Path
    ) {
        val stateLayers = wrapped as MutableList<t_2?>
        // Walks from the last entry to the first, skipping nulls and entries whose a is set. d and
        // e are divided by 100 and f by 360.
        for (i in stateLayers.size - 1 downTo 0) {
            val layerState = stateLayers[i] ?: continue
            val matrix: Matrix = q_2.a
            if (layerState.a) continue
            q_2.a(
                path,
                layerState.d.l() / 100f,
                layerState.e.l() / 100f,
                layerState.f.l() / 360f
            )
        }
    }
}
