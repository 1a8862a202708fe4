/*
 * Shared helper for the hair segmentation and matting files. Its engine is set only in
 * InstanceHolder.getInstance, so a directly constructed instance must set engine before
 * checkAndLoad or verifyModelFile, or the lateinit access throws.
 */
package bribevel

import app.ai.BaseModelHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.HairColorModelFactory
import com.alnolix.midaza.server.model.ModelDownloader

/**
 * Hair segmentation and matting model backed by [PortraitMattingEngine].
 */
class HairSegModel  : BaseModelHelper() {
    companion object {
        var instance: HairSegModel? = null
        val instanceHolder = InstanceHolder()
    }

    lateinit var engine: PortraitMattingEngine


    class InstanceHolder {
        @Synchronized
        fun getInstance(): HairSegModel {
            if (instance == null) {
                val model = HairSegModel()
                model.engine = PortraitMattingEngine()
                instance = model
            }
            return instance!!
        }
    }

    override fun createModel(): ModelDownloader {
        return HairColorModelFactory.create(AppApplication.mContext)
    }

    override fun getModelNames(): ArrayList<String> {
        return arrayListOf("hair_seg_v3.model", "hair_matting_v3.model")
    }

    override fun checkAndLoad(): Boolean {
        // A ready model releases both native objects first, so the base reload starts from a
        // released engine.
        if(ready){
            ready=false
            engine.portraitMatting?.release()
            engine.contours?.release()
        }
        return super.checkAndLoad()
    }

    override fun verifyModelFile(modelName: String): Boolean {
        val modelPath1 = getModelPath("hair_seg_v3.model")
        val modelPath2 = getModelPath("hair_matting_v3.model")
        // Both paths are looked up regardless of modelName; a null path throws at the non-null
        // assertion instead of returning false.
        return engine.initModels(AppApplication.mContext, modelPath1!!, modelPath2!!)
    }

}
