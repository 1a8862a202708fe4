/*
 * Computes mask areas from classBox and builds each category's initial working list with its
 * default pre-selection.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

internal object MaskUtils {

    /**
     * Example: [10,20,50,80] gives 40×60=2400. A null box, fewer than four entries, or a zero or
     * negative side gives 0.
     */
    internal fun getMaskArea(mask: MaskData): Int {
        val box = mask.classBox ?: return 0
        if (box.size < 4) return 0
        val width = box[2] - box[0]
        val height = box[3] - box[1]
        if (width <= 0 || height <= 0) return 0
        return width * height
    }

    internal fun buildMasks(category: AutoCategory, maxMasks: List<MaskData>): ArrayList<MaskData> {
        // Works on copies, so the input list and its masks are not modified.
        val masks = maxMasks.mapTo(ArrayList()) { MaskData().apply { copyFrom(it); maskArea = getMaskArea(this) } }
        if (masks.size > 1) {
            masks.sortWith(HeightComparator())
        }
        masks.forEach { it.selected = false }

        when (category) {
            AutoCategory.OBJECTS -> {
                // Keep the largest mask, pre-select those at most 35% of its area.
                val nonEliminated = masks.filter { !it.eliminated && getMaskArea(it) > 0 }
                // This needs at least two non-eliminated masks with positive area. Example with a
                // maximum of 1000: 350 is selected and 351 is not. Only the first mask at the
                // maximum is kept, and any other mask at the maximum stays unselected.
                if (nonEliminated.size > 1) {
                    val maxHeight = nonEliminated.maxOf { it.maskArea }
                    var maxRetained = false
                    nonEliminated.sortedWith(DescendingHeightComparator()).forEach { mask ->
                        if (!maxRetained && mask.maskArea == maxHeight) {
                            mask.selected = false
                            maxRetained = true
                        } else {
                            mask.selected = mask.maskArea <= maxHeight * 0.35f
                        }
                    }
                }
            }

            AutoCategory.PASSERBY -> {
                // Passers-by pre-selects every non-eliminated mask with positive area, while TEXT
                // leaves every mask unselected.
                masks.forEach { mask -> mask.selected = !mask.eliminated && getMaskArea(mask) > 0 }
            }

            AutoCategory.TEXT -> {
            }
        }

        return masks
    }
}
