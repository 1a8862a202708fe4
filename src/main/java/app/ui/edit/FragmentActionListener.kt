/*
 * A single function object whose action depends on actionId: 0 acts on AiEnhanceEditFragment, 1 on
 * CoordinatorReshapeFragment, and any other value on ProFreeTrailFragment. target is cast to the
 * matching type, so a wrong pairing throws ClassCastException when invoked.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.collage.ToggleMenuItem
import app.coordinator.CoordinatorReshapeFragment
import app.purchase.ui.ProFreeTrailFragment

class FragmentActionListener(
    private val target: Fragment,
    private val actionId: Int
) :
    (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (actionId) {
            0 -> {
                // Request the enhancement once a reward is pending or the user is pro
                val fragment = target as AiEnhanceEditFragment
                val isPro = SubscriptionManager.getInstance12(fragment.context).isPro()
                if (fragment.rewardPending || isPro) {
                    fragment.requestEnhance(true)
                }
            }
            1 -> {
                val fragment = target as CoordinatorReshapeFragment
                // A null item leaves the fragment unchanged.
                val item = param as ToggleMenuItem?

                if (item != null) {
                    val min = item.minWidth
                    // The view model and the fragment get the same pair: 0f first and the item's
                    // minWidth second.
                    fragment.viewModel.setParam(0f, min)
                    fragment.applyConfig(0f, min)
                }
            }
            else -> {
                val fragment = target as ProFreeTrailFragment
                // param must be a View here or this cast throws.
                param as View
                fragment.launchBilling()
            }
        }
    }
}
