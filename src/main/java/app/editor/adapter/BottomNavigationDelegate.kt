/*
 * Supplies view holder creation and binding for bottom navigation rows in a multi-item adapter.
 * onCreate inflates the row into BottomNavAdapter's view holder. onBind fills it only when the
 * item is a NavigationNode, using the text color, accent color and context of the owning
 * BottomNavAdapter.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.NavigationNode
import app.menu.MenuItem2
import com.alnolix.midaza.databinding.ItemEditBottomNavigationBinding
import com.chad.library.adapter4.BaseMultiItemAdapter

class BottomNavigationDelegate(val adapter: BottomNavAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<MenuItem2, RecyclerView.ViewHolder> {

    override fun onCreate(ctx: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomNavigationBinding.inflate(
            LayoutInflater.from(ctx), p, false
        )
        return BottomNavAdapter.BottomNavViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, pos: Int, item: MenuItem2?) {
        // The holder must come from onCreate above; a holder of another class throws
        // ClassCastException here.
        val ph = holder as BottomNavAdapter.BottomNavViewHolder
        val binding = ph.binding
        val it = item ?: return
        if (it is NavigationNode) {
            // Maps a node id to the new-feature keys shown on its button, for example id 8 gives
            // two keys. Any id without a case passes null.
            val keyList = when (it.id) {
                1 -> listOf("aitouch_tidy")
                8 -> listOf("remove_advanced", "remove_auto")
                10 -> listOf("skin_detail")
                14 -> listOf("adjust_area")
                else -> null
            }
            binding.bottomItemNavigation.setNewFeatureKeyList(keyList)
            binding.bottomItemNavigation.bind(it.order, adapter.textColor, adapter.accentColor, adapter.context.getString(it.titleRes))
        }
    }

}
