/*
 * Binds the cutout gallery cells. With no imagePath, a cell shows a bundled gallery icon and hides
 * the photo view and the overlay. With an imagePath, Glide loads that path, the photo view is
 * shown, and showOverlay sets the overlay's visibility. Both branches center-crop the image and
 * round all four corners by cornerRadius. Separately, loadPatternBitmap decodes an image on the
 * calling thread and delivers it through mainScope. Item values are only checked for null; nothing
 * else reads them.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.image.DisplayUtils
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCutoutGalleryLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.util.Consumer
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import java.lang.ref.WeakReference

class CutoutGalleryAdapter : BaseQuickAdapter<Int, RecyclerView.ViewHolder>() {

    inner class CutoutGalleryViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Set in onCreateViewHolder right after the holder is built; reading it before that
         * throws.
         */
        lateinit var binding: ItemCutoutGalleryLayoutBinding
    }

    /**
     * Holds the last bitmap loadPatternBitmap decoded, weakly, so the bitmap can still be
     * garbage-collected.
     */
    var cachedBitmap: WeakReference<Bitmap>? = null
    /**
     * Both scopes are standalone, so they are not bound to any view or fragment lifecycle.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * An empty value selects the icon branch in onBindViewHolder. Assigning it does not rebind
     * cells, so the caller must notify the adapter.
     */
    var imagePath = ""

    /** The latest source image (ImageSourceLoadStateMachine.imageSource). */
    var bitmap: Bitmap? = null

    /**
     * Converted once to pixels and passed as a float to all four corners of
     * GranularRoundedCorners.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f)
    private val cutPadding = DisplayUtils.dpToPx(AppApplication.mContext, 4f)

    /**
     * Read only in the imagePath branch; with an empty path the overlay is always hidden.
     */
    var showOverlay = false

    /**
     * Decodes the pattern image at [path] (run it on [ioScope]), keeps it in [cachedBitmap] and
     * hands it to [callback] on the main thread; an unreadable file gives no callback.
     */
    fun loadPatternBitmap(path: String?, callback: Consumer<Bitmap>) {
        // Decodes within a square bound of maxImageSize on both sides.
        val size = FragmentNavigator.maxImageSize
        val bitmap = ItemImageLoader.loadItemImage(size, size, AppApplication.mContext, path, true).bitmap
        // On an invalid decode the method returns with no callback, and cachedBitmap keeps its
        // previous value.
        if (!ImageUtils.isValid(bitmap)) return
        cachedBitmap = WeakReference(bitmap)
        mainScope.launch { callback.accept(bitmap!!) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding =
            ItemCutoutGalleryLayoutBinding.inflate(inflater, parent, false)
        val holder = CutoutGalleryViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: Int?) {
        // A null item binds nothing, so a recycled cell keeps whatever it showed before.
        if (item == null) return
        val binding = (holder as CutoutGalleryViewHolder).binding
        // Clips the cover view to its outline, so the view itself has rounded edges as well as the
        // transformed bitmap.
        binding.cover.clipToOutline = true
        binding.cover.outlineProvider = RoundOutlineProvider(this)
        if (TextUtils.isEmpty(imagePath)) {
            // DiskCacheStrategy.DATA caches the original source data, not the cropped and rounded
            // result.
            Glide.with(context).load(R.mipmap.icon_cutout_gallery)
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(CenterCrop(), GranularRoundedCorners(
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat()
                )
                ).into(binding.cover)
            binding.overLayer.visibility = View.GONE
            ViewVisibilityUtils.hide(binding.galleryPhoto)
        } else {
            ViewVisibilityUtils.show(binding.galleryPhoto)
            Glide.with(context).asBitmap().load(imagePath)
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(CenterCrop(), GranularRoundedCorners(
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat()
                )
                ).into(binding.cover)
            if (showOverlay) {
                binding.overLayer.visibility = View.VISIBLE
            } else {
                binding.overLayer.visibility = View.GONE
            }
        }
    }
}
