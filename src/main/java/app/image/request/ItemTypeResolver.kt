package app.image.request

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import logging.Logger
import app.collage.PlainResourceItem

class ItemTypeResolver : BaseMultiItemAdapter.OnItemViewTypeListener<PlainResourceItem> {
    override fun onItemViewType(position: Int, list: List<PlainResourceItem>): Int {
        // Throws if position is out of range or the item isn't a PlainResourceItem.
        return (list[position] as PlainResourceItem).itemType.value
    }

    companion object {
        @JvmStatic
        fun validatedGet(
            kind: zzbk,
            position: Int,
            list: MutableList<out Any?>,
            defaultIndex: Int,
        ): Any? {
            zzh.zza(kind.name, position, list)
            // Returns the element at defaultIndex, not at position.
            return list[defaultIndex]
        }

        @JvmStatic
        fun logMessage(first: String, second: String, third: String, fourth: String, tag: String) {
            // Parts are joined with no separator: "a","b","c","d" logs "abcd".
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
