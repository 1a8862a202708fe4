package com.applovin.impl.sdk.ad

import android.view.View
import app.collage.NavigationNode
import app.ui.edit.StickerMenuFragment
import com.chad.library.adapter4.BaseQuickAdapter

/** Sticker menu item click: the tapped node and its position go to [StickerMenuFragment.handleMenuAction]. */
class StickerMenuClickListener(private val fragment: StickerMenuFragment) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // A position past the end of the list is ignored.
        val node = adapter.items.getOrNull(position) as? NavigationNode ?: return
        fragment.handleMenuAction(node, position)
    }
}
