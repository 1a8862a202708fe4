/*
 * Builds and shows MaterialDialog prompts on an AppCompatActivity, with dark button text and a
 * bold positive button. The upload notice always builds and shows a new dialog. The remove-failed
 * dialog keeps an existing dialog that is still showing, and returns null if building or showing
 * it throws.
 */
package app.ui.edit

import android.graphics.Typeface
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import midaza.bodyeditor.faceapp.R

object DialogFactory {
    fun showUploadNoticeDialog(
        activity: AppCompatActivity,
        onContinue: Runnable,
        onCancel: Runnable?
    ): MaterialDialog {
        // Tapping outside does not close the dialog, so only the buttons or a back press end it.
        val dialog = MaterialDialog(activity).apply {
            cornerRadius(res = R.dimen.dp_8)
            title(R.string.notice)
            message(R.string.upload_notice_msg)
            negativeButton(R.string.cancel)
            cancelOnTouchOutside(false)
            positiveButton(R.string.pro_continue) {
                onContinue.run()
            }
            // This second negativeButton call adds the cancel callback to the button that was
            // already labelled above.
            negativeButton {
                onCancel?.run()
            }
            // A back press cancels rather than clicking a button, so the same optional onCancel is
            // wired here too.
            this.onCancel {
                onCancel?.run()
            }
        }
        // Button colours and the bold face can only be set once the dialog exists, so this runs
        // after apply and before show.
        with(activity) {
            val color = ContextCompat.getColor(this, R.color.dialog_btn_black)
            dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(color)
            dialog.getActionButton(WhichButton.POSITIVE).apply {
                updateTextColor(color)
                setTypeface(typeface, Typeface.BOLD)
            }
        }

        dialog.show()
        return dialog
    }


    @JvmStatic fun showRemoveFailedDialog(
        activity: AppCompatActivity,
        existingDialog: MaterialDialog?,
        onCancel: () -> Unit,
        onRetry: () -> Unit
    ): MaterialDialog? {
        // A finishing or destroyed activity cannot host a new window, so the caller gets back
        // whatever dialog it passed in, possibly null.
        if (activity.isFinishing || activity.isDestroyed) return existingDialog
        // Keeps a retry from stacking a second dialog over one that is already showing.
        if (existingDialog?.isShowing == true) return existingDialog

        // Any exception thrown while building or showing is swallowed, and the caller gets null
        // instead of a dialog.
        return runCatching {
            MaterialDialog(activity).apply {
                cornerRadius(res = R.dimen.dp_8)
                message(R.string.remove_failed_msg)
                // With noAutoDismiss the buttons leave the dialog open, so onCancel and onRetry
                // must dismiss it themselves.
                noAutoDismiss()
                negativeButton(R.string.cancel) {
                    onCancel()
                }
                cancelOnTouchOutside(false)
                positiveButton(R.string.network_retry) {
                    onRetry()
                }
                this.onCancel {
                    onCancel()
                }
            }.also { dialog ->
                with(activity) {
                    val color = ContextCompat.getColor(this, R.color.dialog_btn_black)
                    dialog.getActionButton(WhichButton.POSITIVE).apply {
                        updateTextColor(color)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                    dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(color)
                }
                dialog.show()

            }
        }.getOrNull()
    }
}
