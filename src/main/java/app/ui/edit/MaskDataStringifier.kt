/*
 * Gives a function whose result type depends on kind. Kind 0 ignores its argument, posts
 * ResetEvent(6) on the EventBus and returns Unit, while every other kind returns a String key
 * built from a MaskData.
 */
package app.ui.edit

import app.events.EventBus
import app.events.model.ResetEvent
import com.jalralin.process.photographics.filter.remove.MaskData

/**
 * Kind 0 posts a reset event; any other kind builds a "name|eliminated|ids" key for a [MaskData].
 */
class MaskDataStringifier(
    val kind: Int,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                EventBus.getInstance()
                EventBus.post(ResetEvent(6))
                Unit
            }

            else -> {
                // Example: class name "cat", not eliminated and box [1, 2, 3] give
                // "cat|false|1,2,3"; a null name or a null box leaves its field empty.
                val maskData = value as MaskData
                val sb = StringBuilder()
                val name = maskData.getClassName()
                sb.append(name ?: "")
                sb.append('|')
                val eliminated = maskData.isEliminated()
                sb.append(eliminated)
                sb.append('|')
                val classBox = maskData.getClassBox()
                if (classBox != null) {
                    classBox.joinTo(sb, ",")
                }
                sb.toString()
            }
        }
    }
}
