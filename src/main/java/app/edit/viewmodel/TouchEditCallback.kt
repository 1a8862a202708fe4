/*
 * Turns sticker editor callbacks into EditTask objects posted to TouchEditViewModel, with each
 * callback mapped to one Kind. Callbacks that refer to a keyframe get its index from indexResolver
 * against the repository's current data. convert maps a key to the most recently updated stored
 * record with the same item id.
 */
package app.edit.viewmodel

import android.graphics.PointF
import data.ItemIdFilter
import record.ItemRecord
import selective.SelectiveItemKey
import ui.listener.StickerCallback
import viewmodel.TouchEditViewModel.EditTask
import viewmodel.TouchEditViewModel.Kind

class TouchEditCallback(
    val viewModel: TouchEditViewModel
) : StickerCallback {

    /**
     * onAdd posts a SWITCH task whose keyframe index is resolved from text.
     */
    override fun onAdd(text: Long, part: String) {
        TouchEditViewModel.postEditTask(
            viewModel,
            EditTask(
                kind = Kind.SWITCH,
                selectedId = part,
                keyframeId = viewModel.indexResolver.indexOf(viewModel.itemRepository.currentData(), text),
                animationType = text
            )
        )
    }

    override fun onRemove(editingType: String) {
        TouchEditViewModel.postEditTask(
            viewModel,
            EditTask(
                kind = Kind.TOUCH,
                selectedId = editingType
            )
        )
    }

    /**
     * Only the Area and Selective types are searched. Any other type, no matching record, or a
     * winning id of zero or below gives null.
     */
    override fun convert(removeKey: SelectiveItemKey): SelectiveItemKey? {
        val repository = viewModel.itemRepository
        val type = removeKey.editingType
        val itemId = removeKey.itemId
        val items = when (type) {
            "Area" -> repository.currentItems().areaItems
            "Selective" -> repository.currentItems().selectiveItems
            else -> null
        } ?: emptyArray<ItemRecord>()
        // The most recently updated matching item wins
        val latest = items.asSequence()
            .filter(ItemIdFilter(itemId))
            .maxByOrNull { it.updateTime }
        // With two matches whose updateTime is 5 and 9 and whose ids are 3 and 7, id 7 wins and
        // the key becomes (type, 7).
        return (latest?.id ?: -1L).takeIf { it > 0L }?.let { targetId ->
            SelectiveItemKey(type, targetId)
        }
    }

    /**
     * This task always targets Selective with keyframe 2, and timeFactor is passed as the keyframe
     * count.
     */
    override fun onUpdateTime(timeFactor: Int, text: Long) {
        TouchEditViewModel.postEditTask(
            viewModel,
            EditTask(
                kind = Kind.INSERT,
                selectedId = "Selective",
                keyframeId = 2,
                animationType = text,
                keyframeCount = timeFactor
            )
        )
    }

    /**
     * The point is copied into a new PointF, so later changes the caller makes to convertTime do
     * not alter the queued task.
     */
    override fun onDraw(editingType: String, animationType: Long, convertTime: PointF, eventTime: Float, leftPressed: Boolean, rightPressed: Boolean) {
        TouchEditViewModel.postEditTask(
            viewModel,
            EditTask(
                kind = Kind.UPDATE,
                selectedId = editingType,
                animationType = animationType,
                settings = EditTask.Payload(
                    PointF(convertTime.x, convertTime.y),
                    eventTime,
                    leftPressed,
                    rightPressed
                )
            )
        )
    }

    override fun onRange(x: Int, point: String, convertTime: Long, type: Long) {
        // A positive type posts REMOVE with the resolved keyframe index, the times and the count.
        // Zero or below posts ADD carrying only point.
        if (type > 0) {
            TouchEditViewModel.postEditTask(
                viewModel,
                EditTask(
                    kind = Kind.REMOVE,
                    selectedId = point,
                    keyframeId = viewModel.indexResolver.indexOf(viewModel.itemRepository.currentData(), type),
                    animationType = type,
                    convertTime = convertTime,
                    keyframeCount = x
                )
            )
        } else {
            TouchEditViewModel.postEditTask(
                viewModel,
                EditTask(
                    kind = Kind.ADD,
                    selectedId = point
                )
            )
        }
    }

    /**
     * Clearing posts FIXED_AREA_DRAG, always for the Area type.
     */
    override fun onClear() {
        TouchEditViewModel.postEditTask(
            viewModel,
            EditTask(
                kind = Kind.FIXED_AREA_DRAG,
                selectedId = "Area"
            )
        )
    }
}
