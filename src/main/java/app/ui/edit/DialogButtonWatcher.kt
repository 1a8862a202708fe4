/*
 * Keeps the dialog's action button at index 1 enabled and dark only while the watched text is
 * non-empty, and greys and disables it otherwise; the check reruns on every text change, so the
 * button always follows the current contents.
 */
package app.ui.edit

import geometry.GeometryUtils
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import midaza.bodyeditor.faceapp.R

class DialogButtonWatcher(private val dialog: MaterialDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val button = GeometryUtils.getActionButton(dialog, 1)
        // Only a truly empty string disables it, so a single space already enables the button.
        if ("" == s.toString()) {
            button.isClickable = false
            button.isEnabled = false
            button.updateTextColor(ContextCompat.getColor(button.context, R.color.dialog_btn_gray))
        } else {
            button.isClickable = true
            button.isEnabled = true
            button.updateTextColor(ContextCompat.getColor(button.context, R.color.dialog_btn_black))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
