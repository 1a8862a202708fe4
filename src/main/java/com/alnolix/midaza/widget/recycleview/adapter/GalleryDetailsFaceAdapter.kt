/*
 * Binds ImageFile items to gallery cells of a fixed height and loads each thumbnail with Glide at
 * itemHeight by itemHeight. Sample items load a raw resource named by the item's path and show a
 * label whose background is chosen from ContainerHelper state when the adapter is built. Other
 * items load from their path, with a grey placeholder and a failure icon. updateFiles sets the
 * data directly on the first fill and diffs later lists, and onCreateDefViewHolder forces every
 * cell to itemHeight.
 */
package com.alnolix.midaza.widget.recycleview.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.recycleview.adapter2.XBaseViewHolder
import com.zenvafen.filepicker.entity.ImageFile
import app.editor.adapter.FrameTagListener
import app.editor.adapter.ImageFileDiffCallback
import app.editor.adapter.PlaceholderTagListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder
import midaza.bodyeditor.faceapp.R
import app.ui.view.ViewVisibilityUtils

class GalleryDetailsFaceAdapter(private val itemHeight: Int) :
    BaseQuickAdapter<ImageFile, XBaseViewHolder>(R.layout.item_gallery_details) {


    private var backgroundRes = R.drawable.sample_photo_bg

    init {
        // The background is chosen once at construction, so a later ContainerHelper state change
        // does not affect this adapter.
        backgroundRes = if (!ContainerHelper.isDefaultState()) {
            R.drawable.sample_photo_bg2
        } else {
            R.drawable.sample_photo_bg
        }
    }

    override fun convert(helper: XBaseViewHolder, item: ImageFile?) {
        if (item == null) return
        // Resets the item view's tag on every bind, so a recycled holder does not keep the
        // previous item's tag.
        helper.itemView.setTag(0)
        if (item.isSample) {
            val sampleView = helper.getView<AppCompatTextView>(R.id.sample_text)
            ViewVisibilityUtils.show(sampleView)
            sampleView.setBackgroundResource(backgroundRes)
            val context = mContext

            // The path is treated as a raw resource name in the app package, and getIdentifier
            // returns 0 if no raw resource has that name.
            val imageResourceId = context.getResources()
                .getIdentifier(
                    item.path,
                    "raw",
                    context.getPackageName()
                )

            val view = helper.getView<ImageView>(R.id.iv_gallery_thumb)
            // Clears any tint and background on the reused ImageView before the new image loads.
            view.setColorFilter(0)
            view.setBackgroundColor(0)
            // Requests the first frame only, with animated WebP decoding disabled and no
            // transformation, at the cell size, and caches the decoded resource on disk.
            Glide.with(mContext).asBitmap().load(imageResourceId)
                .override(itemHeight, itemHeight)
                .dontAnimate().dontTransform()
                .set(StreamWebpDecoder.DISABLE_ANIMATION, true)
                .addListener(FrameTagListener(helper))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.image_placeholder)
                .into(view)
        } else {
            // Non-sample items hide the sample label, which a recycled holder may have shown.
            helper.setVisible(R.id.sample_text, false)
            val view = helper.getView<ImageView>(R.id.iv_gallery_thumb)
            view.setColorFilter(0)
            view.setBackgroundColor(0)
            // Loads from the file path and shows icon_photo_fail if decoding fails.
            Glide.with(mContext).asBitmap().load(item.path).error(R.drawable.icon_photo_fail)
                .override(itemHeight, itemHeight)
                .dontAnimate().dontTransform()
                .addListener(PlaceholderTagListener(helper))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(ColorDrawable(Color.parseColor("#BFBFC2")))
                .into(view)
        }

    }

    fun updateFiles(imageFiles: List<ImageFile>) {
        // The first fill replaces the data outright, and later lists are diffed against the
        // current data with ImageFileDiffCallback; both copy the caller's list into a new mutable
        // list.
        if (mData.isEmpty()) {
            setNewData(imageFiles.toMutableList())
        } else {
            setNewDiffData(ImageFileDiffCallback(imageFiles.toMutableList()), true)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): XBaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType) as XBaseViewHolder
        // Overrides the inflated height so every cell is itemHeight tall and the width stays as
        // the layout defines it.
        viewHolder.itemView.layoutParams.height = itemHeight
        return viewHolder
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XBaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }


}
