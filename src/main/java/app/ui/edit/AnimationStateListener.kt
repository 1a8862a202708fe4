/*
 * Locks the owner's bar and sets ratio state 2 when the crop view's expand finishes, then unlocks
 * the bar when the animation ends.
 */
package app.ui.edit

import sollelia.CropView

internal class AnimationStateListener(
    private val owner: AiExpandFragment,
) : CropView.ExpandListener {
    override fun onFinish() {
        owner.setBarLocked(true)
        owner.updateRatioState(2, false)
    }

    override fun onAnimationEnd() {
        owner.setBarLocked(false)
    }
}
