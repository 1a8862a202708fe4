/*
 * Downloads and loads the body models: it names three model files, builds a HumanDetect and a
 * BodyContourDetect from the model directory, and keeps them in an AllaRenModels holder. The base
 * helper drives the flow. checkAndLoad releases the old detectors before a reload, verifyModelFile
 * creates and initializes new ones, and startDownload wraps the caller's listener so that progress
 * shows whether a download is running.
 */
package app.allaren

import app.ai.BaseModelHelper
import app.edit.viewmodel.BodyLoadListener
import app.image.LanguageUtils
import app.util.ConcatHelper
import app.util2.AppLogger
import com.android.algo.bodyPoseDt.BodyContourDetect
import com.android.algo.bodyPoseDt.BodyContourParam
import com.android.algo.bodyPoseDt.HumanDetect
import com.android.algo.bodyPoseDt.HumanDetectParam
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.model.BodyModelFactory
import com.alnolix.midaza.server.model.ModelDownloader
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import java.io.File

class AllaRenLoader : BaseModelHelper() {
    companion object {
        var instance: AllaRenLoader? = null
        val lock = Any()
    }

    /**
     * A value of -1 means no download is running, and 0 or more means one has started; while one
     * is running, startDownload ignores repeat calls.
     */
    var progress = -1f
    var models = AllaRenModels()
    private var listener: BodyLoadListener? = null

    override fun createModel(): ModelDownloader {
        return BodyModelFactory.create(AppApplication.mContext)
    }

    override fun getModelNames(): ArrayList<String> {
        return arrayListOf(
            "humandt.model",
            "ckpts.model",
            "hpose.model",
        )
    }

    /**
     * On a reload, this clears the ready flag and releases both detectors before the base
     * class checks again.
     */
    override fun checkAndLoad(): Boolean {
        if (ready) {
            ready = false
            models.humanDetector?.release()
            models.contourDetector?.release()
        }
        return super.checkAndLoad()
    }

    override fun verifyModelFile(path: String): Boolean {
        val separator = File.separator
        // The model directory is the app model path, a separator, the localized name segment and a
        // trailing separator, and both detectors read from it.
        val dataDir = ConcatHelper.concat(
            AppPaths.getModelPath(AppApplication.mContext),
            separator,
            LanguageUtils.localize("https://downloads.example/midaza/android/model/Body_Detect_V1.5.3_20260716.zip"),
            separator
        )
        val context = AppApplication.mContext
        var humanResult = false
        var contourResult = false

        try {
            models.apply {
                contourDetector = BodyContourDetect()
                val contourParam = BodyContourParam()
                contourParam.modelPath = dataDir
                // Comparing with true turns a null detector or a false init result into false.
                contourResult = contourDetector?.init(context, contourParam) == true

                humanDetector = HumanDetect()
                val humanParam = HumanDetectParam().apply { modelPath = dataDir }
                humanResult = humanDetector?.init(context, humanParam) == true
            }
        } catch (e: Exception) {
            AppLogger.error("init error: ", e.message, "AllaRenLib")
            return false
        }
        // Returns true only when both detectors initialized; an exception from either one lands in
        // the catch and gives false.
        return humanResult && contourResult
    }

    override fun startDownload(listener: DownloadListener?) {
        // The cast requires a BodyLoadListener or null. The listener is replaced even while a
        // download is running, so later callbacks reach the newest caller.
        this.listener = listener as BodyLoadListener?
        if (this.progress >= 0) {
            return
        }

        // Each callback forwards to the listener first and then updates progress; onFinished
        // resets it to -1 so a later startDownload can begin again.
        super.startDownload(object : DownloadListener {
            override fun onStart() {
                this@AllaRenLoader.listener?.onStart()
                progress = 0f
            }

            override fun onProgress(progress: Float) {
                this@AllaRenLoader.listener?.onProgress(progress)
                this@AllaRenLoader.progress = progress
            }

            override fun onFinished(success: Boolean) {
                this@AllaRenLoader.listener?.onFinished(success)
                progress = -1f
            }
        })
    }
}
