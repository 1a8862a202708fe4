/*
 * Tells whether a dialog action area shows anything: true for any visible button, else a visible
 * checkbox prompt with non-blank text; false for a null layout.
 */
package app.dialog3

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import android.view.View

object DialogButtons {

    @JvmStatic
    fun hasVisibleButtons(buttonLayout: DialogActionButtonLayout?): Boolean {
        val layout = buttonLayout ?: return false
        if (layout.visibleButtons.isNotEmpty()) {
            return true
        }

        return layout.checkBoxPrompt.let { it.visibility == View.VISIBLE && it.text.trim().isNotBlank() }
    }
}
