/*
 * Cancel-button action for the prompt dialog. It records a Force_Update cancel event only when the
 * dialog is a force update; otherwise it does nothing.
 */
package cloud.ai

import analytics.EventLogger
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog

class ForceUpdateCancelAction(private val activity: AppCompatActivity, private val forceUpdate: Boolean) :
    (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        if (forceUpdate) {
            EventLogger.logSelectContent(activity, "Force_Update", "cancel")
        }
    }
}
