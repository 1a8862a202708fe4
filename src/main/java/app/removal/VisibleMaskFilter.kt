/*
 * Accepts mask entries that are selected and not marked eliminated.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class VisibleMaskFilter : Function1<MaskData, Boolean> {
    override fun invoke(mask: MaskData): Boolean = mask.isSelected && !mask.isEliminated
}
