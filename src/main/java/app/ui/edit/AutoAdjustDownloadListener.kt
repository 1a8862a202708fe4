/*
 * Handles both buttons of the auto-adjust model download dialog. Either button dismisses the
 * progress and clears waitingForModel; positive then logs a view-later event and negative logs a
 * cancel event.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import app.analytics2.DownloadModelEventHelper
import app.dialog4.BaseDialog

class AutoAdjustDownloadListener(private val model: AdjustMenuFragment) : BaseDialog.ActionListener {

    override fun onPositive() {
        model.dismissProgress()
        model.waitingForModel = false
        DownloadModelEventHelper.postViewLaterEvent("DownloadModel_AutoAdjust")
    }

    override fun onNegative() {
        model.dismissProgress()
        model.waitingForModel = false
        DownloadModelEventHelper.postCancelEvent("DownloadModel_AutoAdjust")
    }
}
