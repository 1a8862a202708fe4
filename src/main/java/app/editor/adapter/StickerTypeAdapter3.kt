/*
 * Shows skin items as cover tiles with localized titles and a renew badge. While attached to a
 * RecyclerView, the adapter listens to NewFeatureManager. When a feature key is dismissed, it
 * sends a "newFeatureStateChanged" payload to the matching rows, and the payload bind refreshes
 * only the two badges instead of rebinding the whole row. Only items whose fragmentClass is
 * SkinDetailFragment map to a key ("skin_detail"), so no other item ever shows the renew badge.
 */
package app.editor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.curve.SkinItemLists
import app.image.DisplayUtils
import app.image.LanguageUtils
import app.locale.LocaleUtils
import app.locale2.LanguageManager
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.edit.SkinDetailFragment
import app.ui.view.hide
import app.ui.view.setRoundedOutline
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemStickerTypeLayoutBinding
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.NewFeatureManager
import com.alnolix.midaza.utils.normal.ContainerHelper
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class StickerTypeAdapter3 : BaseQuickAdapter<SkinItemLists.SkinItem, StickerTypeAdapter3.StickerTypeViewHolder>(), NewFeatureManager.FeatureListener {

    /**
     * Read once at construction. It chooses both which top corner of the renew badge is rounded
     * and which renew drawable is loaded.
     */
    private val mirrored: Boolean = ContainerHelper.isDefaultState()
    private val manager = NewFeatureManager.getInstance()

    /**
     * The !! throws if the application context is still null when the adapter is created.
     */
    private var language = LanguageManager.getSelectLanguageLocale(AppApplication.appContext!!).language
    /**
     * Runs after the language initializer above, because initializers execute in declaration
     * order. A Chinese language with country "TW" becomes "zh-Hant".
     */
    init {
        val locale = CommonUtils2.getLocale(AppApplication.appContext)
        if (LanguageUtils.isChineseLanguage(language) && "TW" == locale.country) {
            language = "zh-Hant"
        }
    }

    /**
     * 6 dp in pixels, used as the corner radius for both the cover and the renew badge.
     */
    private val padding = DisplayUtils.dpToPx(AppApplication.appContext, 6f).toFloat()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Paired with the removal in onDetachedFromRecyclerView, so the manager only holds this
        // adapter while it is attached.
        manager.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        manager.listeners.remove(this)
    }

    override fun onFeatureDismissed(key: String) {
        if (key == null) return
        // Every item is scanned. For example, dismissing "skin_detail" notifies every
        // SkinDetailFragment row, while any other key notifies no row at all.
        for (i in items.indices) {
            val item = items[i]
            var featureKeys: MutableList<String>? = null
            if (item.fragmentClass == SkinDetailFragment::class.java) {
                featureKeys = arrayListOf("skin_detail")
            }
            if (featureKeys != null && featureKeys.contains(key)) {
                notifyItemChanged(i, "newFeatureStateChanged")
            }
        }
    }

    override fun onBindViewHolder(holder: StickerTypeViewHolder, i: Int, item: SkinItemLists.SkinItem?) {
        // A null item skips binding entirely.
        bindItem(holder, item ?: return)
    }

    override fun onBindViewHolder(holder: StickerTypeViewHolder, i: Int, item: SkinItemLists.SkinItem?, payloads: List<Any>) {
        val skinItem = item ?: return
        // The partial path runs only when the payload list contains this exact string. An empty
        // list, or one holding only other payloads, falls through to a full bindItem.
        if (payloads.contains("newFeatureStateChanged")) {
            hideUnlockLogo(holder)
            updateRenewIcon(holder, skinItem)
        } else {
            bindItem(holder, skinItem)
        }
    }

    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): StickerTypeViewHolder {
        val inflater = LayoutInflater.from(context)
        val bind = ItemStickerTypeLayoutBinding.inflate(inflater, group, false)
        return StickerTypeViewHolder(bind.root).apply { binding = bind }
    }


    private fun bindItem(holder: StickerTypeViewHolder, item: SkinItemLists.SkinItem) {
        holder.binding.run {
            val presetItem = item
            cover.setRoundedOutline(padding)
            cover.setImageResource(presetItem.iconRes)

            // Always hidden in this adapter.
            downloadView.hide()

            val nameRes = presetItem.nameRes
            // Counts words by splitting on whitespace, with trailing empty pieces dropped.
            // "Smooth" gives 1 and one line, while "Skin Detail" gives 2 and two lines. A leading
            // space leaves an empty first piece, so " Smooth" also counts as 2.
            val size: Int = LocaleUtils.getStringById(nameRes).split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray().size
            if (size == 1) {
                title.setMaxLines(1)
            } else {
                title.setMaxLines(2)
            }
            title.text = LocaleUtils.getStringById(nameRes)

            // The lock badge is always hidden here, whatever the item.
            hideUnlockLogo(holder)
            updateRenewIcon(holder, item)
        }
    }

    private fun hideUnlockLogo(holder: StickerTypeViewHolder) {
        holder.binding.run {
            unlockLogo.hide()
        }
    }
    
    @SuppressLint("CheckResult")
    private fun updateRenewIcon(holder: StickerTypeViewHolder, item: SkinItemLists.SkinItem) {
        holder.binding.run {
            // Only SkinDetailFragment items get a key list. Every other item goes straight to
            // hiding the renew badge.
            var featureKeys: MutableList<String>? = null
            if (item.fragmentClass == SkinDetailFragment::class.java) {
                featureKeys = listOf("skin_detail").toMutableList()
            }
            if (!featureKeys.isNullOrEmpty()) {
                // The first key that is still new shows the badge and returns early, skipping the
                // hide at the end.
                for (fk in featureKeys) {
                    if (NewFeatureManager.isNewFeature(fk)) {
                        iconRenew.show()
                        unlockLogo.hide()
                        // GranularRoundedCorners takes topLeft, topRight, bottomRight, bottomLeft.
                        // When mirrored only the top-right corner is rounded, otherwise only the
                        // top-left.
                        val trans = if (mirrored) GranularRoundedCorners(0f, padding, 0f, 0f) else
                            GranularRoundedCorners(padding, 0f, 0f, 0f)
                        val context = this@StickerTypeAdapter3.context
                        // CenterCrop is applied before the corner rounding, so the corners are cut
                        // from the cropped image.
                        Glide.with(context)
                            .load(if (mirrored) R.drawable.icon_material_renew_mirrowed else R.drawable.icon_material_renew)
                            .transform(CenterCrop(), trans)
                            .into(iconRenew)
                        return
                    }
                }
            }
            // Needed because holders are recycled. A row that once showed the badge must clear it
            // when its item has no new feature.
            iconRenew.hide()
        }
    }


    class StickerTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in onCreateViewHolder before the holder is returned.
         */
        lateinit var binding : ItemStickerTypeLayoutBinding
    }
}
