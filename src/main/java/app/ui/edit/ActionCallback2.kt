/*
 * Dispatches one callback per `kind` value. Each branch casts `target` to the class it needs and
 * `p` to its payload type. Kind 0 closes the cutout outline panel when `p` is true. Kind 1 tears
 * down the reshape session while its fragment is attached. Any other kind polls interstitial
 * readiness for the splash screen. Each instance runs only the branch fixed at construction, so a
 * `target` that does not match `kind` throws ClassCastException at the first cast.
 */
package app.ui.edit

import app.ads.InterstitialAdManager
import app.compare.CompareMode
import app.events.EventBus
import app.events.model.FaceMeshRequest
import app.events.model.ResetEvent
import logging.Logger2
import touchmode.DrawMode
import app.ui.view.DimensionUtils
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import com.alnolix.midaza.ui.activity.SplashActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import ads.mediation.MobileAdsInitializer

class ActionCallback2(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as CutoutOutlineFragment
                // `p` must be a non-null Boolean: false leaves the panel as it is, and null throws
                // on the cast.
                if (p as Boolean) {
                    fragment.getImageEditingViewModel().setInteractive(false)
                    fragment.historyManager.resetSession()
                    fragment.sharedViewModel.editState.currentItem.value = null
                    fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    // The face mesh request carries 210 dp and 143 dp converted to pixels, plus
                    // the cutout size from the fragment's companion, and it is posted before the
                    // fade and slide-out start.
                    EventBus.getInstance().post(FaceMeshRequest(
                        DimensionUtils.dpToPixels(210),
                        DimensionUtils.dpToPixels(143),
                        true,
                        CutoutOutlineFragment.getCutoutSize()
                    ))
                    fragment.sharedViewModel.animateFade(200L, false)
                    // Slides the outline container down by the panel height dimension, and the
                    // fragment's hide callback runs when the translation ends.
                    CutoutOutlineFragment.animateTranslationY(
                        fragment.binding.outlineContainer,
                        fragment.resources.getDimension(fragment.getPanelHeightRes()),
                        fragment.hideAnimationCallback
                    )
                }
            }
            1 -> {
                val fragment = target as ReshapeFragment
                val isSelected = p as Boolean?
                if (fragment.isAdded) {
                    // These steps run only while the fragment is attached. The pending edit is
                    // committed before both histories are cleared, and the close listener is
                    // notified last, after the panel and content container are hidden.
                    fragment.setLoading(true)
                    fragment.clearTouchArea()
                    cache.PendingCache.floatListener = null
                    fragment.commitPendingEdit()
                    fragment.level2History.clear()
                    fragment.bgHistory.reset()
                    EventBus.getInstance().post(ResetEvent(0))
                    GLTouchManager.getInstance().mode = DrawMode.None
                    fragment.setVipListening(false)
                    fragment.setPanelVisible(false)
                    fragment.hidePanel()
                    BaseEditFragment4.postVisibility(fragment, fragment.binding.contentContainer, false)
                    fragment.closeListener?.onClose()
                }
            }
            else -> {
                val activity = target as SplashActivity
                val tick = p as Long?
                Logger2.debug("SplashActivity", "startPollingAdReady")
                // Navigation needs two things: an earlier tick must have set `initialized`, and
                // the ad must report ready. The first tick that sees the SDK initialized only
                // loads and sets the flag, so navigation can happen from the next tick onward.
                if (activity.initialized && InterstitialAdManager.isAdReady("8a8ad898888b888")) {
                    activity.navigateToNext()
                }
                // This runs on every tick once the SDK is initialized, so a load for the same id
                // is requested again on each later tick as well.
                if (MobileAdsInitializer.initialized) {
                    InterstitialAdManager.loadAd("8a8ad898888b888")
                    activity.initialized = true
                }
            }
        }
    }
}
