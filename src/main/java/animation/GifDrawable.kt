/*
 * Plays a GIF, decoded as an android.graphics.Movie, as a fixed-size drawable. Decoder.decode
 * opens the asset, decodes it and sets the bounds to the requested size; create throws when that
 * yields null. start records the start time and notifies callbacks. draw picks the frame from the
 * elapsed time and keeps invalidating while running, until the loops run out and it stops on the
 * last frame.
 */
package animation

import android.content.res.AssetManager
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Movie
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.DisplayMetrics
import java.io.InputStream

/**
 * The animated loading image (assets/normal/loading.png, a GIF) as a drawable of a fixed size.
 * Frames come from the decoded GIF; playback loops [loopCount] times once started.
 */
class GifDrawable private constructor(
    movie: Movie,
    private val width: Int,
    private val height: Int,
) : Drawable(), Animatable {

    /** The decoded animation; cleared to release it, after which nothing is drawn. */
    val frames: MutableList<Movie> = arrayListOf(movie)
    var loopCount = 1
    val animationCallbacks: MutableList<Animatable2.AnimationCallback> = ArrayList()
    var displayMetrics: DisplayMetrics? = null

    private var startTime = 0L
    private var running = false
    private var finished = false

    fun applyDisplayMetrics(metrics: DisplayMetrics) {
        displayMetrics = metrics
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun draw(canvas: Canvas) {
        val movie = frames.firstOrNull() ?: return
        // A zero duration is raised to 1 so the modulo and loop limit below never divide by zero.
        val duration = movie.duration().coerceAtLeast(1)
        // Not yet started shows frame 0, and finished shows the last frame. A manual stop before
        // the loops end also drops back to frame 0, since finished stays false.
        var time = if (running) SystemClock.uptimeMillis() - startTime else if (finished) duration - 1L else 0L
        // After the last loop the final frame stays.
        if (time >= duration.toLong() * loopCount) {
            // With duration 1000 and loopCount 1 the limit is 1000 ms, so at 1200 ms time becomes
            // 999.
            time = duration - 1L
            finished = true
            stop()
        }
        movie.setTime((time % duration).toInt())
        val bounds = bounds
        val save = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        // Stretches the movie's own size to the bounds, so a 100-wide movie in 200-wide bounds
        // draws at 2x; a zero movie size is treated as 1.
        canvas.scale(bounds.width() / movie.width().coerceAtLeast(1).toFloat(), bounds.height() / movie.height().coerceAtLeast(1).toFloat())
        movie.draw(canvas, 0f, 0f)
        canvas.restoreToCount(save)
        // Only a running drawable invalidates, so each draw schedules the next until stop.
        if (running) invalidateSelf()
    }

    override fun start() {
        if (running) return
        running = true
        finished = false
        startTime = SystemClock.uptimeMillis()
        animationCallbacks.forEach { it.onAnimationStart(this) }
        invalidateSelf()
    }

    override fun stop() {
        // The guard keeps onAnimationEnd from firing twice, as when draw stops at the end and a
        // caller stops again.
        if (!running) return
        running = false
        animationCallbacks.forEach { it.onAnimationEnd(this) }
    }

    override fun isRunning() = running

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    object Decoder {
        /** True when the stream starts with a GIF header ("GIF87a" or "GIF89a"). */
        fun isValid(input: InputStream): Boolean {
            val header = ByteArray(6)
            var read = 0
            // read may return fewer bytes than asked, so this loops until six arrive; reaching end
            // of stream first means not a GIF.
            while (read < 6) {
                val n = input.read(header, read, 6 - read)
                if (n < 0) return false
                read += n
            }
            val text = String(header, Charsets.US_ASCII)
            return text == "GIF87a" || text == "GIF89a"
        }

        /** The loading GIF from the assets at the given size; null if it does not decode. */
        fun decode(assets: AssetManager, width: Int, height: Int): GifDrawable? {
            val movie = assets.open(ASSET).use { Movie.decodeStream(it) } ?: return null
            return GifDrawable(movie, width, height).apply { setBounds(0, 0, width, height) }
        }
    }

    companion object {
        private const val ASSET = "normal/loading.png"

        fun isSupported(input: InputStream) = Decoder.isValid(input)

        fun readHeader(input: InputStream) = Decoder.isValid(input)

        fun create(assets: AssetManager, width: Int, height: Int): GifDrawable =
            Decoder.decode(assets, width, height) ?: throw IllegalStateException("$ASSET is not a decodable GIF")
    }
}
