package com.applovin.impl.sdk.ad

import app.collage.LipStickItem
import com.chad.library.adapter4.BaseMultiItemAdapter

/** The program's own lipstick row type picker under this name (not AppLovin's): the "no makeup" item (type 4) uses layout 0, every other item layout 1. */
class LipstickItemTypeListener : BaseMultiItemAdapter.OnItemViewTypeListener<LipStickItem> {
    override fun onItemViewType(position: Int, list: List<LipStickItem>): Int = if (list[position].type == 4) 0 else 1
}
