/*
 * Gathers observer callbacks for five editing screens behind one type switch; each branch drives
 * that fragment's view models, the GL touch manager or its UI. Several branches close or reset an
 * editor: leaving the muscle level, resetting body edit state, or refreshing the reshape menu once
 * loading ends. On the enhance export screen, the branch records a once-for-free unlock and shows
 * a result toast before hiding.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.navigation.FragmentNavigator
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.MutableLiveData
import app.edit.viewmodel.BaseEditViewModel2
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.RewardState
import app.ui.aiprocessing.AiHairProcessingFragment
import app.ui.EnhanceExportFragment
import app.locale.LocaleUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import enhance.AdUnlockHelper
import app.billing2.BillingManagerFactory
import app.billing2.SubscriptionManager
import app.animation2.GoneOnEndAnimatorListener
import midaza.bodyeditor.faceapp.R

/** Callback shared by several fragments; [type] tells which kind [fragment] is. */
class MultiStateCallback(private val fragment: Any, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // 0 is AIMuscleFragment, 1 BodyEditFragment, 2 HairColorFragment, 3 ReshapeFragment,
        // anything else EnhanceExportFragment; each branch casts both fragment and value.
        when (type) {
            0 -> {
                val fragment = fragment as AIMuscleFragment
                val visible = value as Boolean
                // Level 1 closes the editor, clearing view models and the brush's cached steps and
                // listeners before the menu slides away. Level 2 only goes back to level 1, and
                // other levels do nothing.
                if (fragment.aiMuscleViewModel.isLevel1()) {
                    fragment.editViewModel.reset()
                    fragment.bottomViewModel.resetPanel()
                    val interactionManager = fragment.primaryBrush
                    interactionManager.stepCache.release()
                    interactionManager.tabStepMap.clear()
                    interactionManager.graphicsListener = null
                    interactionManager.operationListener = null
                    val binding = fragment.binding
                    val layoutMenu = binding.layoutMenu
                    val slideDistance = AIMuscleFragment.menuOffset()
                    val editSwipeListener = fragment.editSwipeListener
                    // The menu slides from 0 to menuOffset over 200 ms while alpha is one minus
                    // the animated fraction, e.g. 0.25 at fraction 0.75.
                    ObjectAnimator.ofFloat(layoutMenu, View.TRANSLATION_Y, 0F, slideDistance).apply {
                        duration = 200L
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(GoneOnEndAnimatorListener(layoutMenu, editSwipeListener))
                        addUpdateListener { update ->
                            layoutMenu.alpha = 1f - update.animatedFraction
                        }
                    }.start()
                    // Uses the same 200 ms as the animator, so both span the same time.
                    fragment.editViewModel.updateAnimation(200L, false)
                } else if (fragment.aiMuscleViewModel.isLevel2()) {
                    fragment.backToLevel1()
                }
            }
            1 -> {
                val fragment = fragment as BodyEditFragment
                val visible = value as Boolean
                // Panel, guide, mesh cache and menu are reset, and a ResetEvent with 0 is posted,
                // before leftCallback runs last and only if set.
                fragment.setLoading(true)
                fragment.bodyViewModel.owner = fragment
                fragment.guideViewModel.clearGuide()
                fragment.perBodyMeshCache.clear()
                EventBus.getInstance().post(ResetEvent(0))
                fragment.setPanelVisible(false)
                fragment.hidePanel()
                val binding = fragment.binding
                val bodyMenuList = binding.rvMenuList
                BaseEditFragment4.postVisibility(fragment, bodyMenuList, false)
                fragment.leftCallback?.invoke()
            }
            2 -> {
                val fragment = fragment as HairColorFragment
                val state = value as RewardState?
                if (state != null) {
                    val found = FragmentNavigator.findFragment(fragment.hostActivity, AiHairProcessingFragment::class.java)
                    val processingFragment = found as? AiHairProcessingFragment
                    if (processingFragment != null) {
                        // The menu refreshes only once loading has finished and the panel config
                        // reports isLeaving.
                        if (!state.loading && fragment.hairViewModel.panel.config.isLeaving) {
                            fragment.resetEditor()
                        }
                        // The processing fragment receives the state whether or not the editor was
                        // reset.
                        processingFragment.updateRewardState(state)
                    }
                }
            }
            3 -> {
                val fragment = fragment as ReshapeFragment
                // The mesh-ready state (ReshapeViewModel.dialogState); only its arrival matters.
                val ready = value as Boolean?
                if (!fragment.reshapeViewModel.loading) {
                    // With a selected item, the bottom view model's live data and the reshape
                    // selection are updated, using minWidth as the selection argument.
                    fragment.masterAdapter?.getSelectedItem()?.let { menuItem ->
                        @Suppress("UNCHECKED_CAST")
                        val selectedMenu = fragment.bottomViewModel.cutoutLiveData as MutableLiveData<Any?>
                        selectedMenu.value = menuItem
                        fragment.reshapeViewModel.selectMenu(menuItem.minWidth)
                    }
                    fragment.setLoading(false)
                    GLTouchManager.getInstance().isDrawableEnabled = true
                    GLTouchManager.getInstance().isTouchEnabled = true
                    fragment.wasShown = true
                    // Touch and drawing are re-enabled and route 5 is consumed before the view
                    // model is reset.
                    fragment.consumePendingRoute(5)
                    fragment.reshapeViewModel.reset()
                }
            }
            else -> {
                val fragment = fragment as EnhanceExportFragment
                val visible = value as Boolean
                fragment.refreshUnlockCard()
                val typeId = fragment.aiViewModel.editParams.lastProcessType
                // An empty lastProcessType skips the unlock bookkeeping but still gets the
                // restored-quality toast below.
                if (typeId != "") {
                    val successMap = AdUnlockHelper.unlockedIdentifiers
                    val appContext = AppApplication.appContext
                    val manager = SubscriptionManager.getInstance12(appContext)
                    // Only gfpgan and gfpgan-ultra map to keys; e.g. gfpgan writes
                    // Unlocked_OnceForFree_export_enhance_image_hd_once_for_free as true, while
                    // any other type gives an empty key and no write.
                    val key = when (typeId) {
                        "gfpgan" -> "export_enhance_image_hd_once_for_free"
                        "gfpgan-ultra" -> "export_enhance_ultra_once_for_free"
                        else -> ""
                    }
                    if (!TextUtils.isEmpty(key)) {
                        BillingManagerFactory.createBillingManager().putBoolean("Unlocked_OnceForFree_$key", true)
                    }
                }
                // Types other than the three listed show no toast, but the fragment is still
                // hidden.
                when (fragment.aiViewModel.editParams.lastProcessType) {
                    "gfpgan" -> ToastHelper.showToast(LocaleUtils.getStringById(R.string.image_enhanced))
                    "" -> ToastHelper.showToast(LocaleUtils.getStringById(R.string.original_quality_restored))
                    "gfpgan-ultra" -> ToastHelper.showToast(LocaleUtils.getStringById(R.string.ai_ultra_hd_applied))
                }
                fragment.hideWithAnimation()
            }
        }
    }
}
