/*
 * Routes one callback payload to one of five edit screens, with the integer mode choosing how
 * target and payload are cast. Mode 0 opens the AI-removal softness panel, 1 applies a body-adjust
 * node, 2 toggles eye-light comparison and 3 toggles blush contour. Every other mode handles
 * selective-adjust mask events. That branch keeps the controller's selectiveMasks array, its
 * currentMaskId and the adjust layer in step, replacing the array with a resized copy on each add
 * or remove. Mode 0 debounces through the global TimingState.startTime.
 */
package app.ui.edit

import app.compare.CompareMode
import logging.Logger2
import android.graphics.PointF
import android.view.View
import app.adjust2.SelectiveMask
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust
import app.collections.ListUtils2
import app.edit.viewmodel.AIRemoveViewModel
import app.edit.viewmodel.AreaEditViewModel
import app.edit.viewmodel.BaseEditViewModel2
import app.edit.viewmodel.MakeupViewModel2
import app.editor.EventLogger
import app.editor3.LayerItemUtil
import app.editor4.RemoveItemById
import app.events.EventBus
import app.events.model.MaskVisibilityEvent
import app.material.MaterialDataItem
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/**
 * The target is held as Any so one class can serve every mode. The mode is fixed at construction,
 * so each instance only drives one screen.
 */
class TouchActionDispatcher(
    val target: Any,
    val mode: Int
) : (Any?) -> Unit {

    /**
     * The casts are checked only when they run, so a target or payload of the wrong type for the
     * mode throws ClassCastException. Any mode other than 0 to 3 is treated as selective adjust.
     */
    override fun invoke(eventData: Any?) {
        when (mode) {
            0 -> {
                val aiRemoveFragment = target as AIRemoveFragment
                val view = eventData as View

                val currentTime = System.currentTimeMillis()
                // This is the absolute gap since the last accepted tap. For example, a last tap at
                // 10000 ms and a new one at 10250 ms give 250, which is under 300, so the tap is
                // dropped.
                val timeDiff = Math.abs(currentTime - TimingState.startTime)

                // 防抖处理 - 300ms间隔
                if (timeDiff < 300L) return

                // The stamp is written only after the debounce passes, so dropped taps do not
                // extend the window. It is written before the loading check, so a tap swallowed by
                // loading still starts a new 300 ms window.
                TimingState.startTime = currentTime

                // 检查是否处于加载状态
                if (aiRemoveFragment.isLoadingShown()) return

                // Brushing is switched off and the panels are reset before the softness panel is
                // shown.
                aiRemoveFragment.isBrushActive = false
                aiRemoveFragment.resetPanels()

                // 更新柔和度值
                val softness = AIRemoveViewModel.imageCloneProperty().pivotY * 100
                app.belleria.EditBottomState.belleRiaTransaction.getSeekBar().setProgress(softness)

                // The panel is shown last, after the seek bar already holds the current softness.
                aiRemoveFragment.binding.patchSoftnessLayout.let { aiRemoveFragment.showPanel(it) }
            }

            1 -> {
                val bodyManualAdjustFragment = target as BodyManualAdjustFragment
                val nodeItem = eventData as BaseEditViewModel2.DefaultNodeItem

                // Events are ignored while the scope view model is saving, before any touch state
                // changes.
                if (bodyManualAdjustFragment.scopeViewModel.saving) return

                // GL drawing and touch are enabled and this fragment becomes the touch listener,
                // so canvas gestures reach it once a node is picked.
                val touchManager = GLTouchManager.getInstance()
                touchManager.setDrawableEnabled(true)
                touchManager.setTouchEnabled(true)
                touchManager.setTouchListener(bodyManualAdjustFragment)

                // The node item must be a BottomItemNodeBodyAdjust. The item node is applied
                // first, then the reshape node.
                val menuItem = nodeItem.item as BottomItemNodeBodyAdjust
                // 应用配置
                bodyManualAdjustFragment.applyItemNode(menuItem)
                bodyManualAdjustFragment.applyReshapeNode(menuItem)

                // 在列表上投递后续处理
                bodyManualAdjustFragment.binding.rvItemList.post(com.adjust.sdk.BottomAdjustRunnable(bodyManualAdjustFragment, 2))
                // The flag is set synchronously, so it is already true when the runnable posted to
                // the list runs on a later looper pass.
                bodyManualAdjustFragment.itemApplied = true
            }

            2 -> {
                val eyeLipstickBottomFragment = target as EyeLightListFragment
                val isEyeShape = eventData as Boolean?

                if (!eyeLipstickBottomFragment.isReady() || eyeLipstickBottomFragment.pendingScroll) return

                // This is reached only when the list is ready and no scroll is pending; otherwise
                // the toggle is dropped without touching compare state.
                val makeupViewModel = eyeLipstickBottomFragment.compareViewModel
                // The flag is forced non-null and drives the compare state first. Then a true flag
                // selects item id 0 on the makeup event bus, and false clears the selection.
                makeupViewModel.onCompareChanged(isEyeShape!!)

                if (isEyeShape) {
                    eyeLipstickBottomFragment.getMakeupViewModel().eventBus.selectItem(0L)
                } else {
                    eyeLipstickBottomFragment.getMakeupViewModel().eventBus.clearSelection()
                }
            }

            3 -> {
                val blushFragment = target as BlushFragment
                // A null payload returns before the readiness check, and hasContour is written
                // only once the fragment is ready.
                val showContour = eventData as Boolean? ?: return

                if (!blushFragment.isReady()) return

                blushFragment.hasContour = showContour

                if (showContour) {
                    // Showing the contour closes any open panel and asks for the menu with compare
                    // plus undo and redo.
                    blushFragment.closePanelIfOpen()
                    // 请求对比与撤销重做菜单
                    blushFragment.getImageEditingViewModel().requestMenuEvent(
                        CompareMode.CompareAndUndoRedo
                    )
                } else {
                    // 取当前选中的素材
                    val adapter = blushFragment.adapter
                    val selectedPosition = adapter.selectedPosition
                    // Only a position in 0..itemCount reaches the list lookup. A position outside
                    // that range, such as -1, gives null directly and skips the compare and unlock
                    // calls.
                    val selectedItem = if (selectedPosition in 0..adapter.itemCount) {
                        ListUtils2.getOrNull(selectedPosition, adapter.items)
                    } else {
                        null
                    }

                    // The blush overlay is refreshed after this block whether or not an item was
                    // found.
                    selectedItem?.let { item ->
                        blushFragment.updateCompareMode(item)
                        // The unlock check receives the item's unlock type and the fixed tag
                        // "blush".
                        blushFragment.applyUnlock(
                            item.getUnlockType(),
                            "blush"
                        )
                    }

                    // 更新腮红遮罩
                    blushFragment.refreshBlushOverlay()
                }
            }

            else -> {
                val selectiveAdjustFragment = target as SelectiveAdjustFragment
                val event = eventData as AreaEditViewModel.TouchEvent

                // Events tagged for other screens are ignored, and so are all events while the
                // adjust view model is saving.
                if (event.tag != "Selective") return

                // 检查加载状态
                if (selectiveAdjustFragment.getAdjustViewModel().saving) return

                when (event.code) {
                    AreaEditViewModel.TouchEvent.EventCode.TOUCH -> {
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:TOUCH")
                        // A canvas touch hides the bottom layout; nothing in this branch shows it
                        // again.
                        selectiveAdjustFragment.setBottomLayoutVisible(false)
                    }

                    // ADD changes no masks. It only resets the selected items and refreshes the
                    // menu.
                    AreaEditViewModel.TouchEvent.EventCode.ADD -> {
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:ADD")
                        // 重置选定项目
                        selectiveAdjustFragment.getAdjustViewModel().resetSelectiveItems()
                        // 刷新菜单
                        selectiveAdjustFragment.refreshMenu()
                    }

                    AreaEditViewModel.TouchEvent.EventCode.REMOVE -> {
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:REMOVE removeId:${event.removeId} selectId:${event.operationId}")

                        // 移除选定的遮罩
                        val controller = selectiveAdjustFragment.getAdjustViewModel().selectiveController
                        // Layer visibility is synced before the array changes, as in INSERT and
                        // UPDATE.
                        LayerItemUtil.syncAdjustLayerVisibility(controller.layerProvider.getLayer())
                        val property = controller.selectiveProperty
                        // A removeId with no matching mask leaves the array as it is. The
                        // currentMaskId check and the reselection below still run.
                        val index = property.indexOfSelectiveMask(event.removeId)
                        if (index >= 0) {
                            val masks = property.selectiveMasks
                            // Removing the only mask sets the array to null instead of an empty
                            // array. INSERT handles this through its size fallback of 0.
                            if (masks.size == 1) {
                                property.selectiveMasks = null
                            } else {
                                // This builds a copy one slot shorter that skips the index. For
                                // example, with 3 masks and index 1, masks[0] goes to slot 0, then
                                // masks[2] goes to slot 1.
                                val newMasks = arrayOfNulls<SelectiveMask>(masks.size - 1)
                                // At index 0 there is nothing before the removed mask, so the
                                // leading copy is skipped.
                                if (index > 0) {
                                    System.arraycopy(masks, 0, newMasks, 0, index)
                                }
                                // At the last index the trailing length masks.size - index - 1
                                // would be 0, so that copy is skipped.
                                if (index < masks.size - 1) {
                                    System.arraycopy(masks, index + 1, newMasks, index, masks.size - index - 1)
                                }
                                property.selectiveMasks = newMasks
                            }
                        }
                        // currentMaskId is reset to 0 when the removed mask was the current one,
                        // so it does not keep the id of a mask that is gone.
                        if (controller.currentMaskId == event.removeId) {
                            controller.currentMaskId = 0L
                        }

                        // A positive operationId names the mask to select next; zero or a negative
                        // value clears the selection.
                        if (event.operationId > 0) {
                            // 选定特定项目
                            selectiveAdjustFragment.getAdjustViewModel().selectItem(event.operationId)
                        } else {
                            // 重置选定项目
                            selectiveAdjustFragment.getAdjustViewModel().resetSelectiveItems()
                        }
                        // 刷新菜单
                        selectiveAdjustFragment.refreshMenu()
                    }

                    AreaEditViewModel.TouchEvent.EventCode.ERROR -> {
                        // ERROR is only logged; no mask, selection or menu state changes.
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:ERROR")
                    }

                    AreaEditViewModel.TouchEvent.EventCode.INSERT -> {
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:INSERT operationId:${event.operationId}")

                        // 添加新的选定遮罩
                        val controller = selectiveAdjustFragment.getAdjustViewModel().selectiveController
                        // The new mask starts with a zeroed center point. Its time then serves as
                        // the key for lookup, selection and currentMaskId.
                        val newMask = SelectiveMask(event.operationId)
                        newMask.center = PointF()
                        val key = newMask.time
                        Logger2.log(4, "SelectiveAdjustController", "addSelectiveItem key:$key")
                        val imageContainer = controller.layerProvider
                        LayerItemUtil.syncAdjustLayerVisibility(imageContainer.getLayer())
                        val property = controller.selectiveProperty
                        // A mask already stored under this key is replaced at the same index,
                        // which keeps the array length and order.
                        val index = property.indexOfSelectiveMask(newMask.time)
                        if (index >= 0) {
                            // 已存在则替换
                            property.selectiveMasks[index] = newMask
                        } else {
                            // 否则追加到末尾
                            val masks = property.selectiveMasks
                            // A null array counts as size 0, so the first mask creates a one-slot
                            // array. Otherwise, for example, 2 masks grow to 3 with the new one at
                            // index 2.
                            val size = masks?.size ?: 0
                            val newMasks = arrayOfNulls<SelectiveMask>(size + 1)
                            if (size > 0) {
                                System.arraycopy(masks, 0, newMasks, 0, size)
                            }
                            newMasks[size] = newMask
                            property.selectiveMasks = newMasks
                        }
                        // Selection and currentMaskId are set before the layer is processed and
                        // the mask-visible event is posted.
                        controller.selectiveProperty.select(key, "Selective")
                        controller.currentMaskId = key
                        // processAdjustLayer receives the flags true and false, the same pair that
                        // is used after UPDATE.
                        LayerItemUtil.processAdjustLayer(imageContainer.getLayer(), true, false)

                        // 广播遮罩显示事件
                        EventBus.getInstance().post(MaskVisibilityEvent(true))

                        // 刷新菜单
                        selectiveAdjustFragment.refreshMenu()
                    }

                    // SWITCH only changes the selection and refreshes the menu; the mask array is
                    // left untouched.
                    AreaEditViewModel.TouchEvent.EventCode.SWITCH -> {
                        Logger2.log(4, "SelectiveAdjustFragment", "EventCode:SWITCH operationId:${event.operationId}")

                        // 选定特定项目
                        selectiveAdjustFragment.getAdjustViewModel().selectItem(event.operationId)

                        // 刷新菜单
                        selectiveAdjustFragment.refreshMenu()
                    }
                    // UPDATE edits an existing mask in place. A null payload, or an operationId
                    // with no mask, returns before any state changes.
                    AreaEditViewModel.TouchEvent.EventCode.UPDATE -> {
                        // 获取更新数据，如果为空则返回
                        val updateData = event.updateData ?: return

                        // 获取选择性调整视图模型
                        val adjustViewModel = selectiveAdjustFragment.getAdjustViewModel()
                        // 从更新数据中获取中心点坐标、羽化和翻转状态
                        val pointF = updateData.center
                        val feather = updateData.feather
                        val isFlipped = updateData.flipped
                        val isRemove = updateData.remove

                        // 获取选择性控制器和图像容器
                        val controller = adjustViewModel.selectiveController
                        val imageContainer = controller.layerProvider

                        // 获取选择性属性并查找给定操作ID的遮罩
                        val property = controller.selectiveProperty
                        val index = property.indexOfSelectiveMask(event.operationId)
                        val mask = if (index >= 0) property.selectiveMasks[index] else null

                        // 如果遮罩为空则返回
                        if (mask == null) return

                        // 获取遮罩的中心点
                        val point = mask.center
                        // 记录当前选中的遮罩
                        controller.currentMaskId = mask.time

                        // The mask becomes current even when isRemove is set, and visibility is
                        // synced before its fields change.
                        LayerItemUtil.syncAdjustLayerVisibility(imageContainer.getLayer())

                        // 根据操作类型更新遮罩参数
                        if (isRemove) {
                            // 更新位置和羽化
                            point.set(pointF.x, pointF.y)
                            // Both branches write the center through the mask's existing PointF
                            // object and copy the feather. Only the other branch also copies the
                            // flipped state.
                            mask.feather = feather

                            // With isRemove the mask is not removed here. Instead, a
                            // RemoveItemById for this controller and operationId is handed to the
                            // controller's undoCallback.
                            controller.undoCallback.invoke(RemoveItemById(controller, event.operationId) as () -> Unit)
                        } else {
                            // 更新位置、羽化和翻转状态
                            point.set(pointF.x, pointF.y)
                            mask.feather = feather
                            mask.flipped2 = isFlipped
                        }

                        // 处理调整图层以应用更改
                        LayerItemUtil.processAdjustLayer(imageContainer.getLayer(), true, false)

                        // This runs only for a found mask, after the layer has been processed; the
                        // early returns above skip it.
                        EventLogger.dispatch(true, EventBus.getInstance())
                    }
                    // NONE is accepted and ignored.
                    AreaEditViewModel.TouchEvent.EventCode.NONE -> {}
                }
            }
        }
    }
}
