/*
 * Applies a restored list of items to an AreaPlacementCalculator under its lock. It selects the
 * item at the given index and switches to edit mode when that index exists. An empty list changes
 * nothing and sends no notification.
 */
package app.ui.edit

import selective.EditMode
import sollelia.AreaPlacementCalculator
import kotlin.concurrent.withLock

class RestoredItemsHandler(
    val placementCalculator: AreaPlacementCalculator
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val restoredItems = arg1 as List<*>
        val index = arg2 as Int

        if (restoredItems.isNotEmpty()) {
            // 使用锁执行原子操作
            with(placementCalculator.lock) {
                withLock {
                    placementCalculator.items = placementCalculator.convertItems(restoredItems)

                    // 安全地获取 key 并重置选中状态
                    placementCalculator.currentKey = placementCalculator.items.getOrNull(index)?.key
                    // getOrNull gives a null key for an out-of-range index, so editing is cleared
                    // instead of throwing; for example, index 5 on three items leaves nothing
                    // selected.
                    placementCalculator.isEditing = placementCalculator.currentKey != null

                    // The instance notifier refreshes while the lock is held, but the static
                    // notifyChanged runs only after the lock is released.
                    placementCalculator.changeNotifier.refresh()

                    if (placementCalculator.currentKey != null) {
                        placementCalculator.editMode = EditMode.EDIT
                    }
                }
            }

            // 在锁外部发送通知
            AreaPlacementCalculator.notifyChanged()
        }
        return Unit
    }
}
