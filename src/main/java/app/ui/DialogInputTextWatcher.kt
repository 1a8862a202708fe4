/*
 * Gates a MaterialDialog's POSITIVE action button on whether its input is empty, reacting in
 * onTextChanged alone.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import midaza.bodyeditor.faceapp.R

class DialogInputTextWatcher(private val dialog: MaterialDialog) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val btnPositive = dialog.getActionButton(WhichButton.POSITIVE)
        // Each change recomputes from the whole current text, so pasting "abc" enables the button
        // and clearing it disables it; isClickable and isEnabled are set together in both
        // branches.
        if (s.toString().length == 0) {
            btnPositive.isClickable = false
            btnPositive.isEnabled = false
            btnPositive.updateTextColor(ContextCompat.getColor(btnPositive.context, R.color.dialog_btn_black))
        } else {
            btnPositive.isClickable = true
            btnPositive.isEnabled = true
            btnPositive.updateTextColor(ContextCompat.getColor(btnPositive.context, R.color.dialog_btn_black))
        }


    }

    override fun afterTextChanged(s: Editable?) {

    }
}
