/*
 * Runs when the attached animation ends: it posts a reset event on the shared event bus, then asks
 * the activity-scoped image-editing view model for the compare and undo/redo menu.
 */
package app.ui.edit

import android.animation.Animator
import androidx.fragment.app.activityViewModels
import app.viewmodel3.ImageEditingViewModel2
import app.animation2.AnimatorListenerBase
import app.events.EventBus
import app.compare.CompareMode
import app.events.model.ResetEvent

/**
 * 动画结束监听器
 * 在动画结束时发送事件，并通知 ViewModel 刷新菜单状态
 */
class AnimationEndListener(
    val fragment: HairFragment
) : AnimatorListenerBase() {

    /**
     * Android calls onAnimationEnd after a cancel as well, so this also runs when the animation is
     * cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        val bus = EventBus.getInstance()
        bus.post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.j))
        
        // 通知 ViewModel 刷新菜单状态
        fragment.activityViewModels<ImageEditingViewModel2>().value.requestMenuEvent(CompareMode.CompareAndUndoRedo)
    }
}
