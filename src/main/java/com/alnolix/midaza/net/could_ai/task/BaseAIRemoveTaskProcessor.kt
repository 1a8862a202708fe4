/*
 * Shared base for removal-style tasks. It fixes where results are stored, the model type and which
 * upload states count as normal, and leaves the access key and upload handling to subclasses. Both
 * the request path and the task name equal the access key.
 */
package com.alnolix.midaza.net.could_ai.task

import builders.PathJoiner

import paths.PathUtils

import android.text.TextUtils

import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams
import com.alnolix.midaza.server.CachePathProvider

import java.io.File

abstract class BaseAIRemoveTaskProcessor : BaseAiTaskProcessor() {
    override fun getRequestPath(): String {
        return getAccessKey()
    }

    /**
     * Final. Results go to <remove dir>/.remove/<resMd5>/<access key>/<name>. A 'solov2' key saves
     * the download with a .zip extension, so mask.png becomes mask.zip.
     */
    final override fun getResultFile(
        aiTaskParam: CloudAITaskParams,
        oriPath: String
    ): File {
        val rootCacheDir = PathJoiner.join(
            StringBuilder().append(CachePathProvider.getRemoveDir(app)),
            File.separator,
            ".remove"
        )
        val fileName = oriPath.substring(oriPath.lastIndexOf("/"))
        var dir = File(rootCacheDir, PathUtils.join(aiTaskParam.resMd5, "/", getAccessKey()))
        if (!dir.exists()) dir.mkdirs()
        dir = File(dir.absolutePath, fileName)
        //下载zip
        if (TextUtils.equals(getAccessKey(), "solov2")) {
            val zipName = dir.name.substring(0, dir.name.lastIndexOf(".")) + ".zip"
            dir = File(dir.parentFile.absolutePath, zipName)
        }
        return dir
    }

    override fun getTaskName(): String {
        return getAccessKey()
    }

    /**
     * Every access key, listed or not, maps to '0'.
     */
    final override fun getModelType(): String {
        val taskType = getAccessKey()
        when (taskType) {
            "inpaint", "inpaint-test" -> return "0"
            "solov2", "solov2-test" -> return "0"
        }
        return "0"
    }

    /**
     * Unlike the hair and muscle tasks, state 9 is not accepted here. Any state outside 0, 11, 12
     * and 13 cancels, sets state 6 and reports -10003.
     */
    final override fun checkTaskState() {
        when (uploadState) {
            0, 11, 13, 12 -> {
                return//正常状态
            }
        }
        cancel()
        uploadState = 6
        notifyResult(-10003)
    }

}
