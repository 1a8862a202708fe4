package app.editor.adapter

import app.collage.ColorMenuItem

class AssetItemViewTypeResolver : y7.a_2.a_3 {
    override fun d(position: Int, list: List<Any>): Int {
        // The "none" entry gets view type 0 and every other colour 1.
        val item = list[position] as ColorMenuItem
        return when {
            item.isNone() -> 0
            else -> 1
        }
    }
}
