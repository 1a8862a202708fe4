/*
 * Runs the clothes model's matting on src, stores the produced mask as the model's mattingMask and
 * returns it.
 */
package app.selective

import android.graphics.Bitmap

class PortraitMattingLambda(private val owner: AreaRecognitionAlgorithm, private val src: Bitmap) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        val clothesDetect = owner.clothesModel
        if (!clothesDetect.ready) return null
        val engine = clothesDetect.matchingEngine
        val destination = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ALPHA_8)
        var result: Bitmap? = null
        // A null matting engine counts as -1; only 0 yields a mutable ARGB_8888 copy, otherwise
        // null is stored.
        if ((engine.matting?.run(src, destination) ?: -1) == 0) {
            result = destination.copy(Bitmap.Config.ARGB_8888, true)
        }
        destination.recycle()
        //把结果 Mask 存回去
        clothesDetect.mattingMask = result
        return result
    }
}
