/*
 * Turns the positive button of a Material dialog on only while the watched text is non-empty, so
 * the dialog cannot be confirmed with blank input.
 */
package app.settings2

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import midaza.bodyeditor.faceapp.R

class DialogTextWatcher(private val dialog: MaterialDialog) : TextWatcher{
    /**
     * Only onTextChanged reacts to edits; this callback and afterTextChanged are left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val actionButton = dialog.getActionButton(WhichButton.POSITIVE)
        // Kotlin's toString on a null CharSequence gives the text "null", so a null argument
        // counts as non-empty and turns the button on.
        if (s.toString().isEmpty()){
            actionButton.isClickable = false
            actionButton.isEnabled = false
            // Both branches set the same colour, so the states differ only by the enabled and
            // clickable flags.
            actionButton.updateTextColor(ContextCompat.getColor(actionButton.context, R.color.dialog_btn_black))
        } else {
            actionButton.isClickable = true
            actionButton.isEnabled = true
            actionButton.updateTextColor(ContextCompat.getColor(actionButton.context, R.color.dialog_btn_black))
        }

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
