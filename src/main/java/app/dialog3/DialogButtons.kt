package app.dialog3

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import com.google.firebase.storage.a0_2

object DialogButtons {

    @JvmStatic
    fun hasVisibleButtons(buttonLayout: DialogActionButtonLayout?): Boolean {
        // A null layout has no buttons; otherwise any visible button is enough.
        val layout = buttonLayout ?: return false
        if (layout.visibleButtons.isNotEmpty()) {
            return true
        }

        return a0_2.c(
            layout.checkBoxPrompt
        )
    }
}
