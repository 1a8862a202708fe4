/*
 * Connects the editor's history managers to preview rendering. releaseAll wipes the history
 * managers, and updateContainerItem carries the live pan and zoom from one history state to
 * another across an aspect-ratio change. The render methods first copy the current container
 * transform into a state's scene and then pass it to EditorManager.render. Both render methods are
 * synchronized on this object, so renders from different threads run one after another.
 */
package app.editor

import app.callback.RenderCallback
import app.container.ContainerMatrixState
import app.data2.ItemState
import app.editor2.EditorManager
import app.events.EventBus
import app.history.BodyHistoricalManager
import app.history.CommandHistoryManager
import app.history.ReshapeHistoryManager
import app.history.RetouchHistoryManager
import app.history.UndoRedoController
import logging.Logger2
import app.message.AspectRatioEvent
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper

/**
 * ItemRenderer - 渲染器单例
 */
object ItemRenderer {
    /**
     * Both fields are resolved once, when this object is first initialised.
     */
    private val renderer: EditorManager = EditorManager.getInstance(AppApplication.appContext)

    private val canvasState: CommandHistoryManager = CommandHistoryManager.HOLDER.instance

    /**
     * 重置各历史记录管理器
     */
    fun releaseAll() {
        CommandHistoryManager.HOLDER.instance.history.clear()
        RetouchHistoryManager.INSTANCE_HOLDER.getInstance().resetAll()
        ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().clearSteps()
        BodyHistoricalManager.instanceProvider.getInstance().clear()
        UndoRedoController.HOLDER.getInstance5().clearSession()
    }

    /**
     * 更新容器项变换，平衡新容器状态
     * 综合旧/新状态计算目标变换
     */
    fun updateContainerItem(srcContainerItem: ItemState, dstContainerItem: ItemState) {
        Logger2.debug("updateContainerItem", "srcGraphicsStep = ${srcContainerItem.containerItem.aspect};dstGraphicsStep = ${dstContainerItem.containerItem.aspect}")

        // The order matters: the source must hold the live transform before
        // calculateTargetAlignment reads it, and the destination is written only from that result.
        val containerItem = EditorManager.getInstance(AppApplication.appContext).containerItem
        // 第1步: 将当前容器变换同步到源项
        srcContainerItem.containerItem.setTransform(containerItem.pivotX, containerItem.pivotY, containerItem.scale)

        // 第2步: 计算目标变换 (跨比例处理)
        val target = GraphicsAlignmentCalculator.calculateTargetAlignment(srcContainerItem.containerItem, dstContainerItem.containerItem)

        // 发射对齐后事件
        if (target.second) {
            // The event is posted only when the calculation reports true, which leaves out the
            // early exits for an unknown image size, no zoom or an unchanged ratio.
            EventBus.getInstance().post(AspectRatioEvent(dstContainerItem.containerItem.aspect, 6))
        }

        // 第3步: 应用变换到目标项
        val tp = target.first
        dstContainerItem.containerItem.setTransform(tp.tx, tp.ty, tp.scale)

        // 更新矩阵状态
        ContainerMatrixState.setContainerProperty(tp.tx, tp.ty, tp.scale)
        // The result also becomes the live container transform, so later alignments read a matrix
        // that matches the destination state.
        ContainerMatrixState.refreshContainerMatrix()
    }

    /**
     * 渲染给定项到预览区域
     */
    @Synchronized
    fun renderItem(itemState: ItemState?, callback: RenderCallback?) {
        // A null state returns before rendering, so the callback is never invoked in that case.
        if (itemState == null) return

        val container = itemState.containerItem
        if (container != null) {
            // The live container transform is copied into the state's scene so that the history
            // step renders with the current pan and zoom.
            container.scale = ContainerHelper.getContainerItem2().scale
            container.pivotX = ContainerHelper.getContainerItem2().pivotX
            container.pivotY = ContainerHelper.getContainerItem2().pivotY
        }
        renderer.render(AppApplication.appContext, itemState.containerItem, callback)
    }

    /**
     * 渲染历史记录中的最后一个项
     */
    @Synchronized
    fun renderLastItem(callback: RenderCallback?) {
        val allItems = canvasState.history.steps
        // An empty history yields null, and renderItem then returns without rendering or calling
        // back.
        val itemState: ItemState? = if (allItems.isNotEmpty()) {
            val lastIndex = allItems.size - 1
            if (lastIndex >= 0 && lastIndex < allItems.size) {
                allItems[lastIndex]
            } else {
                null
            }
        } else {
            null
        }
        renderItem(itemState, callback)
    }
}
