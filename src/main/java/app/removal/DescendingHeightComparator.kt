/*
 * Orders MaskData by maskArea, largest first; a null argument throws NullPointerException.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class DescendingHeightComparator : Comparator<MaskData> {
    override fun compare(o1: MaskData?, o2: MaskData?): Int {
        return compareValues(o2!!.maskArea, o1!!.maskArea)
    }
}
