/*
 * Lists the gallery's groups vertically and passes a tapped group to a view model shared with the
 * parent fragment. When the view is created, the adapter is filled from GalleryCache.groups and
 * the list scrolls to the group whose id matches the view model's current refresh event. Each row
 * shows the group's name, file count and first-file thumbnail, on a background whose corners
 * depend on the row's position.
 */
package com.alnolix.midaza.ui.fragment.gallery

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.utils.normal.ClickUtils
import b9.DebouncedItemClickListener

import ce.GalleryGroup

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentGalleryGroupBinding
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy


import g9.GalleryDetailsViewModel

import i5.DensityUtils

import m8.BaseFragment
import com.bumptech.glide.load.resource.gif.GifOptions


import midaza.bodyeditor.faceapp.R

import r6.GalleryCache

class GalleryGroupFragment : BaseFragment<FragmentGalleryGroupBinding>() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * ownerProducer scopes the view model to the parent fragment, so both fragments use the same
     * instance.
     */
    val viewModel: GalleryDetailsViewModel by viewModels<GalleryDetailsViewModel>(
        ownerProducer = { requireParentFragment() }
    )
    var cornerRadius = 0f
    var adapter: GalleryGroupAdapter? = null
    override fun inflateBinding(inflater: LayoutInflater) =
        FragmentGalleryGroupBinding.inflate(inflater, null, false)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        ClickUtils.lastClickTime = System.currentTimeMillis()
        cornerRadius = hostContext().resources.getDimension(R.dimen.dp_3)
        val groupAdapter = GalleryGroupAdapter()
        adapter = groupAdapter
        // On a tap, the listener looks the item up again by position and does nothing if getItem
        // returns null.
        groupAdapter.setOnItemClickListener(DebouncedItemClickListener(300L) { _, _, position ->
            adapter?.getItem(position)?.let { viewModel.selectGroup(it) }
        })
        binding!!.galleryGroup.layoutManager =
            LinearLayoutManager(binding!!.galleryGroup.context, RecyclerView.VERTICAL, false)
        binding!!.galleryGroup.adapter = adapter
        // With no cached groups, the list stays empty and no scroll is posted.
        if (!GalleryCache.groups.isNullOrEmpty()) {
            adapter?.setNewData(GalleryCache.groups)
            var defaultPosition = DEFAULT_POSITION
            val chosenId = viewModel.refreshEvent.value?.groupId
            // The first matching id wins. If no group matches, the position stays at
            // DEFAULT_POSITION.
            for ((index, file) in GalleryCache.groups!!.withIndex()) {
                if (file.id == chosenId) {
                    defaultPosition = index
                    break
                }
            }
            // Posting delays the scroll until the RecyclerView has taken the new data. Binding is
            // read with ?. because the runnable runs later.
            binding!!.galleryGroup.post {
                binding?.galleryGroup?.scrollToPosition(defaultPosition)
            }
        }
    }

    inner class GalleryGroupAdapter :
        BaseQuickAdapter<GalleryGroup, XBaseViewHolder>(
            R.layout.item_gallery_group, emptyList()
        ) {
        /**
         * The dp_43 dimension is truncated to whole pixels and used as both the width and the
         * height of each decoded thumbnail.
         */
        val thumbSize = resources.getDimension(R.dimen.dp_43).toInt()
        override fun convert(helper: XBaseViewHolder, item: GalleryGroup) {
            helper.setText(R.id.tv_group_name, item.name)
            helper.setText(R.id.tv_group_num, "${item.files.size}")
            this@GalleryGroupFragment.context?.let {
                val itemsCount = itemCount
                val itemPos = helper.layoutPosition
                val stateListDrawable = StateListDrawable()
                val normal = ContextCompat.getDrawable(it, R.drawable.bg_white) as GradientDrawable
                // mutate gives this row its own drawable state, so setting radii here does not
                // change the bg_white drawable that other rows share.
                normal.mutate()
                // Only the outer corners of the first and last rows are rounded
                normal.cornerRadii =
                    if (itemsCount == 1) {
                        // A single row is both first and last, so all four of its corners are
                        // rounded.
                        FloatArray(8) { cornerRadius }
                    } else if (itemPos == 0) {
                        // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so indices 0 to 3 are the top corners. With three rows, row
                        // 0 rounds its top, row 2 rounds its bottom and row 1 stays square.
                        FloatArray(8) { if (it < 4) cornerRadius else 0f }
                    } else if (itemPos == itemsCount - 1) {
                        FloatArray(8) { if (it < 4) 0f else cornerRadius }
                    } else {
                        floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    }
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    normal
                )
                helper.setBackgroundDrawable(
                    R.id.view_layout,
                    RippleDrawable(
                        ColorStateList.valueOf(
                            it.resources.getColor(R.color.percent10translucentBlack)
                        ),
                        normal,
                        null
                    )
                )
                // The first file is decoded as a still bitmap at thumbSize square. For an empty
                // group the model is null, and Glide shows the placeholder because no fallback or
                // error drawable is set.
                Glide.with(it)
                    .asBitmap()
                    .load(item.files.takeIf { it.isNotEmpty() }?.get(0)?.path)
                    .override(thumbSize, thumbSize)
                    .set(GifOptions.DISABLE_ANIMATION, true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.image_placeholder)
                    .into(helper.getView<ImageView>(R.id.iv_gallery_thumb))
            }
            // The last data row hides its divider and every other row shows one, so no line
            // appears under the list.
            if (helper.layoutPosition == data.size - 1) {
                helper.setGone(R.id.divide_line, false)
            } else {
                helper.setVisible(R.id.divide_line, true)
            }
        }
    }
}
