/*
 * Shared base for remove-style cloud tasks. It derives the model type and the local download
 * location from the task type that each subclass reports, and decides whether the test task types
 * are used. resolveFile places each result under a folder keyed by the request's resMd5 and the
 * task type, and creates that folder first. onResume ends any task that is still in flight when it
 * runs, by cancelling it and reporting a failure.
 */
package app.ai.task

import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.net.could_ai.bean.AITaskState
import com.alnolix.midaza.server.AppPaths
import report.DebugFlags
import app.util2.PrefsHelper
import java.io.File

abstract class BaseRemoveTaskProcessor : BaseAiTaskProcessor() {
    override fun getResId(): String {
        return getTaskType()
    }

    /**
     * The result path is <remote>/.remove/<resMd5>/<taskType>/<last url segment>. For example, a
     * URL ending in "/mask.png" with model solov2 gives .../mask.zip, and every other model keeps
     * the name.
     */
    final override fun resolveFile(params: CloudAITaskParams, url: String): File {
        val filePath: String = AppPaths.getRemotePath(application) + File.separator + ".remove"
        val fileName = url.substring(url.lastIndexOf("/"))
        val resultName = params.getResMd5() + "/" + getTaskType()
        val downloadFile = File(filePath, resultName)
        // The folder is created up front so the downloader can write the file straight into it.
        if (!downloadFile.exists()) {
            downloadFile.mkdirs()
        }
        val zipFile = File(downloadFile.absolutePath, fileName)
        if (TextUtils.equals(getModelType(), "solov2")) {
            val zipName = zipFile.getName()
            val baseName = zipName.substring(0, zipName.lastIndexOf("."))
            return File(zipFile.getParentFile().absolutePath, "$baseName.zip")
        }
        return zipFile
    }

    override fun getTaskTypeName(): String {
        return getTaskType()
    }

    /**
     * A test task type and its regular task type share one model type, and any other type maps to
     * "0".
     */
    final override fun getModelType(): String {
        when (getTaskType()) {
            "inpaint-test" -> return "inpaint"
            "inpaint-flux-test" -> return "inpaint-flux"
            "solov2-test" -> return "solov2"
            "inpaint" -> return "inpaint"
            "inpaint-flux" -> return "inpaint-flux"
            "solov2" -> return "solov2"
            else -> return "0"
        }
    }

    /**
     * Only a non-release build with the isRemoveTest preference set uses the "-test" task types.
     */
    final override fun isCloudTask(): Boolean {
        return !DebugFlags.isRelease && PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "isRemoveTest",
            false
        )
    }

    /**
     * The four states checked below leave the task as it is. Any other state, such as querying or
     * downloading, is cancelled, set to status 6 and reported with -10003.
     */
    final override fun onResume() {
        if (taskStatus == AITaskState.INIT) {
            return
        }
        if (taskStatus == AITaskState.TASK_DOWNLOAD_SUCCESS) {
            return
        }
        if (taskStatus == AITaskState.TASK_CACHE_SUCCESS) {
            return
        }
        if (taskStatus == AITaskState.TASK_DOWNLOAD_FAILED) {
            return
        }
        cancelTask()
        taskStatus = 6
        notifyFailure(-10003)
    }
}
