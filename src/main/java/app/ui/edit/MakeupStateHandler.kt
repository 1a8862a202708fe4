/*
 * Handles an InternalAnimation for MakeupFragment. The first call posts a panel animation, shows
 * the content, schedules an edit task and sets the touch listener. Each later call only posts a
 * FaceMeshRequest from the previous guide size to the new one.
 */
package app.ui.edit

import app.events.EventBus
import app.events.model.FaceMeshRequest
import app.events.model.PanelAnimationEvent
import app.makeup.state.InternalAnimation
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R

class MakeupStateHandler(private val fragment: MakeupFragment) : (InternalAnimation) -> Unit {
  override fun invoke(internalAnimation: InternalAnimation) {
    // pendingRefresh is set true at the end of this branch, so every later call takes the else
    // branch.
    if (!fragment.pendingRefresh) {
      val originalHeight = fragment.resources.getDimension(R.dimen.dp_173).toInt()
      val targetHeight = fragment.resources.getDimension(R.dimen.dp_143).toInt()
      fragment.guideSize = internalAnimation.targetHeight
      EventBus.getInstance().post(PanelAnimationEvent(true, targetHeight, originalHeight, internalAnimation.targetHeight, internalAnimation.matrix, 300L))
      fragment.postVisibility(fragment.binding.contentContainer, true)
      fragment.rightCallback?.invoke()
      
      fragment.handler?.postDelayed(EditTaskRunnable(fragment, 0), 550L)
      
      GLTouchManager.getInstance().setTouchListener(fragment)
      fragment.pendingRefresh = true
    } else {
      val previousSize = fragment.guideSize
      fragment.guideSize = internalAnimation.targetHeight
      EventBus.getInstance().post(FaceMeshRequest(previousSize, fragment.guideSize, 
        internalAnimation.playMatrixAnimation, internalAnimation.matrix))
    }
  }
}
