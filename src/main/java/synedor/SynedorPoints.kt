/*
 * Finds candidate points inside the largest opaque region of a bitmap. The region is found by
 * flood fill, and each pixel in it is scored by its chamfer distance to the nearest outside pixel.
 * The image is split into a 16x16 grid, and for each cell the code keeps a deep point nearest a
 * name-dependent center and also the deepest point. The deep points come first and the
 * deepest-per-cell points follow, each group sorted by CenterDistanceComparator with
 * ScoreTieComparator tie-breaks, and all are returned as normalized pixel centers.
 */
package synedor

import android.graphics.Bitmap
import selective.NormalizedPoint
import kotlin.math.max
import kotlin.math.min

object SynedorPoints {

    fun findSynedorPoints(name: String, bitmap: Bitmap): List<NormalizedPoint> {
        // A recycled or zero-sized bitmap yields an empty list.
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
            return emptyList<NormalizedPoint>()
        }

        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // The region is 4-connected pixels with alpha of at least 128. If no pixel reaches 128,
        // the threshold drops to 16. Null means no pixel passed.
        val mask = largestRegionMask(pixels, width, height, 128)
        val mask2 = if (mask != null) {
            mask
        } else {
            largestRegionMask(pixels, width, height, 16)
        }
        if (mask2 == null) return emptyList<NormalizedPoint>()

        // A one-pixel border of zeros lets both passes read neighbours without bounds checks, and
        // it counts as outside the region.
        val paddedWidth = width + 2
        val paddedHeight = height + 2
        // Region pixels start at this large value; every other pixel stays 0, the distance source.
        val bigDistance = 1_000_000
        val chamfer = IntArray(paddedWidth * paddedHeight)

        for (y in 0 until height) {
            for (x in 0 until width) {
                if (mask2[y * width + x]) {
                    chamfer[(y + 1) * paddedWidth + x + 1] = bigDistance
                }
            }
        }

        // Chamfer distance transform (3/4 weights), forward pass
        for (y in 1..height) {
            for (x in 1.. width) {
                val i = y * paddedWidth + x
                // Zero cells lie outside the region and keep distance 0.
                if (chamfer[i] == 0) continue
                // Left and upper neighbours cost 3 and diagonals cost 4, approximating 1 and √2. A
                // pixel touching the outside edge-on gets 3; one touching it only diagonally gets
                // 4.
                chamfer[i] = min(
                    chamfer[i],
                    intArrayOf(
                        chamfer[i - 1] + 3,
                        chamfer[i - paddedWidth] + 3,
                        chamfer[i - paddedWidth - 1] + 4,
                        chamfer[i - paddedWidth + 1] + 4,
                    ).minOrNull()!!,
                )
            }
        }

        // Backward pass
        for (y in height downTo 1) {
            // The backward pass mirrors the forward one with the right and lower neighbours, so
            // distances spread from every direction.
            for (x in width downTo 1) {
                val i = y * paddedWidth + x
                if (chamfer[i] == 0) continue
                chamfer[i] = min(
                    chamfer[i],
                    intArrayOf(
                        chamfer[i + 1] + 3,
                        chamfer[i + paddedWidth] + 3,
                        chamfer[i + paddedWidth - 1] + 4,
                        chamfer[i + paddedWidth + 1] + 4,
                    ).minOrNull()!!,
                )
            }
        }

        // Strips the padding so scores align with pixel indices. Only region pixels are non-zero.
        val scores = IntArray(mask2.size) { index ->
            val x = index % width
            val y = index / width
            chamfer[(y + 1) * paddedWidth + x + 1]
        }

        // Any other name uses the image center.
        val center = when (name) {
            "Skin" -> NormalizedPoint(0.52f, 0.30f)
            "Subject" -> NormalizedPoint(0.38f, 0.42f)
            "Backdrop" -> NormalizedPoint(0.78f, 0.24f)
            "Clothes" -> NormalizedPoint(0.54f, 0.72f)
            else -> NormalizedPoint(0.5f, 0.5f)
        }

        val maxScore = scores.maxOrNull() ?: 0
        if (maxScore <= 0) return emptyList<NormalizedPoint>()

        // Deep enough means at least 72% of the maximum depth, and never below 1. For example, a
        // maximum of 40 gives a threshold of 28.
        val threshold = max(1, (maxScore * 0.72f).toInt())
        // Per 16x16 grid cell: the point closest to the center among deep enough points, and the deepest point
        val grid = 16
        val bestSafe = IntArray(grid * grid) { -1 }
        val bestSafeDistance = FloatArray(grid * grid) { Float.MAX_VALUE }
        val bestSafeScore = IntArray(grid * grid) { -1 }
        val bestMax = IntArray(grid * grid) { -1 }
        val bestMaxScore = IntArray(grid * grid) { -1 }

        mask2.indices.forEach { index ->
            if (!mask2[index]) return@forEach
            val score = scores[index]
            // The integer cell math maps columns into 0..15. With width 100, x=6 gives 96/100=0
            // and x=99 gives 1584/100=15.
            val gridX = (index % width) * grid / width
            val gridY = (index / width) * grid / height
            val cell = gridY * grid + gridX

            // Strict > keeps the lowest index when depths tie.
            if (score > bestMaxScore[cell]) {
                bestMax[cell] = index
                bestMaxScore[cell] = score
            }

            if (score < threshold) return@forEach
            val x = (index % width + 0.5f) / width - center.x
            val y = (index / width + 0.5f) / height - center.y
            val distance = x * x + y * y
            // Among points at or above the threshold, the closest to the center wins, and on equal
            // distance the deeper point wins.
            if (
                distance < bestSafeDistance[cell] ||
                distance == bestSafeDistance[cell] && score > bestSafeScore[cell]
            ) {
                bestSafe[cell] = index
                bestSafeDistance[cell] = distance
                bestSafeScore[cell] = score
            }
        }

        val centerComparator = CenterDistanceComparator<Int>(width, height, center)
        val comparator = ScoreTieComparator(centerComparator, scores)

        // Each grid cell gives at most one primary point, so there are at most 256.
        val primary = mutableListOf<Int>()
        for (index in 0 until grid * grid) {
            val value = bestSafe[index]
            if (value < 0) continue
            primary.add(value)
        }
        primary.sortWith(comparator)

        val backup = mutableListOf<Int>()
        for (index in 0 until grid * grid) {
            val value = bestMax[index]
            // A cell's deepest point becomes a backup only if it is not already a primary point,
            // so the list has no duplicates.
            if (value < 0 || value in primary) continue
            backup.add(value)
        }
        backup.sortWith(comparator)

        // Every deep, center-near point comes before any fallback point.
        val result = primary + backup

        return result.map { index ->
            NormalizedPoint(
                x = (index % width + 0.5f) / width,
                y = (index / width + 0.5f) / height
            )
        }
    }

    /**
     * Labels connected regions by breadth-first flood fill and returns a mask of the largest one.
     * The queue restarts at 0 for each region, so write ends as the region's pixel count. On equal
     * sizes, the earlier region is kept.
     */
    private fun largestRegionMask(pixels: IntArray, width: Int, height: Int, alphaThreshold: Int): BooleanArray? {
        val labels = IntArray(pixels.size)
        val queue = IntArray(pixels.size)
        var regionCount = 0
        var bestRegion = 0
        var bestSize = 0

        for (start in pixels.indices) {
            // Pixels that are already labelled, or too transparent, never start a region.
            if (labels[start] != 0 || pixels[start].alphaInt < alphaThreshold) continue
            regionCount++
            var read = 0
            var write = 1
            queue[0] = start
            labels[start] = regionCount

            while (read < write) {
                val index = queue[read++]
                val x = index % width
                val y = index / width
                if (x > 0) write = enqueueIfOpaque(index - 1, regionCount, alphaThreshold, pixels, labels, queue, write)
                if (x + 1 < width) write = enqueueIfOpaque(index + 1, regionCount, alphaThreshold, pixels, labels, queue, write)
                if (y > 0) write = enqueueIfOpaque(index - width, regionCount, alphaThreshold, pixels, labels, queue, write)
                if (y + 1 < height) write = enqueueIfOpaque(index + width, regionCount, alphaThreshold, pixels, labels, queue, write)
            }

            if (write > bestSize) {
                bestRegion = regionCount
                bestSize = write
            }
        }

        if (bestRegion == 0) return null
        return BooleanArray(pixels.size) { index -> labels[index] == bestRegion }
    }

    /**
     * Labels a pixel when it is queued, so no pixel is queued twice and the queue never exceeds
     * pixels.size. Returns the advanced write position.
     */
    private fun enqueueIfOpaque(
        index: Int,
        regionCount: Int,
        alphaThreshold: Int,
        pixels: IntArray,
        labels: IntArray,
        queue: IntArray,
        write: Int,
    ): Int {
        if (labels[index] == 0 && pixels[index].alphaInt >= alphaThreshold) {
            labels[index] = regionCount
            queue[write] = index
            return write + 1
        }
        return write
    }

    /**
     * ushr takes the top byte of the ARGB int as 0..255; shr would give negative alpha values for
     * opaque pixels.
     */
    private val Int.alphaInt: Int
        get() = this ushr 24
}
