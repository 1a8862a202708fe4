/*
 * Forwards CropView expand events: on finish it locks animations and updates the ratio list, and
 * at animation end it unlocks them.
 */
package app.ui.edit

import sollelia.CropView

/**
 *   Expand 模式的触摸监听
 */
class TouchMode(private val owner: AIEditExpandFragment) : CropView.ExpandListener {
    override fun onFinish() {
        owner.setAnimationLocked(true)
        owner.updateRatioList(2, false)
    }

    override fun onAnimationEnd() {
        owner.setAnimationLocked(false)
    }

}
