/*
 * A second mode-dispatching callback: the constructor mode decides which fragment type and
 * argument type invoke casts to. Mode 0 forwards to FragmentLambdaDispatcher, 1 toggles brush
 * loading, and 2 applies a face-intensity seekbar change to the adjust controller, preset cache
 * and page repository. Mode 3 ends bottom-tone loading and re-enables GL input, 4 routes a face
 * menu selection, and 5 releases a mutex. Any other mode refreshes the settings list after a
 * purchase result. The secondary constructor stores a Mutex as the target and fixes the mode at 5.
 */
package app.ui.edit

import app.coordinator.FaceAdjustFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.StrengthRegionalType
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomToneBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.billing2.SubscriptionManager
import app.purchase.ui.PermissionUtils
import app.model.PurchaseResultDialog
import app.settings2.SettingFragment
import com.afollestad.materialdialogs.MaterialDialog
import app.coordinator.FaceAdjustFragment as CoordinatorFaceAdjustFragment
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.UnlockStyle
import app.collage.FaceMenuItem
import app.menu.BaseMenuItem
import app.face.FaceIndexMapper
import logging.Logger2
import app.events.EventBus
import app.editor.EventLogger
import kotlinx.coroutines.sync.Mutex
import midaza.bodyeditor.faceapp.R

class FragmentEventHandler(private val fragment: Any, private val mode: Int):
    (Any?) -> Unit {

    /**
     * owner is ignored; only the mutex is kept.
     */
    constructor(mutex: Mutex, owner: Any?) : this(mutex as Any, 5)

    override fun invoke(p1: Any?) {
        when(mode){

            0 -> {
                val f = fragment as AiTouchFragment
                val success = p1 as MaterialDialog

                // The dialog argument is unused; the dispatcher always receives null.
                FragmentLambdaDispatcher(f, 0).invoke(null)
            }
            1 -> {
                val f = fragment as BrushFragment

                val busy = p1 as Boolean
                // The busy flag maps directly onto the loading state.
                f.setLoading(busy)

                Logger2.log("BrushFragment", "snapshot busy: $busy")
            }
            2 -> run {
                val f = fragment as fd.FaceAdjustFragment2
                val faceIntensity = p1 as SeekbarControlInfo?

                if (!f.isAdded || faceIntensity == null) return@run
                // Only user-originated changes are handled, including the save block below; any
                // other event does nothing.
                if (faceIntensity.fromUser) {
                    val viewModel = f.faceDataViewModel
                    val intensity = faceIntensity.intensity
                    val addToHistory = faceIntensity.addToHistory
                    val fromUser = faceIntensity.fromUser
                    Logger2.log("FaceAdjustViewModel", "setIntensity $intensity addToHistory $addToHistory fromUser $fromUser")
                    // This block is labelled so that return@setIntensity skips only the controller
                    // and preset-cache work. The save block below still runs.
                    run setIntensity@{
                        if (fromUser) {
                            // This is an exact float comparison, so an unchanged value skips both
                            // the strength write and the preset reload.
                            if (intensity == viewModel.intensity) {
                                Logger2.log("FaceAdjustViewModel", "setIntensity intensity is same as current value, no update needed")
                                return@setIntensity
                            }
                            viewModel.intensity = intensity
                            val controller = viewModel.adjustController
                            val regionalAdjust = viewModel.regionalAdjust
                            val sideConfig = viewModel.faceAdjustSideConfig
                            Logger2.log("FaceAdjustController", "updateIntensity intensity $intensity fromUser $fromUser")
                            if (fromUser) {
                                // Face types 1 to 9 map to -1 to 7, and the value is only checked
                                // for being non-negative. For example, type 4 gives 2 and is
                                // written, while type 1 gives -1 and skips the write. Any other
                                // type throws.
                                val typeIndex = when (controller.faceType) {
                                    1 -> -1
                                    2 -> 0
                                    3 -> 1
                                    4 -> 2
                                    5 -> 3
                                    6 -> 4
                                    7 -> 5
                                    8 -> 6
                                    9 -> 7
                                    else -> throw NullPointerException()
                                }
                                // The write also needs the region to resolve to a non-negative
                                // index through FaceIndexMapper.
                                if (typeIndex >= 0 && FaceIndexMapper.indexOf(controller.region) >= 0) {
                                    // In regional mode, the left side sets only left and the right
                                    // side sets only right. Any other side config sets value, left
                                    // and right together.
                                    if (regionalAdjust) {
                                        when (sideConfig) {
                                            StrengthRegionalType.LEFTSIDE -> {
                                                controller.getCurrentItem()?.motion?.let {
                                                    it.strengths[FaceIndexMapper.indexOf(controller.region)].left = intensity
                                                }
                                            }
                                            StrengthRegionalType.RIGHTSIDE -> {
                                                controller.getCurrentItem()?.motion?.let {
                                                    it.strengths[FaceIndexMapper.indexOf(controller.region)].right = intensity
                                                }
                                            }
                                            else -> {
                                                controller.getCurrentItem()?.motion?.let {
                                                    val strength = it.strengths[FaceIndexMapper.indexOf(controller.region)]
                                                    strength.value = intensity
                                                    strength.left = intensity
                                                    strength.right = intensity
                                                }
                                            }
                                        }
                                    } else {
                                        // Non-regional mode sets only value; left and right keep
                                        // their previous numbers.
                                        controller.getCurrentItem()?.motion?.let {
                                            it.strengths[FaceIndexMapper.indexOf(controller.region)].value = intensity
                                        }
                                    }
                                    // Logged only when a strength was actually written.
                                    EventLogger.log(true, EventBus.getInstance())
                                }
                            }
                        }
                        // A non-zero intensity also reports the preset page. The preset cache then
                        // reloads the current face's strengths from the editor's first layer.
                        if (fromUser && addToHistory) {
                            if (intensity != 0f) {
                                viewModel.reportPresetPage()
                            }
                            val presetKey = viewModel.pageInfoRepository.nowFaceID()
                            val context = AppApplication.mContext
                            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
                                .containerItem.getFirstLayer()?.motion?.apply {
                                    viewModel.presetCache.load(presetKey, strengths)
                                }
                        }
                    }
                    // save
                    if (faceIntensity.addToHistory) {
                        // This persists on each user change with addToHistory, even when the
                        // intensity was unchanged.
                        val faceKey = f.pageInfoRepository.nowFaceID()
                        val subItem = f.subAdapter.getSelectedItem()
                        if (subItem != null) {
                            // The strength is stored under the current face id, with the sub
                            // item's minWidth as its key.
                            f.pageInfoRepository.setFaceStrengthValueByKey(
                                faceKey,
                                subItem.minWidth,
                                faceIntensity.intensity,
                                subItem.isLevelFeature
                            )
                            // Sync states are refreshed before the built-in preset info for this
                            // face is reset.
                            f.faceDataViewModel.refreshPresetSyncStates()
                            f.pageInfoRepository.resetTargetBuildInPresetInfo(faceKey)
                            val isPro =
                                SubscriptionManager.getInstance(f.context).isPro()
                            if (!isPro && !subItem.isLocked) {
                                // postValue delivers the request to observers on the main thread.
                                f.faceViewModel.seekbarData.postValue(
                                    RequestUnLockInfo(
                                        subItem.unlockType,
                                        subItem.subtitle,
                                        "", "",
                                        subItem.minWidth,
                                        UnlockStyle()
                                    )
                                )
                            }
                            // Indicators are refreshed last, so they reflect the value that was
                            // just stored.
                            f.refreshIndicators()
                        }
                    }
                }
            }

            3 -> {
                val f = fragment as BottomToneFragment

                val entity = p1 as SkinFoundationEntity?
                entity?.let {
                    f.setLoading(false)
                    GLTouchManager.getInstance().setDrawableEnabled(true)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                    // Posting to the container runs the scroll after pending layout passes.
                    f.binding.contentContainer.post {
                        f.scrollTitle()
                    }
                    f.ready = true

                }
            }
            4 -> run {
                val f = fragment as CoordinatorFaceAdjustFragment

                val menuItem = p1 as BaseMenuItem?
                if (menuItem == null) return@run
                // minWidth serves as the item id passed on to region selection.
                val itemId = menuItem.minWidth
                // Only a FaceMenuItem passes its own isLevelFeature; any other menu item passes
                // false.
                if (menuItem is FaceMenuItem) {
                    val featured = menuItem.isLevelFeature
                    val minWidth = menuItem.minWidth
                    Logger2.log("FaceEventFlow", " RequestPerformFaceItemClick item id $minWidth supportRegionalAdjust $featured")
                    f.onRegionSelected(minWidth, featured)
                    f.configureSeekBar(minWidth, featured)
                } else {
                    Logger2.log("FaceEventFlow", " RequestPerformFaceItemClick item id $itemId ")
                    f.onRegionSelected(itemId, false)
                    f.configureSeekBar(itemId, false)
                }
            }

            5 -> {
                val m = fragment as Mutex

                // The throwable is ignored. kotlinx Mutex.unlock throws IllegalStateException if
                // the mutex is not locked.
                val throwable = p1 as Throwable?
                m.unlock(null)
            }

            else -> run {
            val f = fragment as SettingFragment

            val purchaseResultDialog = p1 as PurchaseResultDialog?
            f.adapter?.notifyDataSetChanged()
            // The dialog is handled only when the permission is missing and the dialog is non-null
            // and cancelable.
            if (!PermissionUtils.hasPermission(f.hostActivity) && purchaseResultDialog != null && purchaseResultDialog.cancelable) {
                // A successful restore with pro active shows a toast instead of the dialog; every
                // other case shows the dialog.
                if (purchaseResultDialog.responseCode == 0 && SubscriptionManager.getInstance(f.appContext).isPro() && purchaseResultDialog.restore) {
                    ToastHelper.showToast(f.getString(R.string.pro_restore_succeeded))
                } else {
                    purchaseResultDialog.show(f.hostActivity)
                }
            }
        }
        }


    }
}
