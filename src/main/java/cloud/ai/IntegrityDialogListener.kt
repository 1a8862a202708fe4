/*
 * Receives the outcome of the integrity license dialog that CloudErrorHandler shows for codes -24
 * through -20. Each of the four callbacks only records an integrity_license_dialog event named
 * after its outcome and writes a matching log line. None of them touches the activity or retries
 * the task.
 */
package cloud.ai

import analytics.EventLogger
import androidx.appcompat.app.AppCompatActivity
import com.android.auth.integrity.IntegrityDialogCallback
import logging.Logger2

class IntegrityDialogListener(private val activity: AppCompatActivity) : IntegrityDialogCallback {
    override fun onFailed() {
        EventLogger.logSelectContent(activity, "integrity_license_dialog", "failed")
        Logger2.log("CloudErrorHandler", "onIntegrityDialogFailed")
    }

    override fun onCancelled() {
        EventLogger.logSelectContent(activity, "integrity_license_dialog", "cancel")
        Logger2.log("CloudErrorHandler", "onIntegrityDialogCancelled")
    }

    override fun onSuccess() {
        EventLogger.logSelectContent(activity, "integrity_license_dialog", "success")
        Logger2.log("CloudErrorHandler", "onIntegrityDialogSuccess")
    }

    override fun onUnavailable() {
        EventLogger.logSelectContent(activity, "integrity_license_dialog", "unavailable")
        Logger2.log("CloudErrorHandler", "onIntegrityDialogUnavailable")
    }
}
