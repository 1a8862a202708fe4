package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class HeightComparator : Comparator<MaskData> {
    /**
     * Same ordering as AscendingHeightComparator. buildMasks uses it to sort.
     */
    override fun compare(o1: MaskData?, o2: MaskData?): Int {
        return com.google.gson.internal.w_2.a(o1!!.maskArea, o2!!.maskArea)
    }
}
