/*
 * Handles a tap on the blend-mode confirm control and drops any tap within 300 ms of the last
 * accepted one, using the shared TimingState.startTime. An accepted tap marks the fragment busy
 * and its view model as saving. It then either applies directly, or records a history step and
 * posts an apply event.
 */
package app.ui.edit

import android.content.Context
import android.view.View
import app.edit.viewmodel.SettingsViewModel
import app.editor2.EditorManager
import app.history.CommandHistoryManager
import graphics.item.BaseItem
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState

class DebouncedClickListener3(private val fragment: StickerBlendFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        var currentTimeMillis: Long = System.currentTimeMillis()
        // Math.abs lets a clock that moved backwards still count as elapsed time. For example,
        // taps at 1000 and 1250 ms: the second is ignored because 250 < 300.
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis
            var layerItem: BaseItem?
            val host = this.fragment
            host.setBusy(true)

            host.blendViewModel.saving = true
            val viewModel: SettingsViewModel = host.blendViewModel
            val context: Context = AppApplication.appContext!!
            val editorManager: EditorManager = EditorManager.getInstance(context)
            layerItem = editorManager.getSelectedItem()
            // The selected sticker already has the chosen blend mode
            if (
                layerItem is MaskStickerItem &&
                layerItem.blendMode == viewModel.selectedValue
            ) {

                viewModel.apply()
                return
            }
            // The step goes into the history before applyEvent is posted, and only when the blend
            // mode differs.
            CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.x)
            viewModel.applyEvent.postValue(true)
        }
    }
}
