/*
 * Helpers for OpenGL ES work: draining and logging GL errors, converting durations between units,
 * turning packed Android color ints into 0..1 float components, and creating or refilling 2D
 * textures from bitmaps and float buffers. loadTexture and uploadFloatTexture follow one pattern:
 * a texture id of -1 means get a new id through genTextureId, bind it, set filtering and
 * clamp-to-edge wrapping, then upload the whole image, while any other id is bound and overwritten
 * in place by a sub-image upload at the origin. The GL calls need a current GL context on the
 * calling thread. The GlUtils2 companion re-exposes several of these functions as Java statics.
 */
package app.gl

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLUtils
import android.util.Log
import app.image.ImageUtils
import logging.Logger2
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * GL can hold more than one pending error flag, so this keeps calling glGetError until it returns
 * 0, logging each code at debug level with the op label.
 */
fun checkGlError(op: String) {
    var error: Int
    while (GLES20.glGetError().also { error = it } != 0) {
        Log.d("OpenGlUtils", "$op: $error")
    }
}

fun scaleDuration(
    duration: Double,
    sourceUnit: DurationUnit,
    targetUnit: DurationUnit
): Double {
    // TimeUnit.convert truncates, so this factor is 0 whenever one source unit is smaller than one
    // target unit; e.g. SECONDS to MILLISECONDS gives 1000, but MILLISECONDS to SECONDS gives 0.
    val factor = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())

    return if (factor > 0) {
        duration * factor
    } else {
        // The reverse factor is then whole, so dividing keeps the fraction: 2500 ms to seconds
        // gives invFactor 1000 and a result of 2.5.
        val invFactor = sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
        duration / invFactor
    }
}

fun convertDuration(
    duration: Long,
    sourceUnit: DurationUnit,
    targetUnit: DurationUnit
): Long {
    // Whole-number conversion: TimeUnit.convert truncates toward zero (1999 ms becomes 1 s) and
    // clamps to Long.MIN_VALUE or Long.MAX_VALUE on overflow.
    return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
}

/**
 * Splits a packed ARGB int into RGBA order, each channel divided by 255 into 0..1; e.g. 0x80FF0000
 * gives [1.0, 0.0, 0.0, about 0.502].
 */
fun Int.getColor(): FloatArray {
    return try {
        val components = FloatArray(4)

        components[0] = Color.red(this) / 255f
        components[1] = Color.green(this) / 255f
        components[2] = Color.blue(this) / 255f
        components[3] = Color.alpha(this) / 255f

        Logger2.log(4, " getColor ", " colorFloat " + components.contentToString())
        components
    } catch (e: Exception) {
        e.printStackTrace()
        FloatArray(3)
    }
}

/**
 * Packs the colors as consecutive RGB triples and drops alpha, so n colors give 3n floats, and
 * color i starts at index 3i; an empty array gives an empty result.
 */
fun IntArray.convertIntColorToRGBFloat(): FloatArray {
    val components = FloatArray(3 * this.size)
    this.forEachIndexed { index, color ->
        components[index * 3] = Color.red(color) / 255f
        components[(index * 3) + 1] = Color.green(color) / 255f
        components[(index * 3) + 2] = Color.blue(color) / 255f
    }
    return components
}

/**
 * Asks GL for one texture name in slot 0 and repeats the request while the slot holds -1, logging
 * every retry.
 */
fun genTextureId(resultArray: IntArray) {
    GLES20.glGenTextures(1, resultArray, 0)
    var times = 0;
    while (resultArray[0] == -1) {
        GLES20.glGenTextures(1, resultArray, 0)
        ++times
        Log.e("OpenGlUtils", "glGenTexturesId times : $times")
    }
}

/**
 * Returns the texture id holding this bitmap, or -1 when the bitmap fails the validity check or
 * anything throws. With textureId -1 a new linear-filtered texture is made; otherwise the given
 * texture is refilled. When recycle is true the source bitmap is recycled after a successful
 * upload.
 */
fun Bitmap.loadTexture(
    textureId: Int,
    recycle: Boolean
): Int {
    if (ImageUtils.isValid(this)) {
        try {
            val bitmap: Bitmap
            // Uploads use an ARGB_8888 bitmap; any other config is copied first, and that copy is
            // recycled below once uploaded.
            if (Bitmap.Config.ARGB_8888 != this.config) {
                bitmap = this.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                bitmap = this
            }
            if (ImageUtils.isValid(bitmap)) {
                val result = IntArray(1)
                if (textureId == -1) {
                    genTextureId(result)
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, result[0])
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_LINEAR.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_S,
                        GLES20.GL_CLAMP_TO_EDGE.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_T,
                        GLES20.GL_CLAMP_TO_EDGE.toFloat()
                    )
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                    // Refill writes the bitmap into level 0 starting at (0, 0), so the existing
                    // texture must already have storage this large.
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap)
                    val error = GLES20.glGetError();
                    // If the refill is rejected, the upload starts over into a new texture. The
                    // copy is passed as the receiver, so the recursive call needs no second
                    // conversion and recycles the copy whenever one was made. The old texture id
                    // is left as is, and the caller gets the new id.
                    if (error == GLES20.GL_INVALID_OPERATION) {
                        val newId = bitmap.loadTexture(-1, bitmap !== this || recycle)
                        if (recycle && bitmap !== this) {
                            this.recycle()
                        }
                        return newId
                    }
                    result[0] = textureId
                }
                // Logs any other errors still pending from the upload above.
                checkGlError("loadTexture error")
                if (bitmap !== this) {
                    bitmap.recycle()
                }
                if (recycle) {
                    this.recycle()
                }
                Log.e("OpenGlUtils", "loadTexture: ${result[0]}");
                return result[0]
            }
        } catch (e: Throwable) {
            // Any failure while uploading falls through to -1.
        }
    }
    return -1
}

/**
 * 为图片创建纹理
 */
fun createBitmapTexture(bitmap: Bitmap): Int {
    // Allocates 4 bytes per pixel, copies the bitmap's pixels into a direct buffer and rewinds it
    // so the upload reads from position 0. It then gets a name straight from glGenTextures, gives
    // it immutable storage of one level and fills that storage in one sub-image call. Returns -1
    // for a bitmap that fails the check or on any throw.
    if (ImageUtils.isValid(bitmap)) {
        try {
            val mResultUpTextureBuffer = IntArray(1)
            val data = ByteBuffer.allocateDirect(4 * bitmap.width * bitmap.height)
            bitmap.copyPixelsToBuffer(data)
            data.rewind()
            checkGlError("a")
            GLES20.glGenTextures(1, mResultUpTextureBuffer, 0)
            GLES20.glBindTexture(3553, mResultUpTextureBuffer[0])
            GLES20.glTexParameterf(3553, 10240, 9729.0f)
            GLES20.glTexParameterf(3553, 10241, 9729.0f)
            GLES20.glTexParameterf(3553, 10242, 33071.0f)
            GLES20.glTexParameterf(3553, 10243, 33071.0f)
            GLES30.glTexStorage2D(3553, 1, 32856, bitmap.width, bitmap.height)
            GLES20.glTexSubImage2D(
                3553,
                0,
                0,
                0,
                bitmap.width,
                bitmap.height,
                6408,
                5121,
                data
            )
            checkGlError("a")
            return mResultUpTextureBuffer[0]
        } catch (e: Throwable) {
            return -1
        }
    }
    return -1
}

/**
 * Uploads two floats per texel, so the buffer must hold at least width * height * 2 floats; e.g.
 * 4x3 needs 24. Nearest filtering makes each texel read back as stored, with no interpolation.
 */
fun uploadFloatTexture(buffer: FloatBuffer, inputWidth: Int, inputHeight: Int, textureId: Int) : Int {

    val result = IntArray(1)
    if (textureId == -1) {
        genTextureId(result)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, result[0])

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST.toFloat()
        );
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat()
        );
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat()
        );
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat()
        );
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            GLES30.GL_RG32F,
            inputWidth,
            inputHeight,
            0,
            GLES30.GL_RG,
            GLES20.GL_FLOAT,
            buffer
        );
    } else {
        // Refill path: the region written is width x height at the origin, so the existing texture
        // must be at least that size and have two float channels.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexSubImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            0,
            0,
            inputWidth,
            inputHeight,
            GLES30.GL_RG,
            GLES20.GL_FLOAT,
            buffer
        )
        result[0] = textureId
    }

    return result[0]

}

/**
 * Always makes a new texture with four floats per texel, so the buffer must hold width * height *
 * 4 floats; e.g. 2x2 needs 16.
 */
fun createFloatTexture(buffer: FloatBuffer, inputWidth: Int, inputHeight: Int): Int {

    val result = IntArray(1)
    genTextureId(result)
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, result[0])

    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST.toFloat()
    );
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat()
    );
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat()
    );
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat()
    );
    GLES20.glTexImage2D(
        GLES20.GL_TEXTURE_2D,
        0,
        GLES30.GL_RGBA32F,
        inputWidth,
        inputHeight,
        0,
        GLES20.GL_RGBA,
        GLES20.GL_FLOAT,
        buffer
    );

    return result[0]

}

/**
 * Java callers reach the helpers above as GlUtils2.x statics; start-up keeps one instance in
 * GlUtilsHolder.
 */
class GlUtils2 {
    /**
     * Each member passes its arguments unchanged to the top-level function of the same purpose;
     * createBitmapTexture, scaleDuration and convertDuration have no wrapper here.
     */
    companion object {
        @JvmStatic
        fun checkGlError(op: String) = app.gl.checkGlError(op)

        @JvmStatic
        fun genTexture(resultArray: IntArray) = genTextureId(resultArray)

        @JvmStatic
        fun loadTexture(bitmap: Bitmap, textureId: Int, recycle: Boolean): Int = bitmap.loadTexture(textureId, recycle)

        @JvmStatic
        fun colorToFloatArray(color: Int): FloatArray = color.getColor()

        @JvmStatic
        fun colorsToRgbFloats(colors: IntArray): FloatArray = colors.convertIntColorToRGBFloat()

        @JvmStatic
        fun uploadFloatTexture(buffer: FloatBuffer, inputWidth: Int, inputHeight: Int, textureId: Int): Int =
            app.gl.uploadFloatTexture(buffer, inputWidth, inputHeight, textureId)

        @JvmStatic
        fun createFloatTexture(buffer: FloatBuffer, inputWidth: Int, inputHeight: Int): Int =
            app.gl.createFloatTexture(buffer, inputWidth, inputHeight)
    }
}
