/*
 * Saves a face preset from a dialog: the name typed into et_input is paired with a copy of the
 * repository's current strength values under a timestamp-based key, and the insert runs in the
 * view model's coroutine scope.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import android.view.View
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.FacePresetInsertCoroutine
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

// Saves the current face strength values as a preset named by the dialog input.
class PresetSaveListener(
    @JvmField val dialog: MaterialDialog,
    @JvmField val fragment: FaceAdjustFragment2
) : (MaterialDialog) -> Unit {
    override fun invoke(arg: MaterialDialog) {
        val editText = dialog.getCustomView().findViewById<View>(R.id.et_input) as EditText
        val name = editText.text.toString()
        // An empty name saves nothing and leaves scrollPosition alone; a non-empty name sets it to
        // 1 even when there are no strength values.
        if (name.length > 0) {
            val vm = fragment.faceDataViewModel
            val repo = FacePageInfoRepository.getInstance()
            val map = repo.nowFaceStrengthValue()
            if (map != null && map.isNotEmpty()) {
                // Each entry goes through copy() into a LinkedHashMap, which keeps the source
                // map's iteration order.
                val copied = LinkedHashMap<Int, ProgressValue>()
                for ((k, v) in map) {
                    copied.put(k, v.copy())
                }
                val preset = PresetEntity(
                    "preset_key_" + System.currentTimeMillis(),
                    name,
                    copied
                )
                vm.viewModelScope.launch {
                    FacePresetInsertCoroutine(vm, preset).insert()
                }
            }
            fragment.scrollPosition = 1
        }
    }
}
