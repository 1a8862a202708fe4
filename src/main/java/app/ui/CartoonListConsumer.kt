/*
 * Applies a loaded cartoon list to the fragment: only the CartoonInfo entries go to its adapter,
 * and if a selection index is stored the list scrolls back to it.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import callback.ResultCallback
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentAiCartoonListBinding

/**
 * Consumer for handling cartoon list data updates.
 */
class CartoonListConsumer(private val fragment: AiCartoonListFragment) : ResultCallback<Any> {

    override fun accept(data: Any?) {
        val cartoonList = data as List<Any?>
        Logger2.log("AICartoonListFragment", "setupData")
        fragment.adapter.submitList(cartoonList.filterIsInstance<explore.config.CartoonInfo>())
        val selectedIndex = AiCartoonListFragment.selectedIndex
        // -1 means no stored selection. Otherwise the item is placed scrollOffset from the top,
        // but only when the layout manager is linear.
        if (selectedIndex != -1) {
            val binding = fragment.binding
            val layoutManager = binding.rvCartoonList.layoutManager
            val linearLayout: LinearLayoutManager? = layoutManager as? LinearLayoutManager
            linearLayout?.scrollToPositionWithOffset(selectedIndex, AiCartoonListFragment.scrollOffset)
        }
    }
}
