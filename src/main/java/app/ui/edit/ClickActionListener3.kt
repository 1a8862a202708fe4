/*
 * Handles clicks for three screens, chosen by the action code. Action 0 starts AI-touch model
 * loading. Action 1 leaves the current makeup edit level: level 1 either saves, clears or renders
 * the result, and level 2 caches the tab's bitmap and face info. Any other code toggles the rating
 * dialog between four and five stars. Actions 0 and 1 share one debounce timestamp.
 */
package app.ui.edit

import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import callback.ApplyCallback
import com.alnolix.midaza.utils.normal.TimingState
import app.edit2.EnhanceCache
import app.edit2.TextCache
import app.edit.StyleProperty
import app.edit.TextProperty3
import app.facedetect.FaceDetectProcessorWrapper
import app.model.ProcessFaceInfo
import app.image.ImageUtils
import kotlin.math.abs
import app.itemtype.EditLevel
import app.container.ContainerMatrixState
import app.capture2.BitmapProcessor
import app.dialog4.RateDialog
import app.version.VersionFactory

class ClickActionListener3(val fragment: Fragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        var bitmap: Bitmap? = null
        when (action) {
            // The fragment must be an AiTouchFragment, or the cast throws.
            0 -> {
                val t = fragment as AiTouchFragment
                val t2 = System.currentTimeMillis()
                // 防止重复点击
                if (abs(t2 - TimingState.startTime) >= 300) {
                    // The timestamp is stamped before the busy checks, so a rejected click still
                    // restarts the 300 ms window. Example: clicks at 1000 ms and 1250 ms differ by
                    // 250, so the second click is ignored.
                    TimingState.startTime = t2
                    if (t.aiTouchViewModel.saving || t.readyToShow || t.suspended) {
                        return
                    }
                    // Touch mode is reset and saving is marked before the face-detect observers
                    // are removed. The model load then runs, and the saving flag blocks re-entry.
                    AiTouchFragment.resetTouchMode()
                    t.aiTouchViewModel.saving = true
                    FaceDetectProcessorWrapper.getInstance().deleteObservers()
                    t.aiTouchViewModel.loadAiModel()
                }
            }
            1 -> {
                val t = fragment as MakeupFragment
                val t2 = System.currentTimeMillis()
                // 防止重复点击
                if (abs(t2 - TimingState.startTime) >= 300) {
                    TimingState.startTime = t2
                    // 忙碌
                    if (t.makeupViewModel.isLoading) {
                        return
                    }
                    //动画执行中
                    if (t.animating) {
                        return
                    }
                    //退出当前Level
                    if (t.editLevel == EditLevel.Level1) {
                        if (!t.makeupViewModel.isLoading) {
                            // Active secondary entries are checked first, then active entries.
                            // Either one leads straight to requestSave without inspecting the
                            // repositories.
                            val isClearAccessories = EnhanceCache.getInstance().hasActiveEntries()
                            val isClearAdjust = EnhanceCache.getInstance().hasActiveSecondaryEntries()
                            if (isClearAdjust) {
                                t.makeupViewModel.requestSave()
                            } else {
                                if (isClearAccessories) {
                                    t.makeupViewModel.requestSave()
                                } else {
                                    // isLoading is set before the emptiness scan, so the busy
                                    // check above rejects further clicks from here on.
                                    t.makeupViewModel.isLoading = true
                                    val vm = t.makeupViewModel
                                    val contourCache = vm.contourRepository
                                    val regionCache = vm.regionRepository
                                    val shapeCache = vm.shapeRepository
                                    // A face style counts as empty when its outline width is
                                    // within 0.0001 of zero or its first path is empty. The !!
                                    // throws if the cache is null.
                                    val setEmpty = vm.faceRepository.cache!!.values.all { kotlin.math.abs((it as StyleProperty).outlineWidth) <= 0.0001f || TextUtils.isEmpty(it.firstPath) }
                                    // A foundation entry is empty when its strength is near zero,
                                    // its colour is fully transparent or its label is empty.
                                    val foundationEmpty = vm.maskRepository.items.values.all { kotlin.math.abs(it.strength) <= 0.0001f || "#00000000" == it.color || TextUtils.isEmpty(it.label) }
                                    // The same region map is tested twice: by text for Contour and
                                    // by font path for Blush.
                                    val contourEmpty = regionCache.valueMap.values.all { !it.hasText() }
                                    val blushEmpty = regionCache.valueMap.values.all { !it.hasFontPath() }
                                    // Eye counts as empty only if every array in all six
                                    // node-param maps is empty.
                                    val eyeEmpty = listOf(
                                        contourCache.nodeParams7,
                                        contourCache.nodeParams6,
                                        contourCache.nodeParams5,
                                        contourCache.nodeParams8,
                                        contourCache.nodeParams9,
                                        contourCache.nodeParams10
                                    ).all { it.values.all { arr -> arr.isEmpty() } }
                                    val eyebrowEmpty = contourCache.nodeParams4.values.all { it.isEmpty() }
                                    val lipstickEmpty = vm.pointRepository.featureMap.values.all { (it as TextProperty3).isEmpty() }
                                    // Mark counts as empty only if the layer, colour and mask
                                    // param maps all hold nothing but empty values.
                                    val markEmpty = listOf(shapeCache.layerParams, shapeCache.colorParams, shapeCache.maskParams).all { m -> m.values.all { it.isEmpty() } }
                                    //添加埋点
                                    val flags = listOf(
                                        Pair(setEmpty, "Set"),
                                        Pair(foundationEmpty, "Foundation"),
                                        Pair(contourEmpty, "Contour"),
                                        Pair(blushEmpty, "Blush"),
                                        Pair(eyeEmpty, "Eye"),
                                        Pair(eyebrowEmpty, "Eyebrow"),
                                        Pair(lipstickEmpty, "Lipstick"),
                                        Pair(markEmpty, "Mark")
                                    )
                                    // flag stays true only when all eight modules are empty, and
                                    // each non-empty module logs its name. Example: if only
                                    // Lipstick has data, "Lipstick" is logged, flag becomes false
                                    // and processing continues.
                                    var flag = true
                                    flags.forEach {
                                        if (!it.first) {
                                            flag = false
                                            ModulesEventHelper.addEvent(it.second)
                                        }
                                    }
                                    // When nothing was edited, the cache is cleared and the click
                                    // ends without rendering.
                                    if (flag) {
                                        vm.clearCache()
                                        return
                                    }
                                    //预设
                                    val text = if (TextCache.getInstance().map.values.any { !TextUtils.isEmpty(it) }) "Y" else "N"
                                    ModulesEventHelper.addEvent("Presets_$text")
                                    EditedModulesEventHelper.editedModules.add("Makeup")
                                    ModulesEventHelper.flushEvents()
                                    //启动Processor
                                    vm.canvasController.clearSource()
                                    val version = VersionFactory.buildVersion(4, 4)
                                    BitmapProcessor.getInstance().processAndSave(version, ApplyCallback(vm))
                                }
                            }
                        }
                    } else if (t.isLevel2()) {
                        ContainerMatrixState.resetFocusPoint()
                        val viewModel = t.makeupViewModel
                        val tab = t.currentTab
                        val controller = viewModel.canvasController
                        // A tab of -1 skips all caching, but level 2 is still exited.
                        if (tab != -1) {
                            // If the draft is not done, loadBitmap(tab) runs instead of caching.
                            if (viewModel.draftManager.isDone()) {
                                if (ImageUtils.isValid(controller.sourceBitmap)) {
                                    // A mutable ARGB_8888 copy is made, so the cached bitmap is
                                    // independent of the controller's source bitmap.
                                    bitmap = controller.sourceBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                                }
                                val processCache = viewModel.bitmapCache
                                if (processCache.map.containsKey(tab)) {
                                    // Any bitmap already cached for this tab is recycled before it
                                    // is replaced.
                                    ImageUtils.recycleBitmap(processCache.map[tab])
                                }
                                if (ImageUtils.isValid(bitmap)) {
                                    processCache.map[tab] = bitmap!!
                                }
                                // Landmarks are copied from the current item's face property when
                                // one exists. Otherwise only the cheek values are filled in.
                                val faceInfo = ProcessFaceInfo()
                                controller.getCurrentItem()?.mirror?.faceProperty?.let {
                                    faceInfo.faceId = it.faceId
                                    faceInfo.croppingRect = it.cropRect
                                    faceInfo.contourPoints = it.pointsA
                                    faceInfo.leftEye = it.pointsB
                                    faceInfo.rightEye = it.pointsC
                                    faceInfo.leftIris = it.pointsD
                                    faceInfo.rightIris = it.pointsE
                                    faceInfo.rightEyebrow = it.pointsF
                                    faceInfo.leftEyelid = it.pointsG
                                    faceInfo.rightEyelid = it.pointsH
                                    faceInfo.noseBridge = it.pointsI
                                    faceInfo.noseBottom = it.pointsJ
                                    faceInfo.innerLip = it.pointsK
                                    faceInfo.outerLip = it.pointsL
                                    faceInfo.orientation = it.orientation

                                }
                                faceInfo.rightCheek = viewModel.cacheInfo.rightCheek
                                faceInfo.leftCheek = viewModel.cacheInfo.leftCheek
                                // A copy is stored, and last points to that stored copy rather
                                // than to faceInfo.
                                viewModel.stateStore.faceInfos[tab] = faceInfo.copy()
                                viewModel.stateStore.last = viewModel.stateStore.faceInfos[tab]
                                ModulesEventHelper.addEvent("Edit")
                            } else {
                                viewModel.loadBitmap(tab)
                            }
                        }
                        t.exitLevel2()
                    }
                }
            }
            else -> {
                // Any code other than 0 or 1 requires a RateDialog fragment, or the cast throws.
                val t = fragment as RateDialog
                // Pending star callbacks are removed first, so they cannot overwrite the selection
                // set below.
                t.starHandler.removeCallbacksAndMessages(null)
                t.showRatedStars()
                // A rating of 5 drops to 4 and deselects the fifth star. Any other rating becomes
                // 5 with all stars selected; for example, 3 becomes 5.
                if (t.viewModel.rating == 5) {
                    t.viewModel.setRating(4)
                    t.rateStar01.isSelected = true
                    t.rateStar02.isSelected = true
                    t.rateStar03.isSelected = true
                    t.rateStar04.isSelected = true
                    t.rateStar05.isSelected = false
                } else {
                    t.viewModel.setRating(5)
                    t.rateStar01.isSelected = true
                    t.rateStar02.isSelected = true
                    t.rateStar03.isSelected = true
                    t.rateStar04.isSelected = true
                    t.rateStar05.isSelected = true
                }
            }
        }
    }
}
