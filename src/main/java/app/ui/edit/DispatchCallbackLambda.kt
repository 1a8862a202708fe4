/*
 * Dispatches one callback to one of six owners chosen by mode, casting owner and value to that
 * mode's types, so a mismatch throws ClassCastException. Mode 0 applies area touch events, mode 1
 * resets the crop and re-renders the current history step, mode 2 tracks the face effect state,
 * mode 3 switches the makeup face, mode 4 loads stickers for a valid texture, and any other mode
 * unlocks a rewarded feature.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.adjust2.TextProperty
import app.billing2.SubscriptionManager
import app.edit.viewmodel.AreaEditViewModel
import app.edit.viewmodel.CropBottomItemLoadCoroutine
import app.edit.viewmodel.CropViewModel
import crop.CropState
import app.editor.EventLogger
import app.editor.ItemRenderer
import app.editor.TouchUtils
import app.editor3.LayerItemUtil
import app.events.EventBus
import app.events.model.AreaResetEvent
import app.filter3.LogHelper
import app.gl2.GlTextureInfo
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import app.makeup.state.UnlockResponse

class DispatchCallbackLambda(
    val owner: Any,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val fragment = owner as AreaAdjustFragment
                val event = value as AreaEditViewModel.TouchEvent
                val category = event.tag
                val areaId = event.operationId
                // Events tagged with anything other than Area are dropped before their code is
                // read.
                if (category != "Area") return
                // INSERT, UPDATE and NONE do nothing here.
                when (event.code) {
                    AreaEditViewModel.TouchEvent.EventCode.TOUCH -> fragment.resetSelection()
                    // ADD clears every area mask and the last selected id, posts
                    // AreaResetEvent(true) and refreshes the panel.
                    AreaEditViewModel.TouchEvent.EventCode.ADD -> {
                        val controller = fragment.getAdjustViewModel().adjustController
                        Logger2.logMessage("AreaAdjustController", "resetAreaItems")
                        LayerItemUtil.syncAdjustLayerVisibility(controller.adjustItemProvider.getLayer())
                        controller.lastSelectedId = 0L
                        controller.getSelectiveProperty().clearAreas()
                        EventBus.getInstance().post(AreaResetEvent(true))
                        fragment.refreshAreaPanel()
                    }
                    AreaEditViewModel.TouchEvent.EventCode.REMOVE -> {
                        val adjustViewModel = fragment.getAdjustViewModel()
                        val subId = event.removeId
                        val controller = adjustViewModel.adjustController
                        val provider = controller.adjustItemProvider
                        LayerItemUtil.syncAdjustLayerVisibility(provider.getLayer())
                        val areaList = controller.getSelectiveProperty()
                        // A negative index means the removed id is not among the masks, so the
                        // array stays unchanged, but the selection and layer steps below still
                        // run.
                        val index = areaList.indexOfAreaMask(subId)
                        if (index >= 0) {
                            val masks = areaList.areaMasks
                            // Removing the only mask sets the array to null rather than to an
                            // empty array.
                            if (masks.size == 1) {
                                areaList.areaMasks = null
                            } else {
                                // Copies the masks on either side of the removed index into an
                                // array one shorter; for example size 4 with index 1 copies
                                // element 0, then elements 2 and 3 into slots 1 and 2.
                                val newArr = arrayOfNulls<TextProperty>(masks.size - 1)
                                if (index > 0) System.arraycopy(masks, 0, newArr, 0, index)
                                val currentMasks = areaList.areaMasks
                                if (index < currentMasks.size - 1) {
                                    System.arraycopy(currentMasks, index + 1, newArr, index, currentMasks.size - index - 1)
                                }
                                areaList.areaMasks = newArr
                                areaList.sortAreas()
                            }
                        }
                        // The controller's selection is reset only when it pointed at the removed
                        // mask.
                        if (controller.lastSelectedId == subId) {
                            controller.lastSelectedId = 0L
                        }
                        LayerItemUtil.processAdjustLayer(provider.getLayer(), true, false)
                        EventLogger.notifyChanged(true, EventBus.getInstance())
                        // A positive operationId selects that area again after the removal; zero
                        // or less skips the selection.
                        if (areaId > 0L) fragment.getAdjustViewModel().selectArea(areaId)
                        fragment.refreshAreaPanel()
                    }
                    AreaEditViewModel.TouchEvent.EventCode.SWITCH -> {
                        // The panel is refreshed only when selectArea reports that the selection
                        // changed.
                        val changed = fragment.getAdjustViewModel().selectArea(areaId)
                        if (changed) fragment.refreshAreaPanel()
                    }
                    AreaEditViewModel.TouchEvent.EventCode.ERROR -> {
                        ToastHelper.showToast(fragment.resources.getString(R.string.tip_area_point_fixed))
                    }
                    else -> {}
                }
            }
            1 -> {
                val fragment = owner as BottomCropFragment
                val cropState = fragment.cropState
                // Mode 1 resets the crop rect, rotation and ratio type to their defaults,
                // re-renders the current step, reloads the bottom items in the view model scope
                // and marks the crop as reset with tab 0 selected.
                cropState.cropRect = CropState.defaultCropRect()
                cropState.rotation = CropState.Rotation.Rotate0
                fragment.getCropStateViewModel().state.cropInfo.ratioType = 1
                val context = AppApplication.mContext
                com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                val renderer = ItemRenderer
                // Holding the ItemRenderer monitor serializes this render with any other code that
                // synchronizes on the same object.
                synchronized(renderer) {
                    renderer.renderItem(app.history.CommandHistoryManager.HOLDER.instance.getCurrentStep(), null)
                }
                TouchUtils.performEditAction(16)
                val cropStateViewModel = fragment.getCropStateViewModel()
                cropStateViewModel.viewModelScope.launch { CropBottomItemLoadCoroutine(cropStateViewModel).load() }
                fragment.getCropStateViewModel().updateCropEnabled(false)
                fragment.getCropStateViewModel().hasReset = true
                fragment.cropViewModel.tabIndex.setValue(0)
                CropViewModel.refreshItems(fragment.cropViewModel)
            }
            2 -> {
                val fragment = owner as BottomFaceFragment
                val isActive = value as Boolean?
                if (!fragment.isReadyForInput) {
                    fragment.isEffectActive = isActive!!
                    if (isActive) fragment.updateButtonState(true) else {
                        fragment.pageInfoRepository.setPreComputedState(fragment.currentFaceId, true)
                        fragment.updateButtonState(fragment.isEffectActive || fragment.isTouching)
                    }
                }
            }
            3 -> {
                val fragment = owner as MakeupMarkFragment
                val faceIndex = value as Int
                // A negative face index or a missing faceInfo is ignored; otherwise the face index
                // and rect are copied in and intensity is set to -1.
                if (faceIndex >= 0) {
                    fragment.layerIdProvider.faceInfo?.let { faceInfo ->
                        val makeupViewModel = fragment.getMakeupViewModel()
                        LogHelper.log(faceInfo.faceIndex, "performFaceSwitch faceInfo:", "MakeupMarkViewModel")
                        val currentFaceInfo = makeupViewModel.currentFaceInfo
                        currentFaceInfo.faceIndex = faceInfo.faceIndex
                        currentFaceInfo.faceRect.set(faceInfo.faceRect)
                        makeupViewModel.intensity = -1f
                        // Loading and the parent refresh are posted with postValue only while the
                        // fragment is interactive, so observers receive them later on the main
                        // thread.
                        if (fragment.isInteractive()) {
                            val vm = fragment.getMakeupViewModel()
                            vm.loadingState.postValue(true)
                            vm.intensity = -1f
                            fragment.parentViewModel.value.refreshState.postValue(true)
                        }
                    }
                }
            }
            4 -> {
                val fragment = owner as StickerListFragment
                val texInfo = value as GlTextureInfo
                // Stickers are fetched and the pending task is run only for a valid texture; a
                // null loadTask is skipped.
                if (texInfo.isValid()) {
                    fragment.stickerViewModel.fetchStickerList(StickerGroupConsumer(fragment))
                    val task = fragment.loadTask
                    task?.execute()
                }
            }
            else -> {
                val activity = owner as ImageEditActivity
                val unlockResult = value as UnlockResponse?
                if (unlockResult != null && unlockResult.reward) {
                    SubscriptionManager.getInstance(activity).setUnlocked(unlockResult.unlockFeature, true)
                    activity.refreshEditToolbar(false)
                }
            }
        }
    }
}
