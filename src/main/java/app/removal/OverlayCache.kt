package app.removal

import android.graphics.PointF
import android.graphics.RectF
import com.jalralin.process.photographics.filter.remove.MaskData

/**
 * The outline overlays of detected masks, cached by image key and category, so switching back to
 * a category shows its overlay without building it again.
 */
class OverlayCache {
    private val overlays = HashMap<String, PathBounds>()

    fun clear() {
        synchronized(overlays) { overlays.clear() }
    }

    /** The cached overlay of [category] for [key], built when there is none yet. */
    fun getOverlay(key: String, category: AutoCategory, masks: List<MaskData>, width: Int, height: Int): PathBounds? =
        synchronized(overlays) { overlays["$key|$category"] } ?: build(key, category, masks, width, height)

    /**
     * Outlines the class box (left, top, right, bottom, in image pixels) of every mask not yet
     * eliminated, clamped to width x height, and caches the result. Null when no box remains.
     */
    fun build(key: String, category: AutoCategory, masks: List<MaskData>, width: Int, height: Int): PathBounds? {
        val rects = ArrayList<RectF>()
        for (mask in masks) {
            if (mask.isEliminated) continue
            val box = mask.classBox ?: continue
            if (box.size < 4 || box.any { it == null }) continue
            val rect = RectF(box[0].toFloat(), box[1].toFloat(), box[2].toFloat(), box[3].toFloat())
            if (width > 0 && height > 0 && !rect.intersect(0f, 0f, width.toFloat(), height.toFloat())) continue
            if (!rect.isEmpty) rects.add(rect)
        }
        if (rects.isEmpty()) return null
        val paths = rects.map { r ->
            listOf(PointF(r.left, r.top), PointF(r.right, r.top), PointF(r.right, r.bottom), PointF(r.left, r.bottom))
        }
        // A width of 0 keeps the layer's own stroke width.
        val bounds = PathBounds(paths, rects, 0f)
        if (key.isNotEmpty()) synchronized(overlays) { overlays["$key|$category"] = bounds }
        return bounds
    }
}
