package app.ui.view

import com.afollestad.materialdialogs.MaterialDialog
import geometry.GeometryUtils
import midaza.bodyeditor.faceapp.R

/**
 * Sets the end padding of the dialog's action button.
 *
 * ## Behavior Notes
 * The end padding becomes the horizontal frame margin minus the difference between the action
 * button frame padding and its horizontal inset. A layout is only requested when the padding changes.
 *
 * @param dialog dialog whose action button will be adjusted
 */
fun applyDialogButtonPadding(dialog: MaterialDialog) {
    val positiveButton = GeometryUtils.getActionButton(dialog, 1)
    val horizontalMargin = dialog.context.resources.getDimensionPixelSize(R.dimen.md_dialog_frame_margin_horizontal)
    val framePadding = dialog.context.resources.getDimensionPixelSize(R.dimen.md_action_button_frame_padding)
    val insetPadding = dialog.context.resources.getDimensionPixelSize(R.dimen.md_action_button_inset_horizontal)
    // With example sizes 24, 12 and 8 px, the end padding is 24 - (12 - 8) = 20 px.
    val paddingEnd = horizontalMargin - (framePadding - insetPadding)
    // Equal padding returns early, so no padding change and no layout pass happen.
    if (positiveButton.paddingEnd == paddingEnd) {
        return
    }
    positiveButton.setPaddingRelative(
        positiveButton.paddingStart,
        positiveButton.paddingTop,
        paddingEnd,
        positiveButton.paddingBottom
    )
    positiveButton.requestLayout()
}
