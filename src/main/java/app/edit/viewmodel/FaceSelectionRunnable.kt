/*
 * Chooses the active detected face and sets up the face-contour mask for it, but only when
 * faceRects is non-empty and the view model is enabled. The face and scope rects of every face go
 * into a mask state holder, centred on the chosen face, which is bound to the touch manager. After
 * that a ready action is run or queued and processing is cleared.
 */
package app.edit.viewmodel

import android.graphics.Color
import android.graphics.RectF
import app.edit.viewmodel.MarkContainerReadyAction
import app.facedetect.FaceDetectInfo
import touchmode.DrawMode
import touchmode.ToolMode
import app.editor4.BaseViewModel
import app.executor.DeferredTaskQueue
import app.background.ColorCacheHolder
import app.mask.MaskOperation
import logging.Logger2
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class FaceSelectionRunnable(
    private val faceRects: List<FaceDetectInfo>,
    private val viewModel: BaseViewModel
) : Runnable {

    override fun run() {
        if (faceRects.isNotEmpty() && viewModel.enabled) {
            Logger2.debug("getCurrentSelectFaceIndex", viewModel.selectedFaceIndex)
            
            val faceInfos = viewModel.faceInfos
            var maxRatio = 0.0f
            var maxFaceInfo = null as FaceDetectInfo?
            var selectionFound = false
            
            // The loop stops at the selected face, leaving it in maxFaceInfo; otherwise it runs to
            // the end and maxFaceInfo holds the face with the largest ratio above 0. Example:
            // ratios 0.2 and 0.5 with no match pick the 0.5 face.
            for (faceInfo in faceInfos) {
                val ratio = faceInfo.calculateRatio()
                if (ratio > maxRatio) {
                    maxRatio = ratio
                    maxFaceInfo = faceInfo
                }
                
                if (faceInfo.faceIndex == viewModel.selectedFaceIndex) {
                    val detectRect = faceInfo.faceRect
                    val detectScopeRect = faceInfo.rect
                    Logger2.info("getCurrentSelectFaceIndex", "detectRect = $detectRect;detectScopeRect = $detectScopeRect")
                    maxFaceInfo = faceInfo
                    selectionFound = true
                    break
                }
            }
            
            if (!selectionFound) {
                // 当前选中的人脸不存在时，改选比例最大的人脸，否则选第一个
                if (maxFaceInfo == null) {
                    // Reached when no ratio exceeded 0; faceInfos must then hold at least one
                    // entry.
                    maxFaceInfo = faceInfos[0]
                }
                viewModel.selectedFaceIndex = maxFaceInfo.faceIndex
            }
            
            val maxScopeRect = maxFaceInfo!!.rect
            val faceRegions = ArrayList<RectF>()
            val subRegions = ArrayList<RectF>()
            
            // Face and scope rects stay index-aligned with faceRects, which is a different list
            // from the faceInfos searched above.
            for (i in faceRects.indices) {
                faceRegions.add(i, faceRects[i].faceRect)
                subRegions.add(i, faceRects[i].rect)
            }
            
            GLTouchManager.getInstance().setMode(DrawMode.MultiMask)
            
            val touchManager = GLTouchManager.getInstance()
            val toolMode = ToolMode.FaceContour
            
            val stateHolder = MaskOperation.StateHolder().apply {
                enabled = true
                isVisible = true
                tool = 1
                val regionStack = stack
                regionStack.threshold = 0.008f
                regionStack.setRegions(faceRegions.toTypedArray())
                regionStack.setSubRegions(subRegions.toTypedArray())
                regionStack.setCenterRect(maxScopeRect)
                // count takes the chosen face's faceIndex, and the centre rect is that face's
                // scope rect.
                regionStack.count = maxFaceInfo.faceIndex
                regionStack.bgColor = Color.parseColor("#FFFFFF")
                
                val colorInfo = ColorCacheHolder.getInstance().dominantColor
                regionStack.fillColor = colorInfo
            }
            
            touchManager.bindMaskOperation(toolMode, stateHolder)
            
            DeferredTaskQueue.getInstance().runOrQueue(MarkContainerReadyAction())
            
            viewModel.setProcessing(false)
        }
    }
}
