/*
 * Handles the two buttons of the hair color download dialog. Both dismiss the dialog and copy the
 * adapter's selected position into prevSelectedPosition. The positive button then posts a
 * view-later event and the negative button a cancel event, each tagged DownloadModel_HairColor.
 */
package app.ui.edit

import app.analytics2.DownloadModelEventHelper
import app.dialog4.BaseDialog

class HairColorDownloadListener(private val fragment: HairColorFragment) : BaseDialog.ActionListener {
    override fun onPositive() {
        fragment.run {
            dismissColorDialog()
            hairColorAdapter.run {
                prevSelectedPosition = selectedPosition
            }
            DownloadModelEventHelper.postViewLaterEvent("DownloadModel_HairColor")
        }
    }

    override fun onNegative() {
        fragment.run {
            dismissColorDialog()
            hairColorAdapter.run {
                prevSelectedPosition = selectedPosition
            }
            DownloadModelEventHelper.postCancelEvent("DownloadModel_HairColor")
        }
    }
}
