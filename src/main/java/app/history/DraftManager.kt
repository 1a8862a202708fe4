/*
 * Records which image was being edited so it can be offered for recovery after a crash. saveDraft
 * stores the path and module in the "AppData" preferences, and clearDraft blanks them. hasDraft
 * returns true only when CrashDetector reports that the last run crashed and the saved file still
 * exists. It clears the stored draft when the last run did not crash, so a draft never survives a
 * normal exit. draftInfo runs hasDraft first and then reads the same keys back.
 */
package app.history

import android.util.Log
import app.crash.CrashDetector
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import java.io.File

/**
 * 编辑草稿管理器
 * 用于管理编辑过程中的草稿数据，支持崩溃后恢复
 */
object DraftManager {

    data class DraftInfo(val imagePath: String, val module: String)

    /**
     * The draft is saved only when the file exists, and the module is always "normal". A null path
     * throws at `!!`, and the exception is logged by the catch.
     */
    fun saveDraft(imagePath: String?) {
        try {
            val file = File(imagePath!!)
            if (!file!!.exists()) {
                Logger2.log(Log.WARN, "EditDraftManager", "saveDraft: image file not exists: $imagePath")
                return
            }
            Logger2.log(Log.INFO, "EditDraftManager", "saveDraft: imagePath=$imagePath, module=normal")
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData").putString("edit_draft_image_path", imagePath)
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData").putString("edit_draft_module", "normal")
        } catch (e: Exception) {
            AppLogger.error("saveDraft error: ", e.message, "EditDraftManager")
        }
    }

    /**
     * Keys are set to empty strings rather than removed. hasDraft and draftInfo treat an empty
     * path as "no draft".
     */
    fun clearDraft() {
        try {
            Logger2.log(Log.INFO, "EditDraftManager", "clearDraft")
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData").putString("edit_draft_image_path", "")
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData").putString("edit_draft_module", "")
        } catch (e: Exception) {
            AppLogger.error("clearDraft error: ", e.message, "EditDraftManager")
        }
    }

    /**
     * This is not a pure query: it can call clearDraft. For example, after a normal exit the first
     * call wipes the keys and returns false. A later call returns false too, even if a crash has
     * been detected by then.
     */
    fun hasDraft(): Boolean {
        try {
            val result: CrashDetector.CrashDetectionResult = CrashDetector.detectLastCrash()
            Logger2.log(Log.INFO, "EditDraftManager", "hasDraft: crash detection result = $result")

            if (!result.isCrash) {
                Logger2.log(Log.INFO, "EditDraftManager", "hasDraft: not a crash, skip recovery")
                clearDraft()
                return false
            }

            val imagePath: String? =
                PreferencesFactory.getInstance(AppApplication.mContext, "AppData").getString("edit_draft_image_path", "")
            if (imagePath.isNullOrEmpty()) {
                Logger2.log(Log.INFO, "EditDraftManager", "hasDraft: no draft image path")
                return false
            }

            val draftFile = File(imagePath)
            if (!draftFile.exists()) {
                Logger2.log(Log.WARN, "EditDraftManager", "hasDraft: draft image not exists: $imagePath")
                clearDraft()
                return false
            }

            Logger2.log(Log.INFO, "EditDraftManager", "hasDraft: found valid draft, will show recovery dialog")
            return true
        } catch (e: Exception) {
            AppLogger.error("hasDraft error: ", e.message, "EditDraftManager")
            return false
        }
    }

    /**
     * Each read repeats crash detection through hasDraft, with the same side effects. A missing
     * module becomes "", while a missing path gives null.
     */
    val draftInfo: DraftInfo?
        get() {
            try {
                if (!hasDraft()) {
                    return null
                }

                val imagePath: String? =
                    PreferencesFactory.getInstance(AppApplication.mContext, "AppData").getString("edit_draft_image_path", "")
                val module: String? =
                    PreferencesFactory.getInstance(AppApplication.mContext, "AppData").getString("edit_draft_module", "")

                if (imagePath.isNullOrEmpty()) {
                    Logger2.log(Log.WARN, "EditDraftManager", "getDraftInfo: empty image path")
                    return null
                }

                return DraftInfo(imagePath, if (module.isNullOrEmpty()) "" else module)
            } catch (e: Exception) {
                AppLogger.error("getDraftInfo error: ", e.message, "EditDraftManager")
                return null
            }
        }
}
