/*
 * Gives each mode menu item the view type of its viewType ordinal plus one, so the first constant
 * maps to type 1 and 0 is never returned. For example, ordinal 2 gives type 3.
 */
package app.editor.adapter

import android.util.Log
import app.collage.ModeMenuItem
import com.chad.library.adapter4.BaseMultiItemAdapter

class LogItemTypeProvider : BaseMultiItemAdapter.OnItemViewTypeListener<ModeMenuItem> {
    override fun onItemViewType(position: Int, list: List<ModeMenuItem>): Int {
        return list[position].viewType.ordinal + 1
    }

    companion object {
        /** 以 message + value 作为内容输出警告日志 */
        @JvmStatic
        fun logWarning(value: Int, message: String, tag: String) {
            // The message and value are joined with no separator. For example, "size=" and 4 log
            // "size=4".
            Log.w(tag, StringBuilder(message).append(value).toString())
        }
    }
}
