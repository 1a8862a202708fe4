package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

/**
 * A separate copy of each mask, so a submitted list does not change with later edits.
 */
class MaskCopier : Function1<MaskData, MaskData> {
    override fun invoke(mask: MaskData): MaskData = MaskData().apply { copyFrom(mask) }
}
