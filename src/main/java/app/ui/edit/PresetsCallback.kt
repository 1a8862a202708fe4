package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import animation.EmptyStateRunnable
import app.diff.ListDiffCallback
import app.itemtype.EditLevel
import logging.Logger2
import app.editor2.EditorManager
import app.makeup.state.CancelApplyRequest
import app.ui.PresetsManageFragment
import app.viewmodel3.PresetsManageViewModel

/**
 * type picks the host: 0 is AIRemoveFragment, 1 is RalriZaFragment, anything else is
 * PresetsManageFragment. The callback always returns Unit.
 */
class PresetsCallback(
    val fragment: Fragment,
    val type: Int
)
    : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any  {
        when (type) {
            0 -> {
                val host = fragment as AIRemoveFragment
                // value must be a View, or the cast throws. It is not used beyond that.
                value as View
                host.switchMode(1)
            }
            1 -> {
                val host = fragment as RalriZaFragment
                val data = value as CancelApplyRequest
                if (host.isSelectionAllowed) {
                    // Apply and cancel are checked separately, so if both are set, both run in
                    // that order. Both are skipped while downloading or busy.
                    if (data.apply && !host.isDownloading && !host.editViewModel.isBusy()) {
                        val sticker = EditorManager.get(host.getContext()).getCurrentImageSticker()
                        // Only Level2 with a current image sticker counts as serial. In that case
                        // sticker mode exits with false.
                        val endUpSerial = host.editLevel == EditLevel.Level2 && sticker != null
                        host.applyEditLevelChange(true, endUpSerial)
                        host.exitStickerMode(!endUpSerial)
                    }
                    if (data.cancel && !host.isDownloading && !host.editViewModel.isBusy()) {
                        host.applyEditLevelChange(false, false)
                        host.exitStickerMode(true)
                    }
                }
            }
            else -> {
                val host = fragment as PresetsManageFragment
                val result = value as PresetsManageViewModel.PresetRetrieveResult
                Logger2.log("PresetsManageFragment","presetRetrieveResult111")
                val adapter = host.presetsAdapter
                // With no adapter, the result is dropped.
                if (adapter != null) {
                    val oldItems = adapter.items
                    val newItems = result.presets as List<*>
                    // An empty adapter takes the list directly. Otherwise, a diff without move
                    // detection is dispatched before the list is replaced.
                    if (oldItems.isEmpty()) {
                        adapter.setNewList(newItems)
                    } else {
                        DiffUtil.calculateDiff(ListDiffCallback(oldItems, newItems), false).dispatchUpdatesTo(adapter)
                        adapter.setNewList(newItems)
                    }
                    if (newItems.isEmpty()) {
                        val presetsList: View? = host.binding.presetsList
                        // Posted on presetsList so the empty state runs after the current UI pass.
                        // It is skipped if the view is null.
                        presetsList?.post(EmptyStateRunnable(host, 1))
                    }
                }
            }
        }

        return Unit
    }
}
