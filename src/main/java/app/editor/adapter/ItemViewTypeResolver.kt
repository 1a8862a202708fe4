package app.editor.adapter

import app.collage.EyeResourceData

class ItemViewTypeResolver : y7.a_2.a_3 {
    override fun d(position: Int, list: List<Any>): Int {
        // Every entry must be EyeResourceData; original items get view type 0 and all others 1.
        val item = list[position] as EyeResourceData
        return when {
            !item.original -> 1
            else -> 0
        }
    }

    companion object {
        @JvmStatic
        fun joinKey(position: Int, separator: String): String =
            position.toString() + separator
    }
}
