/*
 * Orders MaskData by maskArea, smallest first; a null argument throws NullPointerException.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class HeightComparator : Comparator<MaskData> {
    override fun compare(o1: MaskData?, o2: MaskData?): Int {
        return compareValues(o1!!.maskArea, o2!!.maskArea)
    }
}
