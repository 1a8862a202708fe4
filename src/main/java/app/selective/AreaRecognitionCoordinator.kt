/*
 * Produces a bundle of subject, skin, clothes and backdrop masks from a bitmap. It runs three
 * segmentation models in turn on a copy capped at 512 pixels per side, then inverts the subject
 * alpha to make the backdrop. detectArea and recognizeAreaLocked both shrink the input on the
 * worker dispatcher and then call recognizeAreas. The locked form also waits on a mutex shared by
 * every instance, so only one locked run proceeds at a time. Each path tracks the bitmaps it has
 * created and recycles them if anything throws, so the caller gets either a whole bundle or an
 * exception.
 */
package app.selective

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import app.image.ImageUtils
import app.model2.ItemImageLoader
import logging.Logger2
import com.alnolix.midaza.AppApplication
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AreaRecognitionCoordinator(
    private val segmenters: AreaRecognitionAlgorithm = AreaRecognitionAlgorithm(),
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Read only by loadRecognitionInputBitmap, which passes it to the image loader.
     */
    private val context: Context = AppApplication.mContext

    suspend fun detectArea(bitmap: Bitmap): MaskBundle {
        if (!ImageUtils.isValid(bitmap)) {
            throw AreaRecognitionException("Source bitmap is invalid")
        }

        // Holds the bundle from the moment recognizeAreas returns, so an exception raised after
        // that, such as cancellation while leaving withContext, still recycles the masks.
        var result: MaskBundle? = null
        try {
            val masks = withContext(workerDispatcher) {
                val input = limitSize(bitmap)
                try {
                    recognizeAreas(input).also { result = it }
                } finally {
                    // Only a scaled copy made by limitSize is recycled; the caller's bitmap stays
                    // untouched.
                    if (input !== bitmap) ImageUtils.recycleBitmap(input)
                }
            }
            // Cleared before returning so the catch block cannot recycle a bundle that now belongs
            // to the caller.
            result = null
            return masks
        } catch (throwable: Throwable) {
            result?.recycleAll()
            throw throwable
        }
    }

    /** Decodes the image at path to at most 512x512; an unreadable or invalid image throws. */
    private fun loadRecognitionInputBitmap(path: String): Bitmap {
        val bitmap = ItemImageLoader.loadItemImage(512, 512, context, path, false).bitmap
            ?: throw AreaRecognitionException("Unable to load image for Area recognition", null)
        if (!ImageUtils.isValid(bitmap)) {
            ImageUtils.recycleBitmap(bitmap)
            throw AreaRecognitionException("Unable to load image for Area recognition", null)
        }
        return bitmap
    }

    suspend fun loadBitmap(imagePath: String): Bitmap {
        var source: Bitmap? = null
        try {
            val decoded = withContext(workerDispatcher) {
                loadRecognitionInputBitmap(imagePath).also { source = it }
            }
            // Clearing source hands ownership to the caller; before that point a failure recycles
            // the decoded bitmap.
            return decoded.also { source = null }
        } catch (throwable: Throwable) {
            ImageUtils.recycleBitmap(source)
            throw throwable
        }
    }

    /**
     * Runs synchronously on the calling thread. The backdrop is built last because it is derived
     * from the subject mask, so subject must be settled first.
     */
    fun recognizeAreas(input: Bitmap): MaskBundle {
        var subject: Bitmap? = null
        var skin: Bitmap? = null
        var clothes: Bitmap? = null
        var backdrop: Bitmap? = null
        try {
            val portraitSegmenter = segmenters.portraitModel
            subject = AreaRecognitionAlgorithm.recognizeArea(
                "Subject",
                "Portrait",
                PortraitInitFunction(portraitSegmenter),
                { portraitSegmenter.runMatting(input) },
                PortraitReleaseFunction(portraitSegmenter),
            )
            // An empty mask comes back as null and is already recycled, so the catch block never
            // recycles it a second time; a null subject later gives a fully opaque backdrop.
            subject = subject?.validateMask("Subject", input)

            val skinSegmenter = segmenters.skinModel
            skin = AreaRecognitionAlgorithm.recognizeArea(
                "Skin",
                "Skin",
                SkinInitFunction(skinSegmenter),
                { skinSegmenter.matte(input) },
                SkinReleaseFunction(skinSegmenter),
            )
            skin = skin?.validateMask("Skin", input)

            val clothesSegmenter = segmenters.clothesModel
            clothes = AreaRecognitionAlgorithm.recognizeArea(
                "Clothes",
                "PortraitClothes",
                ClothesInitFunction(clothesSegmenter),
                PortraitMattingLambda(segmenters, input),
                ClothesReleaseFunction(clothesSegmenter),
            )
            clothes = clothes?.validateMask("Clothes", input)

            // Backdrop timing is logged in finally so the duration appears even when inversion
            // throws.
            val backdropStart = SystemClock.elapsedRealtime()
            backdrop = try {
                invertAlpha(subject, input)
            } finally {
                Logger2.log(
                    3,
                    "AreaRecognitionCoordinator",
                    "Area Backdrop completed: durationMs=" + (SystemClock.elapsedRealtime() - backdropStart),
                )
            }
            return MaskBundle(subject, backdrop, skin, clothes)
        } catch (throwable: Throwable) {
            ImageUtils.recycleBitmap(subject)
            ImageUtils.recycleBitmap(skin)
            ImageUtils.recycleBitmap(clothes)
            ImageUtils.recycleBitmap(backdrop)
            when (throwable) {
                is AreaRecognitionException -> throw throwable
                else -> throw AreaRecognitionException("Area mask post-processing failed", throwable)
            }
        }
    }

    /**
     * Same flow as detectArea, but the whole recognition step runs while holding the mutex shared
     * by every instance.
     */
    suspend fun recognizeAreaLocked(bitmap: Bitmap): MaskBundle {
        if (!ImageUtils.isValid(bitmap)) {
            throw AreaRecognitionException("Source bitmap is invalid")
        }

        val startTime = SystemClock.elapsedRealtime()
        // Stays false if the coroutine is cancelled while waiting for the lock, which the final
        // log records.
        var mutexAcquired = false
        var result: MaskBundle? = null
        try {
            val masks = mutex.withLock {
                mutexAcquired = true
                Logger2.log(
                    3,
                    "AreaRecognitionCoordinator",
                    "Area recognition mutex acquired: waitDurationMs=" + (SystemClock.elapsedRealtime() - startTime),
                )
                withContext(workerDispatcher) {
                    val input = limitSize(bitmap)
                    try {
                        recognizeAreas(input).also { result = it }
                    } finally {
                        if (input !== bitmap) ImageUtils.recycleBitmap(input)
                    }
                }
            }
            result = null
            return masks
        } catch (throwable: Throwable) {
            result?.recycleAll()
            throw throwable
        } finally {
            val totalDuration = SystemClock.elapsedRealtime() - startTime
            Logger2.log(
                3,
                "AreaRecognitionCoordinator",
                "Area recognition completed: mutexAcquired=$mutexAcquired, totalDurationMs=$totalDuration",
            )
        }
    }

    private fun limitSize(input: Bitmap): Bitmap {
        // Keeps the input when its longer side is at most 512, for example 512x300. A 1024x768
        // input has a longer side of 1024, so it goes to scaling.
        if (input.width.coerceAtLeast(minimumValue = input.height) <= 512) {
            return input
        } else {
            // A null or invalid scaled result throws, so callers only ever receive a usable
            // bitmap.
            return ImageUtils.scaleToEvenWidth(input, 512f)
                ?.takeIf { ImageUtils.isValid(it) }
                ?: throw AreaRecognitionException("Unable to resize source bitmap for Area recognition")
        }
    }

    // Returns null and recycles the mask when fewer than five pixels of its 64x64 sample are visible.
    private fun Bitmap.validateMask(name: String, input: Bitmap): Bitmap? {
        // The mask must match the input size exactly because the backdrop and the bundle rely on
        // the masks lining up pixel for pixel.
        if (!ImageUtils.isValid(this)) throw AreaRecognitionException("$name mask is invalid")
        if (width != input.width || height != input.height) {
            throw AreaRecognitionException("$name mask dimensions do not match recognition input")
        }
        var emptyMask = true
        val sampled = ImageUtils.scale(this, 64, 64)
            ?.takeIf { ImageUtils.isValid(it) }
            ?: throw AreaRecognitionException("Unable to resize mask for effective-area detection")
        try {
            // The 64x64 sample gives 4096 pixels, so the visibility check does a fixed amount of
            // work whatever the mask size.
            val pixels = IntArray(64 * 64).also { values ->
                sampled.getPixels(values, 0, 64, 0, 0, 64, 64)
            }
            var visiblePixelCount = 0
            for (pixel in pixels) {
                // A pixel counts as visible when its alpha, the top byte, is at least 16. Alpha 15
                // is ignored and alpha 16 counts; the scan stops after the fifth hit.
                if (pixel ushr 24 >= 16) visiblePixelCount++
                if (visiblePixelCount >= 5) break
            }
            emptyMask = visiblePixelCount < 5
        } finally {
            // The identity check keeps the mask itself from being recycled in case scaling returns
            // the same object.
            if (sampled !== this) ImageUtils.recycleBitmap(sampled)
        }
        if (emptyMask) {
            ImageUtils.recycleBitmap(this)
        }
        // Returns the mask only when enough pixels are visible; an empty mask was already recycled
        // above.
        return takeUnless { emptyMask }
    }

    // Builds the backdrop mask from the inverted subject alpha; without a subject the whole frame is opaque.
    private fun invertAlpha(mask: Bitmap?, input: Bitmap): Bitmap {
        val source = mask?.takeIf { ImageUtils.isValid(it) }
        if (source == null) {
            // An ALPHA_8 bitmap filled with black has alpha 255 at every pixel, so the whole frame
            // is backdrop.
            return Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ALPHA_8).apply {
                eraseColor(Color.BLACK)
            }
        }
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ALPHA_8)
        try {
            // Works in bands of at most 64 rows to keep the int buffer small; a 512-wide mask uses
            // 512 x 64 = 32768 ints per band.
            val rows = min(64, source.height)
            val pixels = IntArray(source.width * rows)
            var top = 0
            while (top < source.height) {
                val count = min(rows, source.height - top)
                source.getPixels(pixels, 0, source.width, 0, top, source.width, count)
                for (index in 0 until source.width * count) {
                    // Keeps only the inverted alpha and drops the colour bits, so subject alpha
                    // 200 becomes backdrop alpha 55.
                    pixels[index] = (0xFF - (pixels[index] ushr 24)) shl 24
                }
                output.setPixels(pixels, 0, source.width, 0, top, source.width, count)
                top += count
            }
            return output
        } catch (throwable: Throwable) {
            ImageUtils.recycleBitmap(output)
            throw throwable
        }
    }

    companion object {
        /**
         * Kept in the companion object so the lock is shared by every coordinator instance, not
         * held per object.
         */
        private val mutex = Mutex()
    }
}
