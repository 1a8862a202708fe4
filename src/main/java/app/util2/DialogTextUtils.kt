package app.util2

import androidx.core.view.updatePadding
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Title helpers for the app's MaterialDialogs.
 */
object DialogTextUtils {

    /** Gives the dialog's title the bottom spacing paddingRes and returns titleRes for title(). */
    @JvmStatic
    fun buildTitle(paddingRes: Int, dialog: MaterialDialog, titleRes: Int): Int {
        dialog.view.titleLayout.updatePadding(bottom = dialog.context.resources.getDimensionPixelSize(paddingRes))
        return titleRes
    }
}
