/*
 * Builds the preview overlay for one auto-detected category. run first fills the hit-mask cache,
 * then asks the view model's previewState for the overlay under overlayKey, sized to the item.
 * Caching happens only for PASSERBY: each passerby mask that is not eliminated and whose file
 * exists and is not yet cached is decoded, downscaled, turned into a hit mask and stored in
 * pendingMaskHolder.masks under its path.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalralin.process.photographics.filter.remove.MaskData
import app.image.ImageUtils
import graphics.item.PhotoItem
import app.removal.AutoCategory
import app.removal.HitMaskCache
import java.io.File
import kotlin.math.max

class AutoCategoryOverlayJob(
    private val category: AutoCategory,
    private val viewModel: AIRemoveViewModel,
    private val masks: ArrayList<MaskData>,
    private val overlayKey: String,
    private val item: PhotoItem,
) {
    /**
     * cacheMasks finishes before getOverlay, so the overlay can use masks cached in this pass.
     */
    suspend fun run() =
        cacheMasks().let {
            viewModel.previewState.getOverlay(overlayKey, category, masks, item.width, item.height)
        }

    private fun cacheMasks() {
        if (category != AutoCategory.PASSERBY) return
        val cache = viewModel.pendingMaskHolder
        // The cache lock is held for the whole loop, so all decoding and hit-mask building blocks
        // other users of pendingMaskHolder.
        synchronized(cache) {
            for (data in masks) {
                if (data.isEliminated()) continue
                val cat = AutoCategory.fromName(data.getClassName()) ?: continue
                if (cat != AutoCategory.PASSERBY) continue
                val path = data.getMaskPath()
                if (path.isNullOrEmpty()) continue
                // Cached paths are skipped, so a path repeated in masks is decoded once.
                if (path in cache.masks || !File(path).exists()) continue
                // Failures in decoding, scaling or hit-mask building all give null and leave the
                // path uncached, so a later run tries it again.
                val hitMask = runCatching {
                    BitmapFactory.decodeFile(path)
                }.getOrNull()?.let { source ->
                    // Downscale so the longer side is at most 1080 px before building the hit mask.
                    val bmp = runCatching {
                        // For example 4000×3000 scales by 0.27 to 1080×810; maxOf(1, …) keeps a
                        // very thin mask at least one pixel wide.
                        if (max(source.width, source.height) > 1080)
                            Bitmap.createScaledBitmap(
                                source,
                                maxOf(1, (source.width * (1080f / max(source.width, source.height))).toInt()),
                                maxOf(1, (source.height * (1080f / max(source.width, source.height))).toInt()),
                                true,
                            ) else source
                    }.getOrNull()
                    (if (bmp != null) runCatching { HitMaskCache.createHitMask(bmp) }.getOrNull() else null)
                        .also {
                            // When no scaling happened, bmp is source, so the bitmap is recycled
                            // once.
                            if (bmp !== source) ImageUtils.recycleBitmap(bmp)
                            ImageUtils.recycleBitmap(source)
                        }
                }
                if (hitMask != null) cache.masks[path] = hitMask
            }
        }
    }
}
