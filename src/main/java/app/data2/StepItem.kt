package app.data2

import android.graphics.Bitmap
import app.model2.Scene

/** The image layer of a history step's scene, as the cutout apply writes its mask into it. */
class StepItem(private val scene: Scene) {

    /** The layer's cutout property; without a layer, writes go nowhere. */
    class Property(private val scene: Scene) {
        /** The cutout mask kept in the layer's cutout property (brush.maskBitmap). */
        var cutoutMask: Bitmap?
            get() = scene.getImageItem()?.mCutoutProperty?.brush?.maskBitmap
            set(value) {
                scene.getImageItem()?.mCutoutProperty?.brush?.maskBitmap = value
            }
    }

    fun getProperty(): Property = Property(scene)
}
