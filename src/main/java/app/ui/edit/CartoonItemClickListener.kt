/*
 * Handles taps on the cartoon style list. A tap is accepted only after a 300 ms debounce, and only
 * when it picks a different item or an overlay is showing. An accepted tap checks the network for
 * uncached unlocked items, scrolls the tab bar to the item and records the position on the scroll
 * listener. It then makes the item the loader's config, moves the adapter selection, centers the
 * list on it, refreshes the UI and applies the item.
 */
package app.ui.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import explore.config.CartoonBean
import app.network.NetworkUtils
import app.locale.LocaleUtils
import com.alnolix.midaza.server.CartoonInfoLoader
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

class CartoonItemClickListener(private val owner: AiCartoonEditFragment) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val cartoonAdapter = owner.cartoonAdapter
        val currentTimeMillis = System.currentTimeMillis()
        // The debounce timestamp is shared with other ClickUtils users, so a recent click
        // elsewhere also blocks this one.
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            // An out-of-range position gives null and ends the click; an item of any other type
            // makes the cast throw.
            val item = adapter.items.getOrNull(position) as CartoonBean? ?: return
            // Tapping the already selected item does nothing unless the adapter reports an
            // overlay.
            if (cartoonAdapter.selectedPosition != position || cartoonAdapter.hasOverlay) {
                // Offline with no cached result, only unlocked items stop here with a toast;
                // locked items carry on.
                if (!owner.getExpandViewModel.hasCachedResult(item) && !NetworkUtils.isNetworkConnected(owner.appContext)) {
                    if (owner.isUnlocked(item)) {
                        ToastHelper.show(LocaleUtils.getStringById(R.string.no_network))
                        return
                    }
                }
                owner.scrollTabToTitle(item)
                owner.cartoonScrollListener.pendingPosition = position
                val infoLoader = CartoonInfoLoader.getInstance()
                // The loader's config is replaced only when it already holds cartoon items.
                if (!infoLoader.getCartoonItems().isEmpty()) {
                    infoLoader.cartoonConfig = item
                }
                val previousPosition = cartoonAdapter.selectedPosition
                // Both the new and the old row are redrawn, so the selection mark moves from one
                // to the other.
                if (previousPosition != position) {
                    cartoonAdapter.selectedPosition = position
                    if (position >= 0) {
                        cartoonAdapter.notifyItemChanged(position)
                    }
                    cartoonAdapter.notifyItemChanged(previousPosition)
                }

                val lm: CenterLayoutManager? = owner.binding.rvCartoonImage.layoutManager as CenterLayoutManager?
                if (lm != null) {
                    // Clamped so that a negative position scrolls to the first item.
                    val targetPosition = Math.max(0, position)
                    lm.smoothScrollToPosition(owner.binding.rvCartoonImage, RecyclerView.State(), targetPosition)
                }
                owner.refreshUi()
                owner.applyCartoonItem(item)
            }
        }
    }
}
