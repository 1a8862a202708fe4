/*
 * Handles both buttons of the body model download dialog alike: each clears the pending menu item,
 * sub-route and segment and dismisses the progress sheet. Then positive logs a view-later event
 * and negative logs a cancel event.
 */
package app.ui.edit

import app.analytics2.DownloadModelEventHelper
import app.dialog4.BaseDialog

class BodyDownloadCallback(val fragment: BodyEditFragment) : BaseDialog.ActionListener {
    override fun onPositive() {
        fragment.selectedMenuItem = null
        fragment.pendingSubRoute = null
        fragment.pendingSegment = null
        fragment.dismissProgressSheet()
        DownloadModelEventHelper.postViewLaterEvent("DownloadModel_Body")
    }
    override fun onNegative() {
        fragment.selectedMenuItem = null
        fragment.pendingSubRoute = null
        fragment.pendingSegment = null
        fragment.dismissProgressSheet()
        DownloadModelEventHelper.postCancelEvent("DownloadModel_Body")
    }
}
