package app.ui.edit

import androidx.core.util.Consumer

import com.alnolix.midaza.server.CartoonManager
import com.alnolix.midaza.utils.normal.ToastHelper as ToastUtils
import app.network.NetworkUtils
import explore.config.CartoonItem
import app.util2.ResourceUtils
import midaza.bodyeditor.faceapp.R

class CartoonListCallback(private val fragment: CartoonFragment) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val list = obj as List<Any?>
        val adapter = fragment.cartoonAdapter
        adapter.setNewData(list)
        val c = CartoonManager.getInstance().selectedCartoon
        // indexOf gives -1 when the selected cartoon is not in the list. That case and a missing
        // selection both fall back to index 0.
        var index = list.indexOf(c)
        fragment.updateSelected(c)
        if (c == null || index < 0) {
            index = 0
        }
        val oldPosition = adapter.selectedPosition
        // Both the old and the new row are refreshed, but only when the selection actually moved.
        if (oldPosition != index) {
            adapter.selectedPosition = index
            if (index >= 0) {
                adapter.notifyItemChanged(index)
            }
            adapter.notifyItemChanged(oldPosition)
        }
        fragment.cartoonState.selectedIndex = index
        fragment.scrollToPosition(index, true)
        // If no item is returned for the index, nothing is shown or loaded.
        val item = ep.t_2.B(index, adapter.items) as CartoonItem?
        if (item != null) {
            // When offline, an item that needs a download raises a toast. The item is still shown,
            // and loadItem is skipped.
            if (!NetworkUtils.isConnected(fragment.hostContext())) {
                if (fragment.isDownloadRequired(item)) {
                    ToastUtils.show(
                        ResourceUtils.getString(
                            R.string.no_network
                        )
                    )
                }
                fragment.showItem(item, true)
                return
            }
            fragment.loadItem(item)
        }
    }
}
