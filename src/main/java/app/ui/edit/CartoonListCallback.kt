/*
 * Applies a loaded cartoon list to an AiCartoonEditFragment: it fills the adapter and selects the
 * current config. It then scrolls to that item and applies it, or, when offline, only updates its
 * unlock state.
 */
package app.ui.edit

import androidx.core.util.Consumer

import com.alnolix.midaza.server.CartoonInfoLoader
import com.alnolix.midaza.utils.normal.ToastHelper
import app.network.NetworkUtils
import explore.config.CartoonBean
import app.locale.LocaleUtils
import midaza.bodyeditor.faceapp.R

class CartoonListCallback(private val fragment: AiCartoonEditFragment) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val list = obj as List<Any?>
        val adapter = fragment.cartoonAdapter
        adapter.submitList(list.filterIsInstance<CartoonBean>())
        val c = CartoonInfoLoader.getInstance().cartoonConfig
        // indexOf searches the unfiltered list; a null config or a result of -1 falls back to
        // index 0.
        var index = list.indexOf(c)
        fragment.scrollTabToTitle(c)
        if (c == null || index < 0) {
            index = 0
        }
        val oldPosition = adapter.selectedPosition
        // Both the new and the previous row are redrawn, so only one row shows as selected.
        if (oldPosition != index) {
            adapter.selectedPosition = index
            if (index >= 0) {
                adapter.notifyItemChanged(index)
            }
            adapter.notifyItemChanged(oldPosition)
        }
        fragment.cartoonState.selectedIndex = index
        fragment.scrollToPosition(index, true)
        // getOrNull returns null for an empty adapter, and then nothing is applied.
        val item = adapter.items.getOrNull(index)
        if (item != null) {
            // When offline, the toast appears only if no cached result exists for the item.
            if (!NetworkUtils.isNetworkConnected(fragment.hostContext())) {
                if (!fragment.getExpandViewModel.hasCachedResult(item)) {
                    ToastHelper.showToast(
                        LocaleUtils.getStringById(
                            R.string.no_network
                        )
                    )
                }
                fragment.updateUnlockState(item, true)
                return
            }
            fragment.applyCartoonItem(item)
        }
    }
}
