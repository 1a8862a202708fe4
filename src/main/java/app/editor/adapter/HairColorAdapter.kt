/*
 * Lists hair colour EffectItem entries. Each row shows a localised name, a rounded Glide thumbnail
 * and a download badge. The badge depends on whether the item's network file exists locally. Rows
 * also get a stroked overlay when selected and a lock logo for paid items when the user is not
 * pro. languageTag is fixed at construction and picks which text findText returns. Selection is
 * held in selectedPosition, and setSelectedPosition refreshes the old and new rows so bind can
 * redraw them.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import app.collections.ListUtils2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemHairColorLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import app.image.DisplayUtils
import app.image.FileUtils
import app.image.LanguageUtils
import explore.config.EffectItem
import app.ui.view.dpToPixels
import app.ui.view.hide
import app.ui.view.show
import app.locale2.LanguageManager
import midaza.bodyeditor.faceapp.R
import app.background.ColorCacheHolder

class HairColorAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    var prevSelectedPosition = 0
    /**
     * The JVM setter is renamed so it does not clash with setSelectedPosition(Int) below.
     */
    @set:JvmName("setSelectedPositionValue") var selectedPosition = 0

    /**
     * 6 dp in pixels, used for all four corners of Glide's rounding.
     */
    val outlineRadius: Float = DisplayUtils.dpToPx(appContext, 6f).toFloat()
    var languageTag: String

    init {
        DisplayUtils.dpToPx(appContext, 4f)
        languageTag = LanguageManager.getSelectLanguageLocale(appContext).language
        val locale = CommonUtils2.getLocale(appContext)
        // Maps a Chinese language in Taiwan to "zh-Hant", so findText looks up Traditional
        // Chinese. Language "zh" with country "TW" becomes "zh-Hant", while "zh" with "CN" stays
        // "zh".
        if (LanguageUtils.isChineseLanguage(languageTag) && "TW" == locale.country) {
            languageTag = "zh-Hant"
        }
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int, data: Any?) {
        h as HairColorViewHolder

        val effectItem = data as EffectItem?
        val binding = h.binding

        // The "none" item shows R.string.none. Others show their title for languageTag, and a null
        // item or missing text shows an empty string.
        binding.name.text = effectItem?.let {
            when {
                it.isNone() -> context.getString(R.string.none)
                else -> it.findText(languageTag)?.title
            }
        } ?: ""

        // A null item skips the cover, the badge and the thumbnail load.
        if (null != effectItem) {
            binding.cover.apply {
                clipToOutline = true
                outlineProvider = CornerOutlineProvider(this@HairColorAdapter)
            }

            val url = effectItem.imageName
            // The badge appears only for network URLs in imageName. Other items hide it.
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                // The selected flag wins over file state. A selected item whose file is present
                // gets DOWNLOAD_LOADING, yet the next check hides the view.
                binding.downloadView.loadState = when {
                    effectItem.selected -> PCloudStorageDownloadState.DOWNLOAD_LOADING
                    !FileUtils.isFileValid(effectItem.getPath(context)) -> PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                    else -> PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                }
                when {
                    FileUtils.isFileValid(effectItem.getPath(context)) -> binding.downloadView.visibility = View.GONE
                    else -> binding.downloadView.visibility = View.VISIBLE
                }
            } else {
                binding.downloadView.visibility = View.GONE
            }

            // Network thumbnails load as given, and other names are resolved through
            // ResourceUrlResolver. RESOURCE caches the cropped, rounded result on disk.
            Glide.with(context)
                .load(
                    if (URLUtil.isNetworkUrl(effectItem.thumbnail)) effectItem.thumbnail
                    else ResourceUrlResolver.getThumbnailUrl(appContext, effectItem.thumbnail)
                )
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        outlineRadius,
                        outlineRadius,
                        outlineRadius,
                        outlineRadius
                    )
                )
                .into(binding.cover)
        }

        // Uses the holder's own position rather than pos. If the holder has none yet, -1 fails the
        // >= 0 test and the overlay hides.
        val position = h.absoluteAdapterPosition

        if (selectedPosition in 0..position
            && position >= 0
            && selectedPosition == position
        ) {
            binding.overLayer.show()
            (binding.overLayer.background as? GradientDrawable)?.apply {
                setStroke(dpToPixels(2f), ColorCacheHolder.getInstance().dominantColor)
                binding.overLayer.background = this
            }
        } else {
            binding.overLayer.hide()
        }

        effectItem?.let {
            // Unlock types 2 and 5 show the lock only for non-pro users. Type 5 shows it for a
            // free user and hides it after subscribing.
            binding.unlockLogo.visibility = if (
                (it.unlockType == 2 || it.unlockType == 5)
                && !SubscriptionManager.getInstance(appContext).isPro
            ) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(c: Context, p: ViewGroup, vt: Int): RecyclerView.ViewHolder {
        val binding = ItemHairColorLayoutBinding.inflate(LayoutInflater.from(c), p, false)

        return HairColorViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    /**
     * Matches on hairEditType or name and returns the first hit. With no match it returns 0, which
     * a caller cannot tell from a match at row 0. Every item must be an EffectItem.
     */
    fun indexOfHairEditType(hairEditType: String): Int {
        items.forEachIndexed { index, item ->
            val effectItem = item as EffectItem
            if (TextUtils.equals(effectItem.hairEditType, hairEditType)
                || TextUtils.equals(effectItem.name, hairEditType)
            ) {
                return index
            }
        }
        return 0
    }

    val selectedItem: EffectItem?
        get() = if (selectedPosition in 0..itemCount) {
            // Negative positions give null without any lookup.
            ListUtils2.getOrNull(selectedPosition, items) as EffectItem?
        } else {
            null
        }

    fun setSelectedPosition(selectedPosition: Int) {
        if (this.selectedPosition != selectedPosition) {
            val prevSelectedPosition = this.selectedPosition
            this.selectedPosition = selectedPosition
            // The new row is refreshed only when non-negative. The old row is always refreshed, so
            // moving from 4 to 1 redraws rows 1 and 4.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            notifyItemChanged(prevSelectedPosition)
        }
    }

    companion object {

        /**
         * Kept in the companion so the property initialisers above can reach a context before any
         * view is bound.
         */
        val appContext: Context
            get() {
                return AppApplication.mContext
            }
    }

    inner class HairColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in onCreateViewHolder, and reading it earlier throws.
         */
        lateinit var binding: ItemHairColorLayoutBinding
    }
}
