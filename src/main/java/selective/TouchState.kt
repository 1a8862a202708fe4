package selective

import kotlin.math.hypot

/**
 * 触摸状态管理类
 * 管理触摸事件的状态、手势识别标志和防抖参数
 */
class TouchState {
    // 主要状态
    var state: GestureState = GestureState.Idle

    var selected = false  // 当前项是否已选中
    var dragging = false  // 是否正在拖拽
    var moveExceeded = false  // 移动距离是否超过防抖阈值
    var startX = 0f  // 触摸起始 X（屏幕空间）
    var startY = 0f  // 触摸起始 Y（屏幕空间）

    // 长按相关
    var longPressed = false

    /** 取消长按的标志位。 */
    @Volatile
    var cancelled = false
    var scaled = false
    var rotated = false

    /**
     * Volatile so writes from one thread become visible to others without locking.
     */
    @Volatile
    var touchDown = false
    @Volatile
    var pendingRelease = false


    /** 重置所有状态标志到初始值 */
    fun reset() {
        state = GestureState.Idle
        selected = false
        dragging = false
        moveExceeded = false
        startX = 0f
        startY = 0f
        longPressed = false
        cancelled = false
        scaled = false
        rotated = false
        touchDown = false
        pendingRelease = false
    }

    /** 触摸释放入口：若触摸点仍按下则延迟释放，否则立刻 reset */
    fun onTouchRelease() {
        // While a pointer is still down, only pendingRelease is set and the other flags stay
        // intact until reset.
        if (touchDown) {
            if (touchDown) {
                // 仍有触摸点存在，延迟释放
                pendingRelease = true
            }
        } else {
            reset()
        }
    }

    /**
     * 检查移动距离是否超过防抖阈值
     * @param x 当前 X 坐标
     * @param y 当前 Y 坐标
     * @param slop 防抖阈值
     * @return 是否已超过阈值
     */
    fun checkMoved(x: Float, y: Float, slop: Float): Boolean {
        // Latches: once exceeded it stays true until reset. Start (0,0), point (3,4), slop 5 gives
        // distance 5, so true.
        if (!moveExceeded) {
            moveExceeded = hypot((x - startX).toDouble(), (y - startY).toDouble()).toFloat() >= slop
        }
        return moveExceeded
    }

}
