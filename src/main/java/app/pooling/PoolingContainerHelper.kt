package app.pooling

import android.view.View
import androidx.core.view.allViews

/**
 * 视图池化容器辅助工具
 *
 * 通知视图树中每个视图上注册的 PoolingContainerListener 进行释放：
 * - 视图上没有监听器持有者时会创建并记录一个
 * - 倒序遍历监听器数组，让后注册的监听器先响应
 */
object PoolingContainerHelper {

    /**
     * Both tag ids come from the poolingcontainer library's resources, so holders stored by code
     * using the same ids are found here.
     */
    val listenerHolderTagId: Int = androidx.customview.poolingcontainer.R.id.pooling_container_listener_holder_tag
    val isPoolingContainerTagId: Int = androidx.customview.poolingcontainer.R.id.is_pooling_container_tag

    fun notifyViewsReleased(view: View) {
        // 遍历视图树，通知所有相关监听器
        view.allViews.forEach { currentView ->
            // 获取或创建监听器持有者
            val listeners = (currentView.getTag(listenerHolderTagId) as PoolingContainerListenerHolder?)?.listeners
                ?: PoolingContainerListenerHolder().also {
                    // A fresh holder has no listeners, so nothing fires for this view, but the
                    // empty holder stays attached as its tag.
                    currentView.setTag(listenerHolderTagId, it)
                }.listeners

            // 倒序遍历监听器数组，最后注册的监听器最先触发
            for (i in listeners.indices.reversed()) {
                listeners[i].onRelease()
            }
        }
    }

}
