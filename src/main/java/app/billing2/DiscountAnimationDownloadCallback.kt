/*
 * Handles the result of downloading a discount animation ZIP. Failure deletes the ZIP and the
 * unzip folder; success reports, deletes the ZIP and then asks DiscountManager for a cached
 * animation in the unzip folder, deleting that folder and logging the configured animation name
 * when none is found. Both outcomes end by removing the id from DiscountManager's downloading set,
 * so the same animation can be requested again. Progress is only logged when done.
 */
package app.billing2

import android.content.Context
import app.fileio.FileUtils
import logging.Logger2
import app.net2.DownloadCall
import app.textlog.MessageLogger
import com.alnolix.midaza.net.could_ai.bean.DiscountConfigBean
import download.SimpleDownloadCallback
import java.io.File

class DiscountAnimationDownloadCallback(
    mContext: Context,
    animationId: String,
    zipFile: File,
    unzipDir: File,
    desc: String,
    filePath: String,
) : SimpleDownloadCallback(mContext, "", animationId, desc, filePath, "*")  {
    val animationId = animationId
    val zipFile = zipFile
    val unzipDir = unzipDir

    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        if (done) {
            Logger2.log(4, "SimpleDownloadCallback", "Discount animation ZIP download completed: $animationId")
        }
    }

    override fun onFailure(exception: DownloadCall<File>, it: Throwable) {
        super.onFailure(exception, it)
        zipFile.delete()
        FileUtils.deleteDir(unzipDir)
        DiscountManager.removeDownloading(animationId)
    }

    override fun onSuccess(
        call: DownloadCall<File>,
        ok: File
    ) {
        val animationId = animationId
        reportSuccess()
        zipFile.delete()
        // The config is loaded only on this branch, to name the expected animation in the log.
        val anim = DiscountManager.getCachedAnimation(unzipDir)
        if (anim == null) {
            DiscountManager.ensureConfigLoaded()
            val config: DiscountConfigBean? = DiscountManager.config
            val discountEditAnimation = config?.discountEditAnimation
            MessageLogger.log(
                "Discount animation ", discountEditAnimation ?: "",
                " not found after unzip: ", animationId, "SimpleDownloadCallback"
            )
            FileUtils.deleteDir(unzipDir)
        }
        DiscountManager.removeDownloading(animationId)
    }
}
