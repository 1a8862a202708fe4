/*
 * Runs one of two callbacks chosen by the constructor index. Index 0 handles a debounced click on
 * a patch fragment: it marks the UI state as clicked and clears the indicator. Any other index
 * updates an image edit activity's pro animation after a purchase result, and may post a
 * ParamChangedEvent.
 */
package app.coordinator

import android.view.View
import app.billing2.SubscriptionManager
import app.events.EventBus
import app.events.model.ParamChangedEvent
import app.model.PurchaseResultDialog
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ActionCallback(private val fragment: Any, private val index: Int)  : (Any?)->Unit{
    override fun invoke(data: Any?) {
        when (index) {
            0 -> {
                // Both casts throw ClassCastException if the host and data do not match index 0,
                // so callers must pair them correctly.
                val patchFragment = fragment as PatchFragment
                val abClickBtn = data as View
                val cur = System.currentTimeMillis()
                // Ignore clicks within 300 ms of the previous one
                if (abs(cur - TimingState.startTime) < 300L) {
                    return
                }
                // TimingState.startTime is shared with RewardUnlockClickListener, so a click here
                // also blocks a reward click for the next 300 ms, and the other way round.
                TimingState.startTime = cur
                patchFragment.viewModel.uiState.clicked.value = true
                patchFragment.clearIndicator()
            }
            else -> {
                val thisActivity = fragment as ImageEditActivity
                val purchaseResultDialog = data as PurchaseResultDialog
                val defaultCode = ImageEditActivity.defaultCode
                // The lottie plays only for a non-pro user while the pro entry is visible; in
                // every other case any running animation is cancelled.
                if (!SubscriptionManager.getInstance12(thisActivity)
                        .isPro() && thisActivity.binding.layoutEditToolbar.layoutProEntry.visibility == View.VISIBLE
                ) {
                    thisActivity.binding.layoutEditToolbar.lottiePro.let {
                        thisActivity.showProLottie(it)
                    }
                } else {
                    thisActivity.binding.layoutEditToolbar.lottiePro.cancelAnimation()
                }
                // Only a cancelable dialog result tells listeners that a parameter changed.
                if (purchaseResultDialog.cancelable) {
                    EventBus.getInstance().post(ParamChangedEvent())
                }
            }
        }
    }
}
