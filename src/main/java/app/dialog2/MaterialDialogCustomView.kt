package app.dialog2

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Marks the dialog's custom view as having no vertical padding and passes the padding options
 * on to the dialog's content layout.
 */
fun setCustomViewPadding(dialog: MaterialDialog, bottomPadding:Int?, applyPaddingForScrollContainerTopOffset: Boolean) {
    // The no-vertical-padding flag is stored on the dialog before the padding options reach the
    // content layout.
    dialog.config.put("md.custom_view_no_vertical_padding", true)
    dialog.view.contentLayout
        .b(applyPaddingForScrollContainerTopOffset, bottomPadding)
}

/**
 * The custom view this dialog holds; throws if the dialog has none.
 */
fun MaterialDialog.getCustomView(): View {
   // This throws IllegalStateException instead of returning null, so callers need no null check.
   return view.contentLayout.customView
        ?: throw IllegalStateException("You have not setup this dialog as a customView dialog.")
}
