/*
 * Routes one observed value into one of three fragments. A View switches AIRemoveFragment to mode
 * 1, and a CancelApplyRequest commits or cancels sticker mode in RalriZaFragment. A preset
 * retrieval result refreshes the PresetsManageFragment list and shows an empty-state view when no
 * presets remain.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import midaza.bodyeditor.faceapp.R
import app.diff.ListDiffCallback
import app.itemtype.EditLevel
import logging.Logger2
import app.editor2.EditorManager
import app.makeup.state.CancelApplyRequest
import app.ui.PresetsManageFragment
import app.viewmodel3.PresetsManageViewModel
import com.alnolix.midaza.databinding.FragmentPresetsManageBinding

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
                // A value that is not a View throws ClassCastException before the mode switch.
                value as View
                host.switchMode(1)
            }
            1 -> {
                val host = fragment as RalriZaFragment
                val data = value as CancelApplyRequest
                // Both actions are ignored while downloading or saving. If a request sets both
                // flags, apply runs first and cancel then exits sticker mode again.
                if (host.isSelectionAllowed) {
                    if (data.apply && !host.isDownloading && !host.editViewModel.saving) {
                        val sticker = EditorManager.getInstance(host.getContext()).getCurrentImageSticker()
                        // The commit ends with a serial step only at Level2 with a current
                        // sticker. For example, Level2 with no sticker passes false to
                        // exitStickerMode and true to the reset.
                        val endUpSerial = host.editLevel == EditLevel.Level2 && sticker != null
                        host.exitStickerMode(true, endUpSerial)
                        host.exitStickerModeReset(!endUpSerial)
                    }
                    if (data.cancel && !host.isDownloading && !host.editViewModel.saving) {
                        host.exitStickerMode(false, false)
                        host.exitStickerModeReset(true)
                    }
                }
            }
            else -> {
                val host = fragment as PresetsManageFragment
                val result = value as PresetsManageViewModel.PresetRetrieveResult
                Logger2.log("PresetsManageFragment","presetRetrieveResult111")
                val adapter = host.presetList
                // Without an adapter, the result is dropped.
                if (adapter != null) {
                    val oldItems = adapter.items
                    val newItems = result.presetItems
                    // An empty list is filled directly. Otherwise the computed diff is dispatched
                    // to the adapter before submitList sets the new items.
                    if (oldItems.isEmpty()) {
                        adapter.submitList(newItems)
                    } else {
                        DiffUtil.calculateDiff(ListDiffCallback(oldItems, newItems), false).dispatchUpdatesTo(adapter)
                        adapter.submitList(newItems)
                    }
                    if (newItems.isEmpty()) {
                        val presetsList: View? = (host.binding as FragmentPresetsManageBinding?)?.presetsList
                        // The state view is set in a runnable posted to the list view, so it runs
                        // later on that view's message queue; a null binding skips it.
                        presetsList?.post {
                            // Empty state: the adapter shows the "no presets" view in place of rows.
                            adapter.setStateViewLayout(presetsList.context, R.layout.no_face_presets)
                            adapter.isStateViewEnable = true
                        }
                    }
                }
            }
        }

        return Unit
    }
}
