/*
 * Shows a grid of square photo thumbnails, one per ImageFile, and marks the row whose path equals
 * selectedPath. Each row's height comes from thumbnailSize. Binding takes one of two Glide paths:
 * sample items load from the app's raw resources and other items load from their own path, both
 * decoded at thumbnailSize by thumbnailSize. setSelectedPath uses indexOfPath to rebind only the
 * old and new rows, so the marker moves without redrawing the whole grid.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemGalleryDetailsBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.zenvafen.filepicker.entity.ImageFile
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * thumbnailSize is a pixel size used both as each row's height and as the width and height Glide
 * decodes to, so thumbnails come out square.
 */
class GalleryAdapter(val thumbnailSize: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * Path of the marked photo, compared with each item's path through TextUtils.equals; change it
     * through setSelectedPath so the affected rows are redrawn.
     */
    @JvmField
    var selectedPath: String = ""

    @DrawableRes
    var placeholderRes: Int = R.drawable.sample_photo_bg

    /** Whether a tap picks the photo; the editor's bottom-sheet gallery turns this off. */
    var isSelectable = true

    /** Last BottomSheetBehavior state of the sheet that holds the grid. */
    var state = 0

    /**
     * The init block runs after the property initializer above, so the value picked here replaces
     * the default placeholderRes; it only sets the background of the sample label.
     */
    init {
        placeholderRes = if (!ContainerHelper.isDefaultState()) {
            R.drawable.sample_photo_bg2
        } else {
            R.drawable.sample_photo_bg
        }
    }

    inner class GalleryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        lateinit var binding: ItemGalleryDetailsBinding
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemGalleryDetailsBinding.inflate(LayoutInflater.from(context), parent, false)
            .let { binding -> GalleryViewHolder(binding.root).also { it.binding = binding } }.apply {
                // Height is fixed to thumbnailSize; assigning the params back makes the view take
                // the new height.
                itemView.layoutParams.apply { height = thumbnailSize }.also { itemView.layoutParams = it }
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, o: Any?) {
        holder as GalleryViewHolder
        // A null item leaves the recycled row unchanged; an item that is not an ImageFile throws
        // at this cast.
        val item = o as ImageFile? ?: return
        holder.binding.run {
            root.tag = 0
            if (item.isSample) {
                this.sampleText.apply {
                    show()
                    setBackgroundResource(placeholderRes)
                }
                // Background and color filter are reset in both branches because a row can be
                // reused for a sample after showing a photo, or the other way round.
                ivGalleryThumb.setBackgroundColor(Color.TRANSPARENT)
                ivGalleryThumb.setColorFilter(Color.TRANSPARENT)
                selectedImage.visibility = View.GONE
                val rawUri = Uri.parse("android.resource://${context.packageName}/raw/${item.path}").also {
                    Logger2.log("loadRawFile", "path = ${item.path}uri = $it")
                }
                val context = this@GalleryAdapter.context
                // WebP animation is turned off so only a still frame shows, and the selection
                // marker was hidden above, so a sample row never appears selected.
                com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(rawUri)
                    .override(thumbnailSize, thumbnailSize)
                    .dontAnimate()
                    .dontTransform()
                    .set(StreamWebpDecoder.DISABLE_ANIMATION, true)
                    .addListener(ThumbnailLoadListener2(holder))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_placeholder)
                    .into(ivGalleryThumb)
            } else {
                this.sampleText.hide()
                ivGalleryThumb.apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setColorFilter(Color.TRANSPARENT)
                }
                // The marker is visible only where item.path equals selectedPath.
                selectedImage.visibility = when {
                    TextUtils.equals(item.path, selectedPath) -> View.VISIBLE
                    else -> View.GONE
                }
                val context = this@GalleryAdapter.context
                // A failed load shows icon_photo_fail instead of the photo.
                com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(item.path)
                    .error(R.drawable.icon_photo_fail)
                    .override(thumbnailSize, thumbnailSize)
                    .dontAnimate()
                    .dontTransform()
                    .addListener(ThumbnailLoadListener(holder))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(ColorDrawable(Color.parseColor("#BFBFC2")))
                    .into(ivGalleryThumb)
            }
        }
    }

    /**
     * Linear scan that returns the first index whose path matches, or NO_POSITION when none does;
     * every item must be an ImageFile or the cast throws.
     */
    fun indexOfPath(path: String): Int {
        for ((index, file) in this.items.withIndex()) {
            if (TextUtils.equals(path, (file as ImageFile).path)) {
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun setSelectedPath(path: String) {
        if (TextUtils.equals(path, selectedPath)) return
        // The old index must be found before selectedPath is replaced; moving from a photo at
        // index 2 to one at index 5 rebinds rows 2 and 5 only.
        val oldPosition = indexOfPath(selectedPath)
        this.selectedPath = path
        val newPosition = indexOfPath(path)
        notifyItemChanged(oldPosition)
        notifyItemChanged(newPosition)
    }
}
