/*
 * Routes one result callback to one of four screens by kind. Kind 0 handles an UnlockResponse for
 * BottomPlumpFragment and kind 1 a Boolean for DetachFragment. Kind 2 handles a
 * PurchaseResultDialog for ProFreeTrailFragment, and every other kind a BusinessPageRequest for
 * ImageEditActivity. Each branch casts both target and value to the types it expects, so pairing a
 * kind with the wrong target or value throws.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.compare.CompareMode
import app.dialog4.FupFailureDialog
import app.events.EventBus
import app.events.model.ParamChangedEvent
import app.makeup.state.BusinessPageRequest
import app.makeup.state.UnlockResponse
import app.model.PurchaseResultDialog
import app.navigation.FragmentNavigator
import app.util2.PrefsHelper
import app.purchase.ui.ProFreeTrailFragment
import touchmode.TouchMode
import app.coordinator.BusinessFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCutoutDetachBinding
import com.alnolix.midaza.databinding.FragmentProFreeTrailBinding
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler

/**
 * Result callback shared by several screens; [kind] selects the handler for [target].
 */
class TaskResultHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as BottomPlumpFragment
                val result = value as UnlockResponse?
                result ?: return
                // A reward is applied only while the fragment is visible and the response grants
                // it; a null response is ignored.
                if (!self.isFragmentVisible || !result.reward) return
                SubscriptionManager.getInstance(self.context)
                // The unlock time is recorded before the pro state is refreshed and the screen
                // made ready, so both see the unlocked feature.
                SubscriptionManager.markUnlockTime(result.unlockFeature)
                self.onProStateChanged()
                self.enableReady()
            }

            1 -> {
                val self = target as DetachFragment
                val result = value as Boolean
                // A false result leaves the screen as it is, including its loading indicator.
                if (result) {
                    self.showLoading(false)
                    val detachState = self.pipeline
                    // History, session and mode are reset, and touch handling is bound to
                    // TouchMode.None, before the selection is cleared and the preview refreshed.
                    detachState.secondaryHistory.clear()
                    detachState.session.reset()
                    detachState.mode = 0
                    GLTouchManager.getInstance().bindTouchOperation(
                        TouchMode.None,
                        PreviewTouchHandler.ConfigParams()
                    )
                    // The selection is cleared and the compare/undo/redo menu requested before the
                    // 200 ms preview refresh and the slide-in of the main layout.
                    self.editViewModel.cutoutState.selection.setValue(null)
                    self.editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    self.editViewModel.refreshPreview(200L, false)
                    val binding = self.binding
                    BaseEditFragment.animateSlideIn(
                        binding.detachMainLayout,
                        self.bottomMenuHeight(),
                        self.panelCallback
                    )
                }
            }

            2 -> {
                val self = target as ProFreeTrailFragment
                val event = value as PurchaseResultDialog
                val isPro = SubscriptionManager.getInstance(self.hostContext()).isPro()

                // Pro status comes from SubscriptionManager rather than from the event, so the
                // page state follows the current subscription whatever result the event carries.
                if (isPro) {
                    EventBus.getInstance()
                    val paramChangedEvent = ParamChangedEvent()
                    EventBus.post(paramChangedEvent)

                    val binding = self.binding as FragmentProFreeTrailBinding
                    ViewVisibilityUtils.hide(binding.layoutToolbar.restorePurchases)

                    // With cancelable set and restore clear, the purchase is celebrated with the
                    // animation; a restore, or a result without cancelable, just shows the
                    // purchased state.
                    if (event.cancelable && !event.restore) {
                        val item = self.purchaseTracker.findPurchase(self.selectedProductId, self.freeTrialState.usingFreeTrial)
                        // onPurchaseSuccess also logs the purchased plan.
                        self.onPurchaseSuccess()
                        self.updatePageState(ProFreeTrailFragment.PageState.PURCHASE_CELEBRATE)

                        val lottieView = (self.binding as FragmentProFreeTrailBinding)
                            .layoutPurchaseCelebrate.lottiePurchaseCelebrate
                        ViewVisibilityUtils.show(lottieView)
                        lottieView.playAnimation()
                    } else {
                        self.updatePageState(ProFreeTrailFragment.PageState.PURCHASED)
                    }
                } else {
                    // Without pro, the page goes back to defaultPageState before any message is
                    // considered.
                    self.updatePageState(self.defaultPageState)
                }

                val isRestore = event.restore
                val isCompleted = event.cancelable
                // Messages are considered only when cancelable is set; otherwise the handler ends
                // after the page state update.
                if (isCompleted) {
                    if (!isRestore) {
                        val errorCode = event.responseCode
                        val isErrorCode1 = errorCode == 1
                        val isErrorCode0 = errorCode == 0
                        val isErrorCode7 = errorCode == 7

                        // Success, user cancel and already-owned need no further message
                        if (isErrorCode1 || isErrorCode0 || isErrorCode7) return
                    }

                    // The failure dialog replaces the event's own message only for a non-restore
                    // result when the remote config flags a Google Pay error or the
                    // key_fake_google_payment_fail preference is true.
                    val fupBean = AppCapabilities.getFupConfig(null)
                    val isPayError = fupBean?.isGooglePayError() ?: false

                    if ((isPayError || PrefsHelper.readPrefBoolean(
                            AppApplication.mContext,
                            "AppData",
                            "getInstance(...)",
                            "key_fake_google_payment_fail",
                            false
                        )) && !isRestore && isCompleted
                    ) {
                        // The dialog is created on first use and reused on later failures.
                        if (self.errorDialog == null) {
                            self.errorDialog = FupFailureDialog()
                        }
                        self.errorDialog?.show(self.getChildFragmentManager(), "")
                        return
                    }

                    // Restores, and failures without either flag, are reported by the event itself
                    // through the host activity.
                    event.show(self.hostActivity())
                }
            }

            else -> {
                val self = target as ImageEditActivity
                val event = value as BusinessPageRequest
                // create and remove are checked independently, so one request can hide the loading
                // view and remove the page.
                if (event.create) {
                    self.hideLoadingView()
                }
                if (event.remove) {
                    // businessPageState is reset to a fresh request before BusinessFragment is
                    // removed from the navigation host.
                    self.editViewModel().businessPageState.value = BusinessPageRequest()
                    FragmentNavigator.removeFragment(self.navigationHost(), BusinessFragment::class.java)
                }
            }
        }
    }
}
