/*
 * Gives each MenuItem2 the view type of its viewType ordinal plus one, so types start at 1. The
 * companion object adds a helper that joins path parts.
 */
package app.editor.adapter

import app.image.FileUtils
import app.menu.MenuItem2
import com.chad.library.adapter4.BaseMultiItemAdapter

class MessageJoiner : BaseMultiItemAdapter.OnItemViewTypeListener<MenuItem2> {
    override fun onItemViewType(position: Int, list: List<MenuItem2>): Int = list[position].viewType.ordinal + 1

    companion object {
        /** 依次拼接 first、second，交给 FileUtils 处理后返回拼接结果 */
        @JvmStatic
        fun buildPath(builder: StringBuilder, first: String, second: String): String {
            // The helper appends to the caller's builder, which keeps the result, so any text
            // already in it becomes a prefix. For example, a builder holding "/a" with "b/" and
            // "c" yields "/ab/c".
            builder.append(first)
            builder.append(second)
            val path = builder.toString()
            FileUtils.ensureDirectory(path)
            return path
        }
    }
}
