/*
 * Shows RalriZaBean items as cards with a rounded cover, a download state, a localized title, a
 * lock badge and a renew badge. A full bind runs all five binders. A bind with payloads redoes the
 * download state only for a "progress" payload, and always redoes both badges. The download state
 * comes from RalriZaInfoLoader's progress map and the sticker file on disk. The badges depend on
 * the optional unlockChecker and installChecker, while the title language and the mirrored corner
 * layout are fixed at construction.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ralriza.RalriZaInfoLoader
import app.events.FeatureAccessImpl
import app.image.DisplayUtils
import app.image.FileUtils
import app.image.LanguageUtils
import app.locale2.LanguageManager
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemStickerTypeLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.AdRevenueTracker
import com.alnolix.midaza.utils.normal.ContainerHelper
import explore.config.RalriZaBean
import explore.config.StickerGroup
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter

class StickerTypeAdapter2(
    context: Context
) : BaseQuickAdapter<RalriZaBean, StickerTypeAdapter2.StickerViewHolder>() {

    /**
     * Fixed at construction. It selects which top corner of the renew badge is rounded and which
     * renew drawable is used.
     */
    val mirrored: Boolean = ContainerHelper.isDefaultState()
    /**
     * AppApplication.appContext!! throws if the context is still null. The property is declared
     * before init, so the Taiwan check below can overwrite it.
     */
    var language: String = LanguageManager.getSelectLanguageLocale(AppApplication.appContext!!).language

    init {
        // Chinese in Taiwan uses the traditional script texts
        val locale = CommonUtils2.getLocale(AppApplication.appContext)
        if (LanguageUtils.isChinese(language) && "TW" == locale.country) {
            language = "zh-Hant"
        }
    }

    /**
     * Initializers and init blocks run in source order, so this value is set after the language
     * check. It is the radius for every rounded corner in this adapter.
     */
    val cornerRadius = DisplayUtils.dpToPx(context, 6f).toFloat()

    var stickerRepository: StickerGroup? = null

    /**
     * Both checkers may stay null. In that case their == true tests fail, so no item shows the
     * renew badge.
     */
    var unlockChecker: AdRevenueTracker? = null
    var installChecker: FeatureAccessImpl? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): StickerViewHolder {
        val binding =
            ItemStickerTypeLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return StickerViewHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int,
        data: RalriZaBean?,
    ) {
        // bindRenewIcon runs after bindUnlockLogo because it hides the lock whenever the renew
        // badge is shown; in the reverse order the lock could reappear.
        data?.let {
            bindCover(holder, it)
            bindDownloadState(holder, it)
            bindTitle(holder, it)
            bindUnlockLogo(holder, it.activeType, it)
            bindRenewIcon(holder, it)
        }
    }

    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int,
        data: RalriZaBean?,
        payloads: List<Any>,
    ) {
        if (payloads.isEmpty()) {
            data?.let {
                bindCover(holder, it)
                bindDownloadState(holder, it)
                bindTitle(holder, it)
                bindUnlockLogo(holder, it.activeType, it)
                bindRenewIcon(holder, it)
            }
        } else if (data != null) {
            // Cover and title are not reloaded on a payload bind.
            if (payloads.contains("progress")) {
                bindDownloadState(holder, data)
            }
            bindUnlockLogo(holder, data.activeType, data)
            bindRenewIcon(holder, data)
        }
    }

    fun bindCover(holder: StickerViewHolder, data: RalriZaBean) {
        val imageUrl = data.cover

        // The cover_logo drawable loads as a thumbnail with the same crop and corners, filling the
        // card until the cover URL arrives. RESOURCE caches the transformed image on disk.
        Glide.with(context)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .thumbnail(
                Glide.with(context)
                    .load(R.drawable.cover_logo)
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius.toFloat())
                    )
            )
            .transform(
                CenterCrop(),
                GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius.toFloat())
            )
            .into(holder.binding.cover)
    }

    fun bindDownloadState(holder: StickerViewHolder, data: RalriZaBean) {
        val downloadView = holder.binding.downloadView
        val packageId = data.packageId

        // An entry in the progress map means the item is being downloaded
        val state = if (RalriZaInfoLoader.holder.getInstance().config.progressState.progressMap[packageId] != null) {
            PCloudStorageDownloadState.DOWNLOAD_LOADING
        } else {
            // Without a progress entry, the state depends on whether the file at
            // getStickerInfoPath is valid: NEEDLOAD if it is not, SUCCESS if it is.
            val isDownloaded = RalriZaInfoLoader.holder.getInstance().let {
                FileUtils.isFileValid(RalriZaInfoLoader.getStickerInfoPath(data))
            }
            if (!isDownloaded) {
                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
            } else {
                PCloudStorageDownloadState.DOWNLOAD_SUCCESS
            }
        }

        downloadView.setLoadState(state)

        // Set visibility based on download state
        downloadView.visibility =
            if (state == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) View.GONE else View.VISIBLE

        if (state == PCloudStorageDownloadState.DOWNLOAD_LOADING) {
            RalriZaInfoLoader.holder.getInstance().config.progressState.progressMap[packageId]?.let {
                // The map value is read as a Number and truncated, so 37.9 sets a progress of 37.
                downloadView.setProgress((it as Number).toInt())
            }
        }
    }

    fun bindRenewIcon(
        holder: StickerViewHolder,
        data: RalriZaBean,
    ) {
        val binding = holder.binding
        // The renew badge is shown only when isCancelled returns true for the package; a null
        // checker or a false result hides it.
        if(installChecker?.isCancelled(data.packageId) == true){
            ViewVisibilityUtils.show(binding.iconRenew)
            ViewVisibilityUtils.hide(binding.unlockLogo)
            // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left
            // radii, so a mirrored card rounds only the top-right corner and any other card only
            // the top-left.
            val roundedCorners = if(mirrored) {
                GranularRoundedCorners(0f,cornerRadius.toFloat(),0f,0f)
            }else GranularRoundedCorners(
                cornerRadius.toFloat(),
                0f,
                0f,
                0f
            )

            val id = if(mirrored) R.drawable.icon_material_renew_mirrowed else R.drawable.icon_material_renew
            Glide.with(context).load(id)
                .transform(CenterCrop(), roundedCorners).into(binding.iconRenew)
        }else{
            ViewVisibilityUtils.hide(binding.iconRenew)
        }
    }

    fun bindTitle(holder: StickerViewHolder, data: RalriZaBean) {
        val binding = holder.binding
        val text = data.getTextByLanguage(language)
        text?.let {
            val originalText = it.title

            // A title of a single word stays on one line
            val lines = originalText.split("\\s+".toRegex()).dropLastWhile { part -> part.isEmpty() }
                .toTypedArray()

            when { 
                lines.size == 1 -> binding.title.maxLines = 1
                else -> binding.title.maxLines = 2
            }
        } ?: run {
            binding.title.maxLines = 2
        }

        text?.let {
            binding.title.text = it.title
            // Color.parseColor throws IllegalArgumentException if titleColor is not a parseable
            // color string.
            binding.title.setTextColor(Color.parseColor(data.titleColor))
        }
    }

    fun bindUnlockLogo(
        holder: StickerViewHolder,
        activeType: Int,
        data: RalriZaBean,
    ) {
        val binding = holder.binding

        // Only items of active type 2 can show the lock
        when (activeType) {
            2 -> {
                // A type-2 item hides the lock only when unlockChecker matches it, so a null
                // checker leaves the lock shown.
                if (unlockChecker?.matches(data) == true) {
                    ViewVisibilityUtils.hide(binding.unlockLogo)
                } else {
                    ViewVisibilityUtils.show(binding.unlockLogo)
                }
            }
            else -> {
                ViewVisibilityUtils.hide(binding.unlockLogo)
            }
        }
    }

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemStickerTypeLayoutBinding
    }
}
