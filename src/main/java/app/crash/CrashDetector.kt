/*
 * Reads a crash marker stored in the "AppData" preferences to tell whether the previous run
 * crashed. It also stores the image of the current edit step as a draft. detectLastCrash turns the
 * stored flag and crash text into a CrashDetectionResult. saveDraftInfo takes the current step
 * from the CommandHistoryManager holder and passes its image path to DraftManager. Both methods
 * catch any Exception and only log it, so callers get a result or a plain return, never a thrown
 * error.
 */
package app.crash

import android.text.TextUtils
import app.types.EditMode
import app.history.CommandHistoryManager
import app.history.DraftManager
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication

object CrashDetector {

    // 根据 AppData 中的崩溃标记判断上次运行是否崩溃
    fun detectLastCrash(): CrashDetectionResult {
        return try {
            val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")

            // A missing key counts as no crash, so a first launch takes the normal-start branch.
            val hasCrashFlag = preferences.getBoolean("app_crashed", false)
            if (hasCrashFlag) {
                val crashPreferences =
                    PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                // The elvis turns a null stored value into an empty string, so crashInfo is never
                // null.
                val crashInfo = crashPreferences.getString("crash_info", "") ?: ""
                Logger2.log(5, "CrashDetector", "detectLastCrash: CRASH detected!")
                Logger2.log(5, "CrashDetector", "Crash info:\n$crashInfo")
                CrashDetectionResult(
                    isCrash = true,
                    reason = "应用崩溃",
                    crashInfo = crashInfo
                )
            } else {
                Logger2.log(4, "CrashDetector", "detectLastCrash: No crash detected")
                CrashDetectionResult(
                    isCrash = false,
                    reason = "正常启动",
                    crashInfo = ""
                )
            }
        } catch (e: Exception) {
            // Any failure while reading preferences is reported as a non-crash result, with the
            // exception message carried in reason.
            Logger2.logError("CrashDetector", "detectLastCrash error: ${e.message}")
            CrashDetectionResult(
                isCrash = false,
                reason = "检测异常: ${e.message}",
                crashInfo = ""
            )
        }
    }

    fun saveDraftInfo(){
         try {
             val currentItem = CommandHistoryManager.HOLDER.instance.currentStep
             // Both the step and its image item must exist; otherwise control falls through to the
             // null warning below.
             if (currentItem != null && currentItem.containerItem.imageItem != null) {
                 val imagePath = currentItem.containerItem.imageItem.filePath
                 // TextUtils.isEmpty is true for both a null and an empty path, and no draft is
                 // saved in either case.
                 if (TextUtils.isEmpty(imagePath)) {
                     Logger2.log(
                         5,
                         "CrashDetector",
                         "saveDraftInfo: image path is empty"
                     )
                     return
                 }
                 val editMode = EditMode.NORMAL
                 DraftManager.saveDraft(
                     imagePath
                 )
                 Logger2.log(
                     4,
                     "CrashDetector",
                     "saveDraftInfo: saved draft for $imagePath in module normal"
                 )
                 return
             }
             Logger2.log(
                 5,
                 "CrashDetector",
                 "saveDraftInfo: current editing item is null"
             )
         } catch (e: Exception) {
             AppLogger.logError("saveDraftInfo error ",e.message,"CrashDetector")
         }
     }


    // 崩溃检测结果
    data class CrashDetectionResult(
        val isCrash: Boolean,
        val reason: String,
        val crashInfo: String
    ) {
        override fun toString(): String {
            // An empty crashInfo is left out, so a normal start prints only isCrash and reason
            // followed by the closing parenthesis.
            val crashInfoPart = if (crashInfo.length > 0) ", crashInfo='$crashInfo')" else ")"
            return "CrashDetectionResult(isCrash=$isCrash, reason='$reason'$crashInfoPart"
        }
    }
}
