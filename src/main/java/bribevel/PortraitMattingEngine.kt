/*
 * Owns the native portrait matting and contour objects: initModels replaces both with fresh
 * instances configured from two model paths, and matte runs the matting model to produce a mask
 * bitmap.
 */
package bribevel

import android.content.Context
import android.graphics.Bitmap
import com.android.algo.portraitmatting.Contours
import com.android.algo.portraitmatting.PortraitMatting
import com.android.algo.portraitmatting.PortraitMattingParam

class PortraitMattingEngine {
    var portraitMatting: PortraitMatting? = null
    var contours: Contours? = null

    /**
     * Old native objects are released before replacement, so repeated calls do not keep them
     * alive. Both input sizes are fixed at 512; the result reflects only the matting init.
     */
    fun initModels(context: Context, segModelPath: String, mattingModelPath: String): Boolean {
        portraitMatting?.release()
        contours?.release()
        val input = PortraitMattingParam()

        portraitMatting = PortraitMatting()
        contours = Contours().apply { init(context) }

        input.segModelPath = segModelPath
        input.mattingModelPath = mattingModelPath
        input.segInputSize = 512
        input.mattingInputSize = 512

        val matting = portraitMatting!!
        return matting.init(context, input)
    }

    /** Generate alpha matting result. */
    fun matte(sourceBitmap: Bitmap): Bitmap? {
        // A 1080x1440 source gives a 1080x1440 one-channel mask. With no matting object the result
        // is -1 and null is returned; on 0 the caller owns a mutable ARGB_8888 copy, since the
        // mask itself is recycled here.
        val outputMask = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, Bitmap.Config.ALPHA_8)
        val result = portraitMatting?.run(sourceBitmap, outputMask) ?: -1
        var output: Bitmap? = null
        if (result == 0) {
            output = outputMask.copy(Bitmap.Config.ARGB_8888, true)
        }
        outputMask.recycle()
        return output
    }

}
