package app.editor4

import kotlin.jvm.internal.Ref


/**
 * 设置模式6动作
 * @param startX 开始X坐标
 * @param startY 开始Y坐标
 * @param nowX 当前X坐标
 * @param nowY 当前Y坐标
 * @param radiusRef 半径引用
 * @param addToHistory 是否添加到历史
 */
class SetModeSixAction(
    private val owner: ReshapeController,
    private val startX: Float,
    private val startY: Float,
    private val nowX: Float,
    private val nowY: Float,
    private val radiusRef: Ref.FloatRef,
    private val addToHistory: Boolean,
) : () -> Unit {

    /**
     * Nothing happens without a current item and border. Otherwise this sets reshape type 6 with
     * the drag points and radius, resets bloat scale to 0, and turns useInput off.
     */
    override fun invoke() {
        owner.getCurrentItem()?.border?.let { reshape ->
            reshape.reshapeType = 6
            reshape.setStartPoint(startX, startY)
            reshape.setNowPoint(nowX, nowY)
            reshape.radius = radiusRef.element
            reshape.setBloatScale(0f)
            reshape.useInput = false
            reshape.setAddToHistory(addToHistory)
        }
    }
}
