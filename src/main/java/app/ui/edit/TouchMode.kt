package app.ui.edit

import sollelia.CropView as SolleLiaExpand

/**
 *   Expand 模式的触摸监听
 */
class TouchMode(private val owner: BaseViewModel) : SolleLiaExpand.ExpandListener {
    /**
     * Locks animations until onAnimationEnd releases them, then selects ratio position 2.
     */
    override fun onFinish() {
        owner.updateAnimationLocked(true)
        owner.updateRatioList(selectPosition = 2, isInit = false)
    }

    override fun onAnimationEnd() {
        owner.updateAnimationLocked(false)
    }

}
