/*
 * A dialog callback that logs a Recover_Prompt cancel event for any type except 0, which does
 * nothing.
 */
package app.ui.edit

import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import com.afollestad.materialdialogs.MaterialDialog

class RecoverPromptCallback(val type: Int) : (MaterialDialog) -> Unit {
    override fun invoke(builder: MaterialDialog) {
        when (type) {
            0 -> {}
            else -> EventLogger.logSelectContent(AppApplication.mContext,
                "Recover_Prompt",
                "cancel")
        }
    }
}
