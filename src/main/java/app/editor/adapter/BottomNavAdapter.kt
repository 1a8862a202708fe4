/*
 * Backs the editor's bottom menu list of NavigationNode items. One delegate is registered under
 * view type 1, and a provider picks each row's type. Selection lives in selectedPosition, which
 * callers change through setSelectedPosition. That method refreshes the old and new rows so the
 * delegate can redraw them. indexOfKey finds a menu name's row through EditMenuData.
 */
package app.editor.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomNavigationBinding
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import debug.DebugFlags
import app.itemtype.EditMode
import app.edit2.EditMenuData
import app.collage.NavigationNode
import midaza.bodyeditor.faceapp.R
import app.billing.AppPrefs
import app.background.ColorCacheHolder

/**
 * Bottom navigation menu. Items are drawn by BottomNavigationDelegate, and BottomNavViewTypeProvider
 * assigns their view types.
 */
class BottomNavAdapter : BaseMultiItemAdapter<NavigationNode>() {

    /**
     * The JVM setter is renamed so it does not clash with the explicit setSelectedPosition(Int)
     * below. NO_POSITION means nothing is selected.
     */
    @set:JvmName("setSelectedPositionValue") var selectedPosition: Int = RecyclerView.NO_POSITION

    val textColor: Int = AppApplication.mContext.getColor(R.color.text_primary)
    val accentColor: Int

    init {
        ColorCacheHolder.getInstance()
        // Read right after ColorCacheHolder.getInstance() is called, then fixed for the adapter's
        // life.
        accentColor = ColorCacheHolder.colorWhite
        if (DebugFlags.isDebug) {
            AppCapabilities.isFaceDeformationMlsBlocked()
        } else if (AppPrefs.getInstance().ready) {
            AppCapabilities.isFaceDeformationMlsBlocked()
        }
        DeviceConfigUtils.getDeviceConfigType(AppApplication.mContext)
        EditMode.Navigation
        @Suppress("UNCHECKED_CAST")
        addItemType(1, BottomNavigationDelegate(this) as OnMultiItemAdapterListener<NavigationNode, RecyclerView.ViewHolder>)
        onItemViewType(BottomNavViewTypeProvider())
    }

    /**
     * Returns the first row whose id equals the id EditMenuData gives for key, or NO_POSITION when
     * none matches.
     */
    fun indexOfKey(key: String): Int {
        val id = EditMenuData.getIdByName(key)
        items.forEachIndexed { index, menuItem ->
            if (menuItem.id == id) {
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // Re-selecting the current row does nothing. Moving from 2 to 5 refreshes row 5, then row
        // 2.
        if (this.selectedPosition != selectedPosition) {
            val prevSelectedPosition = this.selectedPosition
            this.selectedPosition = selectedPosition

            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            notifyItemChanged(prevSelectedPosition)
        }
    }

    class BottomNavViewHolder(val binding: ItemEditBottomNavigationBinding) :
        RecyclerView.ViewHolder(binding.root)
}
