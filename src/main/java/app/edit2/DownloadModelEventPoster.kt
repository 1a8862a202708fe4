/*
 * A callable that records the result of the AI touch model download, writing a log line and an
 * analytics select-content event named DownloadModel_AITouch with the value "success" or "failed".
 */
package app.edit2

import analytics.EventLogger
import logging.Logger2
import com.alnolix.midaza.AppApplication

/**
 * Implementing () -> Unit lets an instance be passed and run anywhere a plain no-argument callback
 * is expected.
 */
class DownloadModelEventPoster(
    private val success: Boolean,
    private val state: AiTouchModelDownloader.AiTouchDownloadRequest
) : () -> Unit {

    override fun invoke() {
        if (success) {
            Logger2.log(
                "DownloadModelEventHelper",
                "postEvent  DownloadModel_${"AITouch"}_success"
            )
            EventLogger.logSelectContent(
                AppApplication.mContext,
                "DownloadModel_${"AITouch"}",
                "success"
            )
        } else {
            Logger2.log(
                "DownloadModelEventHelper",
                "postEvent  DownloadModel_${"AITouch"}_failed"
            )
            EventLogger.logSelectContent(
                AppApplication.mContext,
                "DownloadModel_${"AITouch"}",
                "failed"
            )
        }
    }
}
