package app.editor.adapter

import app.base.BaseGenericAdapter
import app.collage.MarkResourceData

class ItemTypeResolver : BaseGenericAdapter.SpanSizeSource {
    /**
     * Every list element must be MarkResourceData, or the cast throws. Ready items return 0 and
     * all others return 1.
     */
    override fun getSpanSize(position: Int, list: List<Any?>): Int {
        val data = list[position] as MarkResourceData
        if (data.ready) {
            return 0
        }
        return 1
    }
}
