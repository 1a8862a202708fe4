/*
 * Turns slider gestures into parameter updates for CoordinatorReshapeFragment. Every callback maps
 * the raw slider value through mapProgress using the fragment's mode, then sends it to
 * ParamUpdater with the view model's paramsLiveData. The third flag is true only on release. Touch
 * on the preview is turned off when a drag begins and back on after release, and only a release
 * stores the raw value in the view model.
 */
package app.coordinator

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import app.ui.edit.ParamUpdater
import selective.ScopeItem
import sollelia.GLSolleLiaCircle
import sollelia.SolleLiaLine
import logging.Logger

class SeekBarListener4(private val fragment: CoordinatorReshapeFragment) : BubbleSeekBar.OnProgressChangedListener {
        override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            Logger.log(4, " BubbleSeekBar ", " onProgressChanged  fromUser $fromUser")
            val mappedValue = CoordinatorReshapeFragment.mapProgress(progressFloat, fragment.mode)
            ParamUpdater.update(fragment.mode, mappedValue, false, fromUser, fragment.viewModel.paramsLiveData)
        }

        override fun getProgressOnActionDown(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            Logger.log(4, " BubbleSeekBar ", " getProgressOnActionDown ")
            val mappedValue = CoordinatorReshapeFragment.mapProgress(progressFloat, fragment.mode)
            ParamUpdater.update(fragment.mode, mappedValue, false, true, fragment.viewModel.paramsLiveData)
            CoordinatorReshapeFragment.applyTouchState(fragment, fragment.mode, false)
        }

        override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            Logger.log(4, " BubbleSeekBar ", " getProgressOnActionUp ")
            // The raw value, not the mapped one, is saved, because applyConfig feeds the stored
            // value straight back into the slider's progress.
            fragment.viewModel.setParam(progressFloat, fragment.mode)
            val mappedValue = CoordinatorReshapeFragment.mapProgress(progressFloat, fragment.mode)
            ParamUpdater.update(fragment.mode, mappedValue, true, true, fragment.viewModel.paramsLiveData)
            // For the tick modes, the mapped value is also pushed into the current touch shape as
            // scaleY. For example, mode 5001 released on tick 3 gives 1.15 with scaleX 0.25. Other
            // modes, or a shape of another type, skip this step.
            when(fragment.mode) {
                5007 -> {
                    (GLTouchManager.getInstance().dispatcher as? PreviewTouchHandler)?.let {
                        (it.touchData as? SolleLiaLine)?.onTouch(ScopeItem().apply {
                            this.scaleY =  mappedValue
                        })
                    }
                }
                5001 -> {
                    (GLTouchManager.getInstance().dispatcher as? PreviewTouchHandler)?.let {
                        (it.touchData as? GLSolleLiaCircle)?.onTouch(ScopeItem().apply {
                            this.scaleY =  mappedValue
                            this.scaleX = 0.25f
                        })
                    }
                }

                5002 -> {
                    (GLTouchManager.getInstance().dispatcher as? PreviewTouchHandler)?.let {
                        (it.touchData as? GLSolleLiaCircle)?.onTouch(ScopeItem().apply {
                            this.scaleY =  mappedValue
                            this.scaleX = 0.15f
                        })
                    }
                }
            }
            // Touch is switched back on last, after the shape has its new scale.
            CoordinatorReshapeFragment.applyTouchState(fragment, fragment.mode,true)
        }

        override fun getProgressOnFinally(fromUser: Boolean) {
            Logger.log(4, " BubbleSeekBar ", " getProgressOnFinally fromUser $fromUser ")
        }
    }
