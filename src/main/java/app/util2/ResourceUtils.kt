package app.util2

import com.afollestad.materialdialogs.MaterialDialog

object ResourceUtils {
    /**
     * Rounds the dialog's corners by the dimension cornerRes and returns titleRes for its title, so
     * one call styles the dialog and names its title.
     */
    @JvmStatic
    fun dialogTitle(cornerRes: Int, dialog: MaterialDialog, titleRes: Int): Int {
        dialog.cornerRadius(null, cornerRes)
        return titleRes
    }
}
