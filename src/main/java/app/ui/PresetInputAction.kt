/*
 * Dialog callback that reads the text in the dialog's et_input field and passes it, with the
 * preset and position, to PresetsManageFragment.updatePresetInfo.
 */
package app.ui

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * Input action for preset modification dialogs.
 */
class PresetInputAction(
    private val dialog: MaterialDialog,
    private val fragment: PresetsManageFragment,
    private val preset: PresetEntity,
    private val position: Int
) : (MaterialDialog) -> Unit {

    /**
     * Reads from the captured dialog, not from the parameter. Empty input requests no update.
     */
    override fun invoke(dialogBuilder: MaterialDialog) {
        val customView = dialog.getCustomView()
        val editText = customView.findViewById<EditText>(R.id.et_input)
        val text = editText.text.toString()
        if (text.isNotEmpty()) {
            fragment.updatePresetInfo(text, preset, position)
        }
    }
}
