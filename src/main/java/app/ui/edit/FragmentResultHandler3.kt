/*
 * Observer callback whose kind picks one of three handlers. Kind 0 toggles the disabled flag of
 * the first crop adapter item from a visibility Boolean. Kind 1 takes a nullable UnlockResponse,
 * records the unlock time of a rewarded feature and, for makeup, refreshes unlock state and shows
 * a prompt. Any other kind shows or hides the lipstick materials list from an EditButtonState.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.LipstickFragment
import app.coordinator.LipstickLayoutListener
import app.makeup.state.UnlockResponse
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel.EditButtonState
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding

// Observer callback shared by several edit fragments; [kind] selects the handler.
class FragmentResultHandler3(
    @JvmField val target: Fragment,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as BottomCropFragment
                val visible = p1 as Boolean
                val adapter = fragment.adapter
                // With no adapter or no items the visibility value is dropped, not kept for later.
                if (adapter != null && adapter.items.isNotEmpty() && adapter.items.size > 0) {
                    val item = adapter.items[0]
                    item.disabled = !visible
                    adapter.notifyItemChanged(0)
                }
            }

            1 -> {
                val fragment = target as BaseEditFragment<*>
                val result = p1 as UnlockResponse?
                if (result != null) {
                    val feature = result.unlockFeature
                    // Nothing happens unless the fragment reports ready and the response is a
                    // reward.
                    if (fragment.isReady() && result.reward) {
                        SubscriptionManager.getInstance(fragment.context)
                            .markUnlockTime(feature)
                        if ("makeup" == feature) {
                            fragment.unlockManager.refresh()
                            fragment.showUnlockPrompt()
                        }
                    }
                }
            }

            else -> {
                val fragment = target as LipstickFragment
                val state = p1 as EditButtonState
                val binding = fragment.binding
                // Hidden when the state is disabled or invisible; shown only if it is currently
                // gone, so an already visible list is not restarted.
                if (!state.enable || !state.visible) {
                    ViewVisibilityUtils.hide(binding.materialsList)
                } else if (binding.materialsList != null && ViewVisibilityUtils.isGone(binding.materialsList)) {
                    if (binding.materialsList != null) {
                        // The layout listener is attached and alpha zeroed before show, so the
                        // list starts transparent and LipstickLayoutListener sees the layout that
                        // follows.
                        val viewTreeObserver = binding.materialsList.viewTreeObserver
                        viewTreeObserver?.addOnGlobalLayoutListener(
                            LipstickLayoutListener(fragment)
                        )
                    }
                    if (binding.materialsList != null) {
                        binding.materialsList.alpha = 0f
                    }
                    if (binding.materialsList != null) {
                        ViewVisibilityUtils.show(binding.materialsList)
                    }
                }
            }
        }
    }
}
