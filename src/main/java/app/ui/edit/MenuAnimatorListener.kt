/*
 * Once the menu animation ends, posts a ResetEvent on the app EventBus and then switches the
 * editing view model's menu to compare-and-undo-redo mode.
 */
package app.ui.edit

import editbottom.EditFragment
import app.animation2.AnimatorListenerBase
import android.animation.Animator
import app.events.EventBus
import app.events.model.ResetEvent
import app.viewmodel3.ImageEditingViewModel2
import app.compare.CompareMode
import com.google.android.play.core.integrity.EditStepTypes

internal class MenuAnimatorListener(
    private val owner: EditFragment
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        EventBus.getInstance().post(ResetEvent(EditStepTypes.p))

        owner.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
    }
}
