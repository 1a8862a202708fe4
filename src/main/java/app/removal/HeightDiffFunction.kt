/*
 * Returns the first mask's maskArea minus the second's; a null argument throws.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class HeightDiffFunction : Function2<MaskData?, MaskData?, Int?> {
    override fun invoke(p1: MaskData?, p2: MaskData?): Int {
        return p1!!.maskArea - p2!!.maskArea
    }
}
