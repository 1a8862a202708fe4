/*
 * Handles the skin model download dialog. Both buttons dismiss the loading dialog and post an
 * analytics event. Declining also moves the tone adapter's selection back to position 0 and
 * redraws both the old and new rows.
 */
package app.ui.edit

import app.dialog4.BaseDialog
import app.analytics2.DownloadModelEventHelper

class SkinDownloadListener(private val fragment: BottomToneFragment) : BaseDialog.ActionListener {

    override fun onPositive() {
        fragment.dismissLoadingDialog()
        DownloadModelEventHelper.postViewLaterEvent("DownloadModel_Skin")

    }

    override fun onNegative() {
        fragment.dismissLoadingDialog()
        fragment.toneAdapter.apply {
            val currentPos = selectedPosition
            if (currentPos != 0) {
                selectedPosition = 0
                notifyItemChanged(0)
                notifyItemChanged(currentPos)
            }
        }
        DownloadModelEventHelper.postCancelEvent("DownloadModel_Skin")
    }
}
