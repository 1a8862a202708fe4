/*
 * Shows blend-mode tiles: a localised name and a rounded thumbnail, with a bordered overlay on the
 * selected tile. The constructor fixes the corner radius and language tag once. Binding resolves
 * the name from a string key and sets one or two lines by word count. It loads the thumbnail from
 * a URL or a resolved path and strokes the overlay in the dominant theme colour.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemStickerBlendLayoutBinding
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import app.image.DisplayUtils
import app.image.LanguageUtils
import app.image.StringResolver
import app.locale2.LanguageManager
import midaza.bodyeditor.faceapp.R
import explore.config.StickerBlendMode
import app.background.ColorCacheHolder
import com.bumptech.glide.load.resource.bitmap.CenterInside
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show

class StickerBlendAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    companion object {
        @JvmStatic
        fun getAppContext(): Context {
            return AppApplication.mContext
        }
    }

    inner class StickerBlendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemStickerBlendLayoutBinding
    }

    // 添加选中状态
    @JvmField
    var selectedPosition = 0
    /**
     * 6 dp converted to pixels once, at construction; it is used for all four corners in the Glide
     * transform.
     */
    val cornerRadius: Float = DisplayUtils.dpToPx(getAppContext(), 6f).toFloat()
    /**
     * Taken from the selected app language in init; a Chinese tag is replaced by zh-Hant when the
     * locale's country is TW.
     */
    var languageTag: String

    init {
        DisplayUtils.dpToPx(getAppContext(), 4f)
        languageTag = LanguageManager.getSelectLanguageLocale(getAppContext()).language
        val locale = CommonUtils2.getLocale(getAppContext())
        if (LanguageUtils.isChinese(languageTag) && "TW" == locale.country) {
            // 繁体中文
            languageTag = "zh-Hant"
        }
    }

    // 添加设置选中位置的方法
    fun setSelectedPosition(position: Int) {
        // Refreshes only the changed tiles; for example, going from 0 to 3 refreshes tiles 3 and
        // 0. A negative value clears the mark and refreshes only the old tile.
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    override fun onCreateViewHolder(context: Context, container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemStickerBlendLayoutBinding.inflate(LayoutInflater.from(context), container, false)
        val holder = StickerBlendViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val mHolder = holder as StickerBlendViewHolder
        val mItem = item as StickerBlendMode?
        val b = mHolder.binding
        // A null item, or a key that fails to resolve, gives an empty name, because runCatching
        // turns the exception into the empty default.
        b.name.text =
            mItem?.let { kotlin.runCatching { StringResolver.stringKeyToString(getAppContext(), it.name) }
                .getOrDefault("") }
                .orEmpty()
        val text: CharSequence =
            mItem?.let { kotlin.runCatching { StringResolver.stringKeyToString(getAppContext(), it.name) }
                .getOrDefault("") }
                .orEmpty()
        b.name.text
        // One line for a single word, otherwise allow wrapping onto a second line
        val words = text.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        b.name.maxLines = if (words.size == 1) 1 else 2
        b.name.text = text
        mItem?.let { mStickerBlendMode ->
            b.cover.apply {
                // Clips the cover view to the outline from CornerOutlineProvider5, in addition to
                // the corners Glide draws into the image.
                clipToOutline = true
                outlineProvider = CornerOutlineProvider5(this@StickerBlendAdapter)
            }
            // A network URL loads as is; any other thumbnail value goes through
            // ResourceUrlResolver first. CenterInside runs before the rounding.
            Glide.with(context)
                .load(
                    if (URLUtil.isNetworkUrl(mStickerBlendMode.thumbnail)) mStickerBlendMode.thumbnail
                    else ResourceUrlResolver.resolve(getAppContext(), mStickerBlendMode.thumbnail)
                )
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(CenterInside(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .into(b.cover)
        }

        // Uses the holder's absolute adapter position rather than the position argument. It is -1
        // when the holder has no adapter position, which hides the overlay.
        val adapterPosition = mHolder.absoluteAdapterPosition
        val selected = selectedPosition
        if (selected >= 0
            && adapterPosition >= 0
            && selected == adapterPosition
        ) {
            b.overLayer.show()
            // 动态设置边框颜色为题色
            val border = b.overLayer.background
            // Only a GradientDrawable background gets the 2 dp stroke in the dominant colour; any
            // other background is shown unchanged.
            if (border is GradientDrawable) {
                // 添加描边
                border.setStroke(
                    DimensionUtils.dpToPixels(2f).toInt(),
                    ColorCacheHolder.getInstance().dominantColor
                )
                b.overLayer.background = border
            }
        } else {
            b.overLayer.hide()
        }
    }
}
