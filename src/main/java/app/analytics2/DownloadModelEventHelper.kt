/*
 * Posts a select-content analytics event pairing a download content type with an action; the
 * view-later and cancel methods both route through postEvent with fixed action strings.
 */
package app.analytics2

import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import logutil.ConcatLogger

object DownloadModelEventHelper {
    fun postViewLaterEvent(contentType: String) {
        postEvent(contentType, "viewlater")
    }

    fun postCancelEvent(contentType: String) {
        postEvent(contentType, "cancel")
    }

    fun postEvent(contentType: String, action: String) {
        // An empty content type posts nothing, neither the debug log line nor the analytics event.
        if (contentType.isEmpty()) {
            return
        }
        ConcatLogger.log("postEvent  ", contentType, "_", action, "DownloadModelEventHelper")

        EventLogger.logSelectContent(AppApplication.appContext, contentType, action)
    }
}
