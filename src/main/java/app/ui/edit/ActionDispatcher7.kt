/*
 * Routes one incoming value to one of five unrelated handlers, chosen by the kind fixed at
 * construction. Each branch casts target and value to the types it expects, so a mismatched kind
 * fails with ClassCastException. Kind 0 clears a saved flag and runs a Runnable. Kind 1 switches
 * an eyeliner list between compare mode and re-applying its selection. Kind 2 records a rewarded
 * unlock. Kind 3 fades a container in or out. Any other kind reports a redeem error.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import app.coordinator.CancelableFadeOutListener
import app.coordinator.EyeFragment2
import app.coordinator.ViewShowListener
import app.makeup.state.UnlockResponse
import app.settings2.AboutFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.LipstickViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.AppApplication
import app.network.NetworkUtils as NetworkChecker
import app.compare.CompareMode
import midaza.bodyeditor.faceapp.R

/**
 * target and kind never change, so one instance must always receive values of the type its kind
 * expects.
 */
class ActionDispatcher7(private val target: Any?, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            target as Runnable?
            value as MaterialDialog
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.appContext!!,
                "AppData",
                "getInstance(...)",
                "key_remove_upload_notice",
                false
            )
            // A null target is allowed: the preference is still set to false, and only the
            // Runnable call is skipped.
            target?.run()
            Unit
        }
        1 -> {
            val fragment = target as EyelinerListFragment
            val enabled = value as Boolean?
            if (enabled != null && fragment.isReady()) {
                // The flag is stored for both true and false; a null value or a fragment that is
                // not ready leaves everything untouched.
                fragment.pendingScroll = enabled
                if (enabled) {
                    fragment.closePanelIfOpen()
                    with(fragment) {
                        this.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        barViewModel.events.clearSelection()
                    }
                } else {
                    // getOrNull tolerates an out-of-range selectedPosition such as -1: nothing is
                    // re-applied, but item 200 is still selected on the bar.
                    val depot = fragment.adapter.items.getOrNull(fragment.adapter.selectedPosition)
                    if (depot != null) {
                        fragment.applyItem(depot, false)
                        fragment.applyUnlock(depot.getUnlockType(), "eyeliner")
                    }
                    fragment.barViewModel.events.selectItem(200L)
                }
                Unit
            } else Unit
        }
        2 -> {
            val fragment = target as FoundationFragment
            when (val info = value as UnlockResponse?) {
                null -> Unit
                else -> {
                    val feature = info.unlockFeature
                    // Only a rewarded response on a ready fragment counts. The unlock time is
                    // recorded for any feature, but the lists refresh only for "makeup".
                    if (fragment.isReady() && info.reward) {
                        val subscriptionManager = SubscriptionManager.getInstance12(fragment.context)
                        subscriptionManager.markUnlockTime(feature)
                        if (!"makeup".equals(feature)) {
                            Unit
                        } else {
                            fragment.unlockManager.refresh()
                            fragment.foundationAdapter.notifyDataSetChanged()
                            Unit
                        }
                    } else Unit
                }
            }
        }
        3 -> {
            val fragment = target as EyeFragment2
            val state = value as LipstickViewModel.AlphaState?
            if (state == null) return Unit
            val delay = state.delay
            val container = fragment.binding!!.container ?: return Unit
            run {
                // Alpha is read before anything is cancelled, so a fade-out starts where an
                // interrupted fade-in stopped, e.g. from 0.4 down to 0 over 100 ms.
                val alpha = container.alpha
                if (state.animateIn) {
                    fragment.pulseAnimator?.cancel()
                    val running = fragment.glowAnimator
                    // A running fade-in is left alone rather than restarted from 0; the fade-out
                    // branch applies the same guard to pulseAnimator.
                    if (running != null && running.isRunning()) return Unit
                    val animator = ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f)
                    animator.setDuration(100L)
                    animator.setStartDelay(delay)
                    fragment.glowAnimator = animator
                    animator.addListener(ViewShowListener(container))
                    val glow = fragment.glowAnimator
                    glow?.start()
                } else {
                    fragment.glowAnimator?.cancel()
                    val running = fragment.pulseAnimator
                    if (running != null && running.isRunning()) return Unit
                    // A fully transparent container is hidden at once; no animator is created, and
                    // pulseAnimator keeps its old value.
                    if (alpha == 0.0f) {
                        ViewVisibilityUtils.hide(container)
                    } else {
                        val animator = ObjectAnimator.ofFloat(container, "alpha", alpha, 0.0f)
                        animator.setDuration(100L)
                        animator.setStartDelay(delay)
                        fragment.pulseAnimator = animator
                        animator.addListener(CancelableFadeOutListener(container))
                        val pulse = fragment.pulseAnimator
                        pulse?.start()
                    }
                }
                Unit
            }
        }
        else -> {
            val fragment = target as AboutFragment
            value as Throwable
            fragment.disposable = null
            fragment.updateRedeemDialogState(false)
            // While connected the message reports a failed submit; offline it reports no_network
            // instead.
            fragment.showMessage(if (NetworkChecker.isNetworkConnected(AppApplication.appContext)) R.string.redeem_code_submit_failed else R.string.no_network)
            Unit
        }
    }
}
