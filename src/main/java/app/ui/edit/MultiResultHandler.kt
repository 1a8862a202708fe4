/*
 * Result callback whose type picks the target. Type 0 treats the target as a MakeupPresetFragment
 * and handles an unlock response; any other type treats it as a PatchFragment and receives a view
 * visibility. Both branches return Unit.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.PatchFragment
import app.makeup.state.UnlockResponse
import logging.Logger2

class MultiResultHandler(val target: Fragment, val type: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = target as MakeupPresetFragment
                // A null response is ignored. The unlock time is recorded only when the fragment
                // is ready and the response grants a reward; the "makeup" feature also refreshes
                // the unlock manager and shows the prompt.
                val info = value as UnlockResponse? ?: return Unit
                val featureId = info.unlockFeature
                if (fragment.isReady() && info.reward) {
                    val manager = SubscriptionManager.getInstance12(fragment.context)
                    manager.markUnlockTime(featureId)
                    if (featureId == "makeup") {
                        fragment.unlockManager.refresh()
                        fragment.showUnlockPrompt()
                    }
                }
                return Unit
            }
            else -> {
                val fragment = target as PatchFragment
                val visibility = value as Int
                Logger2.d("CoordinatorPatchFragment", visibility)
                fragment.binding.patchCoordinatorLayout.visibility = visibility
                // Only GONE triggers the unlock fade-out and the session update; other
                // visibilities just set the layout.
                if (visibility == View.GONE) {
                    fragment.fadeOutUnlock()
                    val session = fragment.sessionManager
                    session.requestIds.clear()
                    if (session.requestIds.isEmpty()) {
                        session.setVisible(true)
                    } else {
                        session.setVisible(false)
                    }
                }
                return Unit
            }
        }
    }
}
