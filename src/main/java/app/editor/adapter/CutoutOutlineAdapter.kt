/*
 * Binds preview rows that each show a rounded cover image, a lock badge and a selection overlay.
 * The lock state comes from SubscriptionManager, and Glide loads the cover from a network URL or
 * from a path that ResourceUrlResolver produces. The shared cornerRadius feeds both the Glide
 * corner transform and the CutoutOutlineProvider that clips the cover. selectedPosition is read
 * only while binding, so changing it has no effect until the affected rows are rebound.
 */
package app.editor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SubscriptionManager
import app.curve.BottomItemData
import app.image.DisplayUtils
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCutoutOutlineLayoutBinding
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter

class CutoutOutlineAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    var selectedPosition = 0

    var lastPosition = 0

    /**
     * Six dp converted to pixels once; used by the Glide transform and read by
     * CutoutOutlineProvider for the clip outline.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()
    private val imageSpace = DisplayUtils.dpToPx(AppApplication.mContext, 4f)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCutoutOutlineLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = CutoutViewHolder(binding.root)
        viewHolder.binding = binding
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val viewHolder = holder as CutoutViewHolder
        // A null item skips the cover and lock binding, but the overlay below is still updated.
        val item = data as BottomItemData.Item?
        bindItem(viewHolder, position, item)
    }

    private fun bindItem(holder: CutoutViewHolder, position: Int, item: BottomItemData.Item?) {
        val binding = holder.binding
        if (item != null) {
            val previewUrl = item.imageUrl//预览
            val subFeatureType = item.unlockType
            val sku = item.itemId

            // The subscription check runs only when itemId is non-empty and unlockType is 2; every
            // other combination counts as unlocked, so the badge stays hidden.
            val isUnLock = if (!TextUtils.isEmpty(sku) && subFeatureType == 2) {
                val allowed = SubscriptionManager.getInstance(context).isFeatureAllowed(
                    subFeatureType, sku
                )
                allowed
            } else {
                true
            }

            if (isUnLock) {
                binding.unlockLogo.hide()
            } else {
                binding.unlockLogo.show()
            }

            // Clipping to the rounded outline keeps both the placeholder and the loaded image
            // inside the same corners.
            binding.cover.also {
                it.clipToOutline = true
                it.outlineProvider = CutoutOutlineProvider(this@CutoutOutlineAdapter)
            }

            val context = this@CutoutOutlineAdapter.context
            com.bumptech.glide.Glide.with(context)
                .load(
                    if (URLUtil.isNetworkUrl(previewUrl)) {
                        previewUrl
                    } else {
                        ResourceUrlResolver.resolve(
                            AppApplication.mContext, previewUrl
                        )
                    }
                )
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(
                    CenterInside(), GranularRoundedCorners(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                )
                .into(binding.cover)
        }

        val overLayer = binding.overLayer
        // Both values must be non-negative, so a selectedPosition of -1 shows no overlay; with
        // selectedPosition 0, only row 0 shows it.
        val isSelected = selectedPosition >= 0 && position >= 0 && selectedPosition == position
        if (isSelected) {
            overLayer.show()
        } else {
            overLayer.hide()
        }
    }

    internal inner class CutoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemCutoutOutlineLayoutBinding
    }
}
