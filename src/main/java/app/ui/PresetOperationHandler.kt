/*
 * Carries out menu operations on one preset in the presets management screen. Operation 1 opens a
 * rename dialog, and operation 2 opens a copy dialog once a limit check passes. Operation 3
 * schedules PresetPostTask 250 ms later through presetsMediator, and any other code does nothing.
 * Both input dialogs are MaterialDialogs placed by setupDialogPosition. Their text field is
 * prefilled and focused after show. The positive button's click action object receives the dialog,
 * the fragment, the preset and its list index.
 */
package app.ui

import android.text.Editable
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.image.DisplayUtils
import app.keyboard.prefs.KeyboardHeight
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class PresetOperationHandler(
    private val fragment: PresetsManageFragment
) {

    fun onOperationItemClick(index: Int, item: PresetEntity, operation: Int) {
        if (operation == 1) {
            val materialDialogBuilder = MaterialDialog(fragment.getHostActivity())
            // The dialog's window is placed before show is called.
            setupDialogPosition(materialDialogBuilder)
            materialDialogBuilder.cornerRadius(res = R.dimen.dp_8)
            materialDialogBuilder.title(R.string.face_preset_rename)
            materialDialogBuilder.customView(R.layout.layout_dialog_face_preset_edit_input, scrollable = true)
            val actionButton = materialDialogBuilder.getActionButton(WhichButton.POSITIVE)
            actionButton.updateTextColor(ContextCompat.getColor(actionButton.context, R.color.dialog_btn_black))
            val actionButton2 = materialDialogBuilder.getActionButton(WhichButton.NEGATIVE)
            actionButton2.updateTextColor(ContextCompat.getColor(actionButton2.context, R.color.dialog_btn_gray))
            materialDialogBuilder.negativeButton(R.string.cancel)
            materialDialogBuilder.positiveButton(R.string.sure, click = PresetInputAction(materialDialogBuilder, fragment, item, index))
            // With cancelable set to false, only the two buttons close the dialog. lifecycleOwner
            // ties the dialog to the fragment's lifecycle so it does not outlive it.
            materialDialogBuilder.cancelable(false)
            materialDialogBuilder.lifecycleOwner(fragment)
            materialDialogBuilder.show()
            // The input field is filled only after the dialog has been shown.
            showEditPresetInput(materialDialogBuilder, item)
            return
        }
        if (operation == 2) {
            // The limit check runs in a coroutine in the fragment's lifecycleScope, so the copy
            // dialog is built only after the check returns. If the fragment is destroyed first,
            // the coroutine is cancelled.
            fragment.lifecycleScope.launch {
                // When the limit is reached, only an informational dialog with an OK button
                // appears, and return@launch ends the coroutine before any copy dialog is created.
                if (fragment.getPresetsViewModel().checkPresetLimitReached()) {
                    val materialDialogBuilder2 = MaterialDialog(fragment.getHostActivity())
                    materialDialogBuilder2.cornerRadius(res = R.dimen.dp_8)
                    materialDialogBuilder2.message(R.string.face_presets_limit_detail)
                    materialDialogBuilder2.positiveButton(R.string.ok)
                    materialDialogBuilder2.cancelable(false)
                    materialDialogBuilder2.lifecycleOwner(fragment)
                    materialDialogBuilder2.show()
                    return@launch
                }
                val materialDialogBuilder3 = MaterialDialog(fragment.getHostActivity())
                setupDialogPosition(materialDialogBuilder3)
                materialDialogBuilder3.cornerRadius(res = R.dimen.dp_8)
                materialDialogBuilder3.title(R.string.face_preset_copy)
                materialDialogBuilder3.customView(R.layout.layout_dialog_face_preset_copy_input, scrollable = true)
                val actionButton3 = materialDialogBuilder3.getActionButton(WhichButton.POSITIVE)
                actionButton3.updateTextColor(ContextCompat.getColor(actionButton3.context, R.color.dialog_btn_black))
                val actionButton4 = materialDialogBuilder3.getActionButton(WhichButton.NEGATIVE)
                actionButton4.updateTextColor(ContextCompat.getColor(actionButton4.context, R.color.dialog_btn_gray))
                materialDialogBuilder3.negativeButton(R.string.cancel)
                materialDialogBuilder3.positiveButton(R.string.sure, click = RenamePresetAction(materialDialogBuilder3, fragment, item, index))
                materialDialogBuilder3.cancelable(false)
                materialDialogBuilder3.lifecycleOwner(fragment)
                materialDialogBuilder3.show()
                val et = materialDialogBuilder3.getCustomView().findViewById(R.id.et_input) as EditText
                // The copy name is the original name, a single space and the localized copy
                // suffix. For example, a preset named "Smile" is prefilled as "Smile" followed by
                // a space and that suffix.
                val copyName = "${item.name} ${fragment.resources.getString(R.string.face_presets_input_copy)}"
                et.setText(Editable.Factory.getInstance().newEditable(copyName))
                et.isFocusable = true
                et.isFocusableInTouchMode = true
                et.requestFocus()
                et.addTextChangedListener(DialogInputTextWatcher(materialDialogBuilder3))
            }
            return
        }
        if (operation == 3) {
            val r = PresetPostTask(fragment, item, index)
            // When presetsMediator is null the safe call skips scheduling, so the operation is
            // silently dropped.
            fragment.presetsMediator?.postDelayed(r, 250L)
        }
    }

    private fun setupDialogPosition(d: MaterialDialog) {
        // Window adjustments are skipped when the dialog has no window.
        val window = d.window
        if (window != null) {
            window.setGravity(48)
            val attributes = window.attributes
            // Places the dialog halfway through the screen height left over after the keyboard
            // height and a 200 dp allowance. For example, a 2000 px screen, an 800 px keyboard and
            // 200 dp at density 3 (600 px) give (2000 - 800 - 600) / 2 = 300. If the keyboard and
            // the allowance together exceed the screen height, the value is negative.
            attributes.y = (DisplayUtils.getScreenHeight(fragment.activity) - KeyboardHeight.getKeyboardHeight(fragment.activity) - DisplayUtils.dpToPx(fragment.activity, 200.0f)) / 2
            window.attributes = attributes
        }
    }

    /**
     * Prefills the rename field with the current preset name and focuses it. The watcher is added
     * after the text is set, so this initial fill does not reach the watcher.
     */
    private fun showEditPresetInput(materialDialogBuilder: MaterialDialog, item: PresetEntity) {
        val et = materialDialogBuilder.getCustomView().findViewById(R.id.et_input) as EditText
        et.setText(Editable.Factory.getInstance().newEditable(item.name))
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
        et.addTextChangedListener(DialogConfirmTextWatcher(materialDialogBuilder))
    }
}
