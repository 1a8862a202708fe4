/*
 * Resolves a multi-item adapter view type from each PlainResourceItem's viewType enum. It also
 * offers two static helpers callable from Java: one passes its arguments to zzg.zza and then reads
 * a list element, and the other joins four strings and logs them under a tag.
 */
package app.image.request

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.google.android.gms.internal.measurement.zzaq
import com.google.android.gms.internal.measurement.zzbv
import com.google.android.gms.internal.measurement.zzg
import logging.Logger
import app.collage.PlainResourceItem

class ItemTypeResolver : BaseMultiItemAdapter.OnItemViewTypeListener<PlainResourceItem> {
    override fun onItemViewType(position: Int, list: List<PlainResourceItem>): Int {
        // Throws if position is out of range or the item isn't a PlainResourceItem.
        // View types count EditMode from 1: ResTextMinor is 2, Line is 5 (see BottomToolAdapter).
        return list[position].viewType.ordinal + 1
    }

    companion object {
        @JvmStatic
        fun validatedGet(
            kind: zzbv,
            position: Int,
            list: MutableList<out Any?>,
            defaultIndex: Int,
        ): Any? {
            // The list is cast unchecked to List<zzaq> for zzg.zza, and position goes only to that
            // call. The returned element is the one at defaultIndex, and an index outside the list
            // throws.
            @Suppress("UNCHECKED_CAST")
            zzg.zza(kind.name, position, list as List<zzaq>)
            return list[defaultIndex]
        }

        @JvmStatic
        fun logMessage(first: String, second: String, third: String, fourth: String, tag: String) {
            // The parts are joined with no separator, so "a", "b", "c", "d" logs "abcd".
            val msg = StringBuilder()
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .toString()
            Logger.log(tag, msg)
        }
    }
}
