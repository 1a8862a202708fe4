/*
 * Loads the hair crack model into the shared FendaTroManager native segmenter and keeps the last
 * mask and color that HairProcessor computes with it. checkAndLoad first tears down any loaded
 * state; verifyModelFile then initialises the segmenter from the downloaded model file and stores
 * the outcome in the manager's initialized flag.
 */
package bribevel

import android.graphics.Bitmap
import android.text.TextUtils
import app.ai.BaseModelHelper
import app.fendatro.FendaTroManager
import app.image.FileUtils
import app.imagefilter.LogUtil
import logging.Logger2
import com.android.algo.fendaTroSeg.FendaTroSeg
import com.android.algo.fendaTroSeg.FendaTroSegParam
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.HairModelFactory
import com.alnolix.midaza.server.model.ModelDownloader

/**
 * Hair crack segmentation model; holds the last hair mask and hair color.
 */
class FendaTroModel : BaseModelHelper() {


    /**
     * Written by HairProcessor.processHairPart; null when the segmenter was not initialised or the
     * input bitmap was invalid.
     */
    var hairMask: Bitmap? = null
    /**
     * Reset to 0 whenever no valid mask was produced for the processed bitmap.
     */
    var hairColor: Int = 0


    companion object {
        var instance: FendaTroModel? = null
        /**
         * HairProcessor creates instance while synchronized on instanceHolder, which is used only
         * as that lock object.
         */
        val instanceHolder = FendaTroCompanion()
    }

    class FendaTroCompanion

    override fun createModel(): ModelDownloader {
        return HairModelFactory.create(AppApplication.mContext)
    }

    override fun getModelNames(): ArrayList<String> {
        return arrayListOf("hair_crack_seg.model")
    }

    /**
     * A ready model clears its flag and releases the native segmenter before the base reload, so
     * the reload does not build on a live segmenter.
     */
    override fun checkAndLoad(): Boolean {
        if (ready) {
            ready = false
            FendaTroManager.getInstance().release()
        }
        return super.checkAndLoad()
    }

    /**
     * Looks up the crack model path whatever modelName is. An already initialised manager returns
     * true at once; otherwise an empty path or invalid file gives false, and a valid file gives
     * the segmenter's init result, which is then written to manager.initialized.
     */
    override fun verifyModelFile(modelName: String): Boolean {
        val modelPath = getModelPath("hair_crack_seg.model")
        val manager = FendaTroManager.getInstance()
        val context = AppApplication.mContext
        if (manager.initialized) {
            return true
        }
        var result = true
        if (!TextUtils.isEmpty(modelPath)) {
            val loaded: Boolean
            if (!FileUtils.isFileValid(modelPath)) {
                Logger2.log("FendaTroLib", "initAutoAdjustLib: modelPath is not exists")
                loaded = false
            } else {
                // The old native state is released before re-init. An existing FendaTroSeg object
                // is reused and only created when absent.
                manager.release()
                val param = FendaTroSegParam()
                param.modelPath = modelPath
                if (manager.segmenter == null) {
                    manager.segmenter = FendaTroSeg()
                }
                loaded = manager.segmenter.init(context, param)
                LogUtil.logFlag("initFendaTroLib: result = ", "FendaTroLib", loaded)
            }
            if (!loaded) {
                result = false
            }
        } else {
            result = false
        }
        manager.initialized = result
        return result
    }
}
