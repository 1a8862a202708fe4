/*
 * Confirm-button action for the prompt dialog. For a force update it logs a Force_Update update
 * event and opens this app's store page through DeviceUtils.openUrlOrStore, passing a store web
 * address and the package name. Otherwise it does nothing.
 */
package cloud.ai

import analytics.EventLogger
import androidx.appcompat.app.AppCompatActivity
import app.image.DeviceUtils
import com.afollestad.materialdialogs.MaterialDialog

class ForceUpdateConfirmAction(private val activity: AppCompatActivity, private val forceUpdate: Boolean) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        if (forceUpdate) {
            EventLogger.logSelectContent(activity, "Force_Update", "update")
            DeviceUtils.openUrlOrStore(
                activity,
                "https://play.google.com/store/apps/details?id=midaza.bodyeditor.faceapp",
                "midaza.bodyeditor.faceapp"
            )
        }
    }
}
