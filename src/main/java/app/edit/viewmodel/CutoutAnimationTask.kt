/*
 * Sets the cutout view model's animation state to the flag passed at construction when run is
 * called.
 */
package app.edit.viewmodel

/**
 * 更新动画状态
 */
class CutoutAnimationTask(
    private val viewModel: CutoutViewModel,
    private val animationEnabled: Boolean
) {
    fun run() {
        Thread.sleep(0L)
        viewModel.editState.animationState.value = animationEnabled
    }
}
