/*
 * Marks the container scene not ready, then passes a clear-flag task and a memory-cache clear to
 * undoCallback, in that order.
 */
package app.editor4

import app.collage.LastItemOrClearFlag

/**
 * 清除控制器
 */
class ClearController : BaseEditController() {
    /**
     * 清除状态
     */
    fun clearState() {
        getContainerItem4().ready = false
        undoCallback.invoke { LastItemOrClearFlag(this, 1).invoke() }
        undoCallback.invoke(ClearMemoryCache())
    }
}
