/*
 * Collects module suffixes in a shared set and, on flush, posts each as a Use_MainMenu
 * select-content event, then empties the set so the next flush reports only modules added after
 * this one.
 */
package app.analytics2

import analytics.EventLogger
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import logging.Logger2

object EditedModulesEventHelper {
    val editedModules = HashSet<String>()
    fun flushMainMenuEvents() {
        for (suffix in editedModules) {
            AppLogger.log("postEvent Use_MainMenu_", suffix, "EditedModulesEventHelper")

            EventLogger.logSelectContent(AppApplication.appContext, "Use_MainMenu", suffix)
        }
        // When Face is present it is reported a second time, through logContent, on top of its
        // select-content event from the loop.
        if (editedModules.contains("Face")) {
            Logger2.log(
                "EditedModulesEventHelper",
                "postCustomEvent Use_MainMenu_Face"
            )


            EventLogger.logContent(
                AppApplication.appContext,
                "Use_MainMenu",
                "Face"
            )
        }
        editedModules.clear()
    }

}
