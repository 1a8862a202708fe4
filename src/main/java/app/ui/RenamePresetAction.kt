/*
 * Handles a dialog confirmation by reading the text in the dialog's et_input field and, when it is
 * not empty, launching insertPresetInfo with the preset, that text and the index in the view
 * model's scope. The MaterialDialog passed to invoke is ignored, and the one given to the
 * constructor is used instead.
 */
package app.ui

import android.widget.EditText
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch
import app.viewmodel3.insertPresetInfo
import midaza.bodyeditor.faceapp.R

class RenamePresetAction(
    private val dialog: MaterialDialog,
    private val fragment: PresetsManageFragment,
    private val preset: PresetEntity,
    private val index: Int
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        val input = dialog.getCustomView().findViewById<EditText>(R.id.et_input)
        val text = input.text.toString()
        // Only emptiness is checked, so text made only of spaces is still passed on.
        if (text.isNotEmpty()) {
            val vm = fragment.presetsViewModel
            // Because the work runs in viewModelScope, it continues after the dialog closes and is
            // cancelled only when the view model is cleared.
            vm.viewModelScope.launch {
                vm.insertPresetInfo(preset, text, index)
            }
        }
    }
}
