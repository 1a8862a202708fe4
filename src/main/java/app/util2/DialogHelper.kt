package app.util2

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

object DialogHelper {
    /**
     * Rounds the dialog's corners by the dimension [radiusRes] and hands back [textRes], so the
     * call can sit inside the message or button call that uses the text.
     */
    @JvmStatic
    fun styledMessage(@DimenRes radiusRes: Int, dialog: MaterialDialog, @StringRes textRes: Int): Int {
        dialog.cornerRadius(null, radiusRes)
        return textRes
    }

    @JvmStatic
    fun applyCornerRadius(@DimenRes radiusRes: Int, dialog: MaterialDialog, @StringRes textRes: Int): Int =
        styledMessage(radiusRes, dialog, textRes)
}
