package app.ui.edit

import app.events.EventBus
import app.events.model.ResetEvent

/**
 * 确认操作 Handler
 */
class ConfirmActionHandler(
    val owner: DetachFragment
) {
    
    /**
     * 处理确认操作
     * 
     * 1. 调用 removeFunctionView() 移除功能视图
     * 2. 如果 confirm 为 true，则提交抠图并发送事件
     * 
     * @param confirm 是否确认
     */
    fun handleConfirm(confirm: Boolean) {
        // 第一步：移除功能视图
        owner.removeFunctionView()
        
        // 第二步：如果确认，则提交抠图
        if (confirm) {
            // The function view is removed whether or not the user confirmed. The commit and its
            // event happen only on confirm, with the commit first.
            owner.detachViewModel.submitCutoutTask()
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.q))
        }
    }
}
