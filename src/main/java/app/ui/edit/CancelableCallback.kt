/*
 * Forwards a download prompt's outcome: confirming starts the background task manager, cancelling
 * notifies the download dialog.
 */
package app.ui.edit

import contracts.DownloadTask
import work.BackgroundTaskManager

class CancelableCallback : DownloadTask.DownloadListener {
    override fun onConfirm() {
        BackgroundTaskManager.instance.start()
    }

    override fun onCancel() {
        DownloadDialogFragment.onDownloadCanceled()
    }
}
