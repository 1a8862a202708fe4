package app.editor.adapter

import app.adapter.base.BaseGenericAdapter.SpanSizeSource
import app.model.ExpandRatioItem

class SpanSizeProvider : SpanSizeSource {

    /**
     * Every item must be an ExpandRatioItem; its spanSize is returned unchanged.
     */
    override fun getSpanSize(position: Int, data: MutableList<out Any?>): Int {
        val item = data[position] as ExpandRatioItem
        return item.spanSize
    }
}
