package app.editor.adapter

import com.chad.library.adapter4.BaseQuickAdapter

/** Colours for the ratio rows, read through the adapter's context. */
object ColorResolver {
    @JvmStatic
    fun resolveColor(adapter: BaseQuickAdapter<*, *>, colorRes: Int): Int = adapter.context.getColor(colorRes)
}
