package com.applovin.impl.sdk.ad

import android.view.View
import app.ui.edit.BottomCropFragment
import com.chad.library.adapter4.BaseQuickAdapter

/** The program's own crop menu item click under this name (not AppLovin's): a user tap on a row goes to [BottomCropFragment.handleItemClick]. */
class CropMenuClickListener(private val fragment: BottomCropFragment) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        fragment.handleItemClick(position, true)
    }
}
