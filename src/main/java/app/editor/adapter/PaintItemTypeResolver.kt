/*
 * Picks view types for lists that hold MakeupPresetState items. The companion builds a Paint with
 * anti-aliasing set as requested.
 */
package app.editor.adapter

import android.graphics.Paint
import app.collage.MakeupPresetState
import com.chad.library.adapter4.BaseMultiItemAdapter

class PaintItemTypeResolver<T : Any> : BaseMultiItemAdapter.OnItemViewTypeListener<T> {

    override fun onItemViewType(i: Int, items: List<T>): Int {
        // Items that are not MakeupPresetState throw ClassCastException, whatever T is. An item
        // with no preset gets type 0.
        val presetsState = items[i] as MakeupPresetState
        return if (presetsState.preset == null) 0 else 1
    }

    companion object {
        fun createAntiAliasPaint(antiAlians: Boolean): Paint {
            return Paint().apply {
                isAntiAlias = antiAlians
            }
        }
    }
}
