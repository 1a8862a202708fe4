/*
 * Downloads the skin segmentation model, loads it into a PortraitMatting engine and uses that
 * engine to make a skin mask for a bitmap. One shared instance comes from getInstance. A download
 * fans its progress out to every registered listener, and a negative progress means that no
 * download is running. checkAndLoad releases any loaded engine before reloading through the base
 * class, and verifyModelFile builds a fresh engine from the model file. matte returns null until
 * ready is true.
 */
package app.skin

import android.content.Context
import android.graphics.Bitmap
import app.ai.BaseModelHelper
import com.android.algo.portraitmatting.PortraitMatting
import com.android.algo.portraitmatting.PortraitMattingParam
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.model.ModelDownloader
import com.alnolix.midaza.server.model.ModelDownloader.DownloadListener
import com.alnolix.midaza.server.model.SkinModelFactory
import java.util.concurrent.CopyOnWriteArraySet

@Suppress("WeakerAccess")
class SkinMattingManager : BaseModelHelper() {
    companion object InstanceProvider {
        @JvmField var instance: SkinMattingManager? = null

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): SkinMattingManager {
            if (instance == null) {
                instance = SkinMattingManager()
            }
            return instance!!
        }
    }

    /**
     * Holds the result of the last matte call made while ready, including null when segmentation
     * failed.
     */
    var lastMattedBitmap: Bitmap? = null


    /**
     * Negative means idle. startDownload sets it to 0, the download callback updates it, and
     * onFinished resets it to -1. It is volatile so that writes from the callbacks are visible to
     * other threads.
     */
    @Volatile
    var progress: Float = -1f
    val mattingHolder = MattingHolder()
    /**
     * A copy-on-write set lets callbacks iterate while listeners are added. Adding the same
     * listener twice has no effect.
     */
    val listeners = CopyOnWriteArraySet<DownloadListener>()


    public override fun createModel(): ModelDownloader {
        return SkinModelFactory.createSkinModel(AppApplication.mContext)
    }


    public override fun getModelNames(): ArrayList<String> {
        return arrayListOf("skin_v3_512.model")
    }

    public override fun checkAndLoad(): Boolean {
        // A loaded engine is first marked not ready and released, so matte returns null until a
        // reload succeeds.
        if (ready) {
            ready = false
            mattingHolder.matting?.release()
        }
        return super.checkAndLoad()
    }

    public override fun verifyModelFile(modelPath: String): Boolean {
        val skinSegModelPath = getModelPath("skin_v3_512.model")
        val context: Context = AppApplication.mContext
        // Drop any previous engine before building a fresh one
        mattingHolder.matting?.release()

        val param = PortraitMattingParam()
        val matting = PortraitMatting()
        mattingHolder.matting = matting
        param.apply {
            segModelPath = skinSegModelPath
            // Only the segmentation model is configured, and the matting stage is switched off.
            mattingModelPath = ""
            segInputSize = 512
            needMatting = false
        }
        // Whether the file counts as valid depends on the result of init. A failed init still
        // leaves the engine stored in mattingHolder.
        return matting.init(context, param)
    }

    override fun startDownload(listener: DownloadListener?) {
        var firstAttached = false
        // The listener is registered and the download slot claimed under one lock. Only a caller
        // that finds progress below zero sets it to 0 and starts the real download.
        val running = synchronized(this) {
            listener?.apply {
                firstAttached = listeners.add(this)
            }
            if (progress >= 0f) true else {
                progress = 0f
                false
            }
        }

        // A download is already running: only bring the new listener up to date
        if (running) {
            listener?.run {
                // A listener that was already registered is not replayed, so repeated calls do not
                // repeat onStart.
                if (firstAttached) {
                    onStart()
                    onProgress(progress)
                }
            }
            return
        }

        // This internal listener records progress and relays each event to every listener
        // registered at that moment.
        super.startDownload(object : DownloadListener {
            override fun onProgress(progress: Float) {
                this@SkinMattingManager.progress = progress
                listeners.forEach { it.onProgress(progress) }
            }

            override fun onStart() {
                progress = 0f
                listeners.forEach { it.onStart() }
            }

            override fun onFinished(success: Boolean) {
                // The listeners are copied and the set cleared under the lock. A listener added
                // concurrently therefore either gets this result or starts a new download. Its
                // callbacks run outside the lock.
                val snapshot = synchronized(this@SkinMattingManager) {
                    val copy = listeners.toList()
                    listeners.clear()
                    progress = -1f
                    copy
                }
                snapshot.forEach { it.onFinished(success) }
            }
        })
    }

    fun matte(src: Bitmap): Bitmap? {
        var result: Bitmap? = null
        if (!ready) {
            return null
        }

        // For example, a 640x480 source gets a 640x480 mask that uses one byte per pixel.
        val segMask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8)

        // A missing engine maps to -1, and any nonzero return counts as failure. On success the
        // mask is copied into a mutable ARGB_8888 bitmap so that the ALPHA_8 buffer can be
        // recycled.
        if ((mattingHolder.matting?.run(src, segMask) ?: -1) == 0) {
            result = segMask.copy(Bitmap.Config.ARGB_8888, true)
        }
        segMask.recycle()

        lastMattedBitmap = result
        return result
    }
}
