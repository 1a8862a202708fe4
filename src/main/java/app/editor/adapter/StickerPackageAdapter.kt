/*
 * Shows the stickers of one pack as numbered thumbnails. pack supplies the folder name for the
 * image path and the color of the number label, so it should be set before rows bind.
 * setSelectedPosition moves an overlay from one row to another by rebinding just those two rows.
 * languageCode is resolved at construction from the selected app language.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.DisplayUtils
import app.image.LanguageUtils
import app.locale2.LanguageManager
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemStickerPackageInfoLayoutBinding
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.utils.CommonUtils2
import explore.config.RalriZaBean
import explore.config.StickerItem
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import java.io.File

class StickerPackageAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    var pack: RalriZaBean? = null
    /**
     * 65dp in pixels, used as the decode size of every cover.
     */
    private val thumbSize = DisplayUtils.dpToPx(AppApplication.mContext, 65f)
    /** Read by the page; set only through setSelectedPosition. */
    @JvmField var selectedPosition = -1
    private val spacing = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()
    private val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 4f).toFloat()
    var languageCode: String = LanguageManager.getSelectLanguageLocale(AppApplication.mContext).language

    /**
     * Chinese combined with a device locale in Taiwan gives "zh-Hant" in place of the plain
     * language code.
     */
    init {
        val locale = CommonUtils2.getLocale(AppApplication.mContext)
        if (LanguageUtils.isChinese(languageCode) && "TW" == locale.country) {
            languageCode = "zh-Hant"
        }
    }

    override fun onCreateViewHolder(ctx: Context, p: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        val binding = ItemStickerPackageInfoLayoutBinding.inflate(
            LayoutInflater.from(ctx), p, false
        )
        return PackageInfoHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any?) {
        val packageInfo = item as StickerItem?
        val h = holder as PackageInfoHolder
        val binding = h.binding

        packageInfo?.let {
            val ctx = context
            val radius = spacing
            Glide.with(ctx)
                .load(
                    if ( pack == null) "" else
                    "${AppPaths.getStickerSubPath(AppApplication.mContext,
                    pack!!.fileName)}${File.separator}${packageInfo.cover}"
                ).apply {
                    val drawable = ColorDrawable(Color.parseColor("#22000000"))

                    // Decodes at the thumbnail size rather than the view's measured size.
                    override(thumbSize)
                    placeholder(drawable)
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    // No crossfade, so rebinding a row after a selection change does not flash the
                    // image.
                    dontAnimate()
                    transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            radius,
                            radius,
                            radius,
                            radius
                        )
                    )
                }
                .into(binding.cover)

            // Labels are 1-based and padded to two digits: position 0 shows "01", 8 shows "09", 9
            // shows "10", and 99 shows "100".
            val n = h.absoluteAdapterPosition + 1
            binding.label.text = if (n < 10) "0$n" else "$n"

            val position = h.absoluteAdapterPosition
            // Both checks are non-negative, so -1 clears the overlay on every row.
            if (selectedPosition >= 0 && position >= 0 && selectedPosition == position
            ) {
                ViewVisibilityUtils.show(binding.overLayer)
            } else {
                ViewVisibilityUtils.hide(binding.overLayer)
            }

            val bg = GradientDrawable()
            // 0 is GradientDrawable.RECTANGLE, so the label gets a rectangle with rounded corners.
            bg.shape = 0
            bg.cornerRadius = cornerRadius
            // labelColor is parsed with Color.parseColor, which throws IllegalArgumentException on
            // a string it cannot read.
            val bgColor = pack?.labelColor ?: "#aa000000"
            bg.setColor(
                Color.parseColor(bgColor)
            )
            binding.label.setBackgroundDrawable(bg)
        }
    }

    class PackageInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        lateinit var binding: ItemStickerPackageInfoLayoutBinding
    }

    /**
     * Does nothing when the position is unchanged; otherwise it rebinds the new row, if
     * non-negative, and then the previously selected row.
     */
    fun setSelectedPosition(newPos: Int) {
        val lastSelectPos = selectedPosition
        if (lastSelectPos != newPos) {
            selectedPosition = newPos
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            notifyItemChanged(lastSelectPos)
        }
    }
}
