/*
 * Handles callback results for three fragments selected by kind: a cutout effect's loading flag, a
 * refine panel's close sequence, and a purchase result on the pro screen. The purchase path first
 * picks a layout from the current subscription state. It then shows the result dialog, a failure
 * dialog or nothing, depending on the result's cancelable and restore flags, its response code,
 * and a remote or preference switch.
 */
package app.ui.edit

import android.text.method.LinkMovementMethod
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.dialog4.FupFailureDialog
import app.events.EventBus
import app.events.model.ParamChangedEvent
import app.facedetect.FaceDetectProcessorWrapper
import app.model.PurchaseResultDialog
import app.purchase.ui.ProFragment
import com.alnolix.midaza.databinding.FragmentProBinding
import app.ui.view.ViewVisibilityUtils
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class ProFragmentAction(
    private val kind: Int,
    private val target: Fragment
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val f = target as CutoutEffectFragment
                val hasEffect = arg as Boolean
                // The effect flag maps directly to the loading indicator.
                f.showLoading(if (hasEffect) true else false)
            }
            1 -> {
                val f = target as RefineFragment
                val isActive = arg as Boolean
                // Resets unlock and refine state, detaches face-detect observers and re-enables GL
                // drawing and touch before the refine list is hidden; leftCallback, when set, is
                // invoked last.
                f.unlockViewModel.reset()
                f.setPanelVisible(false)
                f.setLoading(true)
                f.faceMoving = false
                f.refineViewModel.resetState()
                f.refineViewModel
                FaceDetectProcessorWrapper.getInstance().deleteObservers()
                GLTouchManager.getInstance().setDrawableEnabled(true)
                GLTouchManager.getInstance().setTouchEnabled(true)
                f.editorViewModel.resetPanel()
                f.editorViewModel.refreshLayers()
                f.hidePanel()
                val rl = f.binding!!.refineList
                BaseEditFragment4.postVisibility(f, rl, false)
                val cb = f.leftCallback
                if (cb != null) {
                    cb.invoke()
                }
            }
            else -> {
                val f = target as ProFragment
                val result = arg as PurchaseResultDialog?
                val sm = SubscriptionManager.getInstance(f.appContext)
                // Subscribed users get a parameter-change event and lose the restore button, while
                // non-subscribers see the unpurchased layout with the billing animator started.
                if (sm.isPro()) {
                    EventBus.getInstance()
                    EventBus.post(ParamChangedEvent())
                    val fb = f.binding!! as FragmentProBinding
                    val restorePurchases = fb.layoutToolbar.restorePurchases
                    ViewVisibilityUtils.hide(restorePurchases)
                    // A cancelable result that is not a restore counts as a fresh purchase and
                    // shows the celebration layout with its animation, while any other result
                    // shows the subscribed layout.
                    if (result!!.cancelable && !result.restore) {
                        val item = f.purchaseManager.findPurchase(f.selectedProductId, f.trailSelected)
                        f.proViewModel.onPurchaseSuccess(item, f.trailSelected)
                        ViewVisibilityUtils.hide(fb.layoutUnpurchased.rootView)
                        ViewVisibilityUtils.hide(fb.layoutPurchased.rootView)
                        ViewVisibilityUtils.show(fb.layoutPurchaseCelebrate.rootView)
                        // LinkMovementMethod makes links in the subscription details text
                        // clickable.
                        fb.layoutPurchaseCelebrate.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
                        var animator = f.billingAnimator
                        if (animator != null) {
                            animator.cancel()
                        }
                        val lottie = fb.layoutPurchaseCelebrate.lottiePurchaseCelebrate
                        ViewVisibilityUtils.show(lottie)
                        lottie.playAnimation()
                    } else {
                        f.showSubscribedLayout()
                        var animator = f.billingAnimator
                        if (animator != null) {
                            animator.cancel()
                        }
                    }
                } else {
                    f.showUnpurchasedLayout()
                    var animator = f.billingAnimator
                    if (animator != null) {
                        animator.start()
                    }
                }
                // Dialog handling runs regardless of subscription state, and a non-cancelable
                // result ends here without any dialog.
                val isRestore = result!!.restore
                val cancelable = result.cancelable
                if (cancelable) {
                    if (!isRestore) {
                        val requestResult = result.responseCode
                        // For a non-restore result, these three response codes end the call with
                        // no dialog.
                        if (requestResult == 1 || requestResult == 0 || requestResult == 7) {
                            return
                        }
                    }
                    val ep = AppCapabilities.getFupConfig(null)
                    val isEdgePayEndpoint = if (ep != null) ep.isGooglePayError() else false
                    // Example: a cancelable, non-restore result with response code 3 shows the
                    // failure dialog when the config or the key_fake_google_payment_fail
                    // preference reports failure. A restore always skips this branch and reaches
                    // result.show.
                    if ((isEdgePayEndpoint || PrefsHelper.readPrefBoolean(
                            AppApplication.appContext!!,
                            "AppData",
                            "getInstance(...)",
                            "key_fake_google_payment_fail",
                            false
                        )) && !isRestore && cancelable
                    ) {
                        // The failure dialog is created once and reused on later calls.
                        if (f.extraDialog == null) {
                            f.extraDialog = FupFailureDialog()
                        }
                        var dialog = f.extraDialog
                        dialog?.show(f.childFragmentManager, "")
                        return
                    }
                    result.show(f.hostActivity)
                }
            }
        }
    }
}
