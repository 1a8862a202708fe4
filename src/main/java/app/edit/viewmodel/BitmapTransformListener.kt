package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.capture2.BitmapCaptureListener
import app.image.ImageUtils
import app.ui.edit.BitmapResultCallback
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.io.File

/**
 * Serves two roles: as an encoder [target] is the bitmap pool and [receiver] the bitmap encoder;
 * as a capture listener [target] is the bitmap holder and [receiver] the result callback.
 */
class BitmapTransformListener(
    private val target: Any,
    private val receiver: Any
) : BitmapCaptureListener,
    ResourceEncoder<BitmapDrawable> {

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    override fun encode(data: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        // Encoder role: the drawable's bitmap is wrapped with the pool so the bitmap encoder can
        // write it. The casts throw ClassCastException if the instance was built for the capture
        // role.
        val drawableBitmapResource = BitmapResource(data.get().bitmap, target as BitmapPool)
        return (receiver as BitmapEncoder).encode(drawableBitmapResource, file, options)
    }

    override fun onCaptureBitmap(bitmap: Bitmap) {
        // Capture role: for a released holder or an invalid bitmap, the bitmap is recycled here
        // and the callback gets false.
        if ((target as RetouchViewModel).released || !ImageUtils.isValid(bitmap)) {
            // the captured bitmap is not kept
            ImageUtils.recycleBitmap(bitmap)
            (receiver as BitmapResultCallback).accept(false)
            return
        }
        val currentExecutor = target
        val oldBitmap: Bitmap?
        synchronized(currentExecutor.lock) {
            // swap in the new bitmap under the holder's lock
            oldBitmap = currentExecutor.originalBitmap
            currentExecutor.originalBitmap = bitmap
        }
        // The old bitmap is recycled outside the lock, after the holder no longer references it.
        ImageUtils.recycleBitmap(oldBitmap)
        (receiver as BitmapResultCallback).accept(true)
    }
}
