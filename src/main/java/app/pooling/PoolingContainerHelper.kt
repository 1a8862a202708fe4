package app.pooling

import android.view.View
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease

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
        // The library's holder (PoolingContainerListenerHolder) is internal to it: it walks the
        // view tree and calls each view's listeners, last registered first.
        view.callPoolingContainerOnRelease()
    }

}
