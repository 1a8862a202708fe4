/*
 * A single callback that branches on the constructor mode and casts both the fragment and the
 * argument to the types that branch expects. A mode that does not match the fragment's runtime
 * type fails with a ClassCastException at the cast. Mode 0 switches an AI remove fragment to
 * passerby mode. Mode 1 takes a face and body detection result, binds a multi-mask body contour
 * operation, and starts auto adjust. Mode 2 applies a gallery UI state. Any other mode shows or
 * hides the blur brush controls for a brush property.
 */
package app.ui.edit

import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.background.ColorCacheHolder
import app.coordinator.CoordinatorBgBlurFragment
import doodle.PreviewTouchController
import app.editor.EventLogger
import app.edit.BrushProperty
import app.events.EventBus
import app.facedata.ModelBinding
import app.facedetect.FaceDetectInfo
import touchmode.DrawMode
import touchmode.ToolMode
import app.viewmodel3.ImageSelectionViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorBgBlurEditBinding
import com.alnolix.midaza.databinding.FragmentImageSelectionLayoutBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.events.model.SelectedPositionEvent
import logging.Logger2
import kotlinx.coroutines.launch

/**
 * The mode must agree with both the concrete fragment class and the argument type that invoke will
 * receive.
 */
class FragmentActionHandler2(
    private val fragment: Fragment,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {

        when(mode){
            0 ->   run {

                val f = fragment as AIRemoveFragment
                // The view is cast so a wrong argument type fails here, but only the mode switch
                // is used.
                val it = it as View

                f.switchMode(AIRemoveFragment.RemoveMode.PASSERBY)
            }
            1 ->   run {

                val f = fragment as BodyAutoAdjustFragment
                val it = it as ModelBinding



                // Nothing is recorded while detached or while processing is running, not even
                // faceTrackResult.
                if (!f.isAdded || f.adjustViewModel.isProcessing) return@run

                val isFaceValid = it.model?.isValid() ?: false
                val isBodyPoseValid = it.params?.hasItems() ?: false

                Logger2.log("BodyAutoAdjustFragment", "detectResultLiveData isFaceDetectValid $isFaceValid isAllaRenValid $isBodyPoseValid")



                // Stored before the validity check, so an invalid result still replaces the
                // previous one.
                f.faceTrackResult = it


                val viewModel = f.adjustViewModel
                val controller = viewModel.controller
                val model = it.model
                if (model?.isValid() == true) {
                    val mainRect = RectF()
                    val subRegions = mutableListOf<RectF>()
                    val regions = mutableListOf<RectF>()
                    val faces = model.faceDetectInfos

                    // regions and subRegions are filled in face order, so index i in each array
                    // refers to faces[i].
                    for (i in faces.indices) {
                        regions.add(i, faces[i].faceRect)
                        subRegions.add(i, faces[i].rect)
                        mainRect.set(faces[model.detectID].rect)
                    }
                    var selectedFace: FaceDetectInfo? = null
                    // Keeps the first face whose calculateRatio is strictly highest. For example,
                    // ratios 0.2, 0.5 and 0.5 select the second face.
                    var maxRatio = 0f
                    for (face in faces) {
                        val ratio = face.calculateRatio()
                        if (ratio > maxRatio) {
                            selectedFace = face
                            maxRatio = ratio
                        }
                    }
                    // If no ratio is above 0, the first face is used. This requires faces to be
                    // non-empty.
                    if (selectedFace == null) {
                        selectedFace = faces[0]
                    }

                    val selectedRect = selectedFace.rect

                    // frameCounter carries the chosen face index to performTouchRegion below.
                    viewModel.frameCounter = selectedFace.faceIndex

                    val pageRect = controller.previewRect

                    // The draw mode is set before the mask operation is bound.
                    GLTouchManager.getInstance().setMode(DrawMode.MultiMask)
                    GLTouchManager.getInstance()
                        .bindMaskOperation(ToolMode.BodyContour,
                            PreviewTouchController.StateHolder().apply {
                                enabled = true
                                active = true
                                // The centre rect and count both come from the selected face,
                                // while the regions cover every face.
                                index = 1
                                stack.scopeRect = pageRect
                                stack.alpha = 0.008f
                                stack.regions = regions.toTypedArray()
                                stack.subRegions = subRegions.toTypedArray()
                                stack.centerRect = selectedRect
                                stack.count = selectedFace.faceIndex
                                stack.bgColor = Color.parseColor("#FFFFFF")
                                stack.fillColor = ColorCacheHolder.getInstance().dominantColor
                            })


                    // The controller's undo callback receives a LazyInitTask built with code 2.
                    controller.undoCallback.invoke(
                        LazyInitTask(
                            controller,
                            2
                        ) as () -> Unit
                    )
                    EventLogger.log(true, EventBus.getInstance())
                }

                // Runs whether or not the model was valid, so an invalid result reuses the last
                // frameCounter.
                f.performTouchRegion(f.adjustViewModel.frameCounter)


                val adjustViewModel = f.adjustViewModel
                // Launched in the view model's scope, so it is tied to the view model's lifetime
                // rather than the fragment's.
                adjustViewModel.viewModelScope.launch {
                    adjustViewModel.startAutoAdjust()
                }


            }
            2 ->   run {
                val f = fragment as GalleryFragment
                val viewUIState = it as ImageSelectionViewModel.GalleryUIState
                // Scrolling stops first, so the title and position are not overwritten by an
                // ongoing fling.
                f.binding.galleryPhoto.stopScroll()
                f.updateGroupTitle(viewUIState.directoryName)
                // lastHeight holds the list position, and that position is broadcast through the
                // event bus.
                f.lastHeight = viewUIState.position
                EventBus.getInstance()
                    .post(SelectedPositionEvent(f.lastHeight))
            }
            else -> run {
                val f = fragment as CoordinatorBgBlurFragment
                val b = it as BrushProperty?
                val binding = f.binding
                // A null property means no brush is selected, which hides the whole adjust panel.
                if (b == null) {
                    binding.adjustLayout.visibility = View.GONE
                } else {
                    binding.adjustLayout.visibility = View.VISIBLE
                }

                b?.let {
                    // Type 101 shows the motion controls, with direction taken from size and
                    // strength from hardness times 100. For example, hardness 0.35 gives progress
                    // 35. Other types show only the plain strength seekbar.
                    if (it.type == 101) {
                        binding.layoutMotionStrength.visibility = View.VISIBLE
                        binding.layoutMotionDirection.visibility = View.VISIBLE
                        binding.seekbarMotionDirection.setProgress(it.size)
                        binding.seekbarMotionStrength.progress = (it.hardness * 100).toInt()
                        binding.seekbarStrength.visibility = View.GONE
                    } else {
                        binding.layoutMotionStrength.visibility = View.GONE
                        binding.layoutMotionDirection.visibility = View.GONE
                        binding.seekbarStrength.apply {
                            progress = (it.hardness * 100).toInt()
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }
}
