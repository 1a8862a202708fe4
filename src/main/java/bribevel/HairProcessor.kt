/*
 * Process-wide holder that prepares the hair segmentation and matting models and runs the crack
 * model over a bitmap. initHairModels either reloads the shared HairSegModel or, on first load,
 * passes a signature check, confirms both model files exist and initialises its own
 * PortraitMattingEngine. processHairPart loads the FendaTroModel if needed, then fills that
 * model's hairMask and hairColor through the shared FendaTroManager segmenter.
 */
package bribevel

import android.graphics.Bitmap
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import app.fendatro.FendaTroManager
import app.image.FileUtils
import app.image.ImageUtils
import logging.Logger2
import com.alnodex.CerChecker
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.HairModelFactory
import com.alnolix.midaza.server.model.ModelDownloader

class HairProcessor {

    companion object{
        var instance:HairProcessor?=null
        val instanceHolder:HairProcessorHolder = HairProcessorHolder()
    }

    class HairProcessorHolder {
        /**
         * Synchronized so concurrent first calls share one instance.
         */
        @Synchronized
        fun getInstance(): HairProcessor {
            if(instance==null){
                instance = HairProcessor()
            }
            return instance!!
        }
    }


    /**
     * Separate from hairSegModel.engine; initHairModels initialises this one only on its
     * first-load path.
     */
    val portraitMatting = PortraitMattingEngine()

    var modelListener: DownloadListener? = null

    var modelInfo: ModelDownloader? = null

    var initialized = false

    /** The last matting mask; ModelReleaseAction recycles it on release. */
    var lastBitmap: Bitmap? = null

    val hairSegModel = HairSegModel.instanceHolder.getInstance()

    /**
     * Creation uses the same lock object as any other creator of FendaTroModel.instance.
     */
    val fendaTroModel: FendaTroModel = synchronized(FendaTroModel.instanceHolder) {
        if (FendaTroModel.instance == null) {
            FendaTroModel.instance = FendaTroModel()
        }
        FendaTroModel.instance!!
    }

    /**
     * -1 while no download runs; HairModelListener keeps it updated.
     */
    var progress = -1f


    /**
     * Returns the new initialized value. If hairSegModel is already loaded, its checkAndLoad
     * releases and reloads that engine instead. Otherwise a negative signature result, any thrown
     * error or a missing or invalid model file returns false without changing initialized.
     */
    fun initHairModels(): Boolean {
        if(hairSegModel.isLoaded()){
            initialized = hairSegModel.checkAndLoad()
            return initialized
        }

        // The CER signature has to pass before any model is loaded
        try {
            val cerChecker = CerChecker()
            CerChecker.initKey(AppApplication.mContext)
            val ret = cerChecker.check(AppApplication.mContext)
            if (ret < 0) {
                return false
            }
        } catch (e: Throwable) {
            return false
        }

        if (modelInfo == null) {
            // Created once and reused for later path lookups.
            modelInfo = HairModelFactory.create(AppApplication.mContext)
        }
        val requiredModels = arrayListOf(
            "hair_seg_v3.model",
            "hair_matting_v3.model",
        )

        for (modelName in requiredModels) {
            val path = modelInfo!!.getFilePath(modelName)
            if (!FileUtils.isFileValid(path)) return false
        }


        val modelPath1 = modelInfo!!.getFilePath("hair_seg_v3.model")
        val modelPath2 = modelInfo!!.getFilePath("hair_matting_v3.model")
        initialized = portraitMatting.initModels(
            AppApplication.mContext, modelPath1,modelPath2
        )
        return initialized
    }


    /**
     * 处理头发
     */
    fun processHairPart(srcBitmapPath:String, bitmap: Bitmap) {
        val crackModel = fendaTroModel
        Logger2.log("FendaTroModelHelper", "mInit = " + crackModel.ready)
        val startTime = System.currentTimeMillis()
        // One load attempt; if the model is still not ready the method returns, leaving hairMask
        // and hairColor as they were.
        if (!crackModel.ready) {
            crackModel.checkAndLoad()
        }
        if (!crackModel.ready) {
            return
        }
        val maskManager = FendaTroManager.getInstance()
        crackModel.hairMask = if (maskManager.initialized && ImageUtils.isValid(bitmap)) {
            maskManager.segmenter.getHairMask(bitmap)
        } else {
            null
        }
        val colorManager = FendaTroManager.getInstance()
        val mask = crackModel.hairMask
        // Color is sampled only from a valid mask, so a failed mask also resets hairColor to 0.
        crackModel.hairColor = if (colorManager.initialized && ImageUtils.isValid(bitmap) && ImageUtils.isValid(mask)) {
            colorManager.segmenter.getHairColor(bitmap)
        } else {
            0
        }
        Logger2.logCostTime("processHairPart", System.currentTimeMillis() - startTime)
    }
}
