/*
 * Handles a tap on a cartoon list row by saving the list's scroll position into static fields on
 * AiCartoonListFragment, setting the tapped entry as the loader's current config, and asking the
 * shared view model to navigate into cartoon edit mode. The entry comes from infoAdapter's items,
 * not from the adapter passed to onClick. host must already hold a list fragment, and that
 * fragment's binding must be set.
 */
package app.editor.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AiCartoonListFragment
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.databinding.FragmentAiCartoonListBinding
import com.alnolix.midaza.server.CartoonInfoLoader
import logging.Logger2
import app.types.EditMode
import com.chad.library.adapter4.BaseQuickAdapter
class CartoonItemClickListener(
  private val infoAdapter: CartoonInfoAdapter,
  private val host: CartoonListAdapter,
) : BaseQuickAdapter.OnItemClickListener<Any> {

  override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
    // getOrNull gives null for a position outside infoAdapter's items, and that null can still be
    // stored as the config at the step further down.
    val cartoonBean = infoAdapter.items.getOrNull(position)
    // Without an attached list fragment the tap is ignored, so nothing is saved and no navigation
    // happens.
    val listFragment = host.listFragment ?: return
    Logger2.log("AICartoonListFragment", "onCartoonClick")
    val binding = listFragment.binding!!
    val manager = binding.rvCartoonList.layoutManager as? LinearLayoutManager
    if (manager != null) {
      // Remember the scroll state so the list can be restored on return
      val firstVisiblePosition = manager.findFirstVisibleItemPosition()
      val firstVisibleView = manager.findViewByPosition(firstVisiblePosition)
      // If the first visible position has no laid-out view, for example NO_POSITION (-1) on an
      // empty list, the offset falls back to 0.
      val firstVisibleTop = firstVisibleView?.top ?: 0
      AiCartoonListFragment.selectedIndex = firstVisiblePosition
      AiCartoonListFragment.scrollOffset = firstVisibleTop
    }
    val loader = CartoonInfoLoader.getInstance()
    // The config is replaced only when the loader already holds cartoon infos; otherwise the
    // previous config stays.
    if (loader.cartoonInfos.isNotEmpty()) {
      loader.cartoonConfig = cartoonBean
    }
    val item = NavigationRequestFactory.NavigationRequestItem(1, true, EditMode.CARTOON)
    listFragment.sharedViewModel.requestNavigation(item)
  }
}
