/*
 * Shows gallery images from the app's assets with localized titles as an endless loop.
 * getItemCount reports Int.MAX_VALUE for any non-empty list, and onBindViewHolder maps each
 * position back onto the real items with a modulo. Titles are looked up in textMap under a
 * language tag fixed in init. splitLines decides whether the title view allows one line or two.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.locale2.LanguageManager.getSelectLanguageLocale
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.GalleryItem
import com.alnolix.midaza.databinding.ItemProGalleryBinding
import midaza.bodyeditor.faceapp.R
import java.util.regex.Pattern
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GalleryAdapter2 : BaseQuickAdapter<GalleryItem, RecyclerView.ViewHolder>() {

    val languageTag: String

    init {
        val locale = getSelectLanguageLocale(AppApplication.mContext)
        // Example: zh with country TW gives zh-Hant, zh with CN gives zh, and other languages use
        // their code unchanged.
        languageTag = if (locale.language.equals("zh", ignoreCase = true) && "TW" == locale.country) {
            "zh-Hant"
        } else {
            locale.language
        }
    }

    override fun onCreateViewHolder(
        context: Context, group: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemProGalleryBinding.inflate(
            LayoutInflater.from(context), group, false
        )
        // binding is set right after construction, before any bind reads the lateinit field.
        return GalleryViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    // 无限循环展示
    override fun getItemCount(items: List<GalleryItem>): Int {
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: GalleryItem?) {
        val viewHolder = holder as GalleryViewHolder
        // Example: with 3 items, position 7 binds items[1]; the item argument is not used.
        val safePosition = position % items.size
        val model: GalleryItem = items[safePosition]
        val ctx = context
        Glide.with(ctx)
            .load("file:///android_asset/" + model.galleryPath)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.icon_place_holder)
            .into(viewHolder.binding.ivGallery)
        val titleStr = model.textMap?.get(languageTag)?.title ?: run {
            // With no title for the tag, the text is cleared and the return skips setMaxLines, so
            // the view keeps the line limit from its previous bind.
            viewHolder.binding.tvGalleryTitle.text = ""
            return
        }

        // 去掉末尾的空串后只剩一个词则单行显示，否则最多两行
        val lines = splitLines(titleStr).dropLastWhile { it.isEmpty() }
        if (lines.size == 1) {
            viewHolder.binding.tvGalleryTitle.setMaxLines(1)
        } else {
            viewHolder.binding.tvGalleryTitle.setMaxLines(2)
        }

        viewHolder.binding.tvGalleryTitle.text = titleStr
    }

    /**
     * 按空白字符分割字符串
     * @return 空段用""表示，非空段存储内容
     */
    private fun splitLines(input: String): List<String> {
        // Leading whitespace gives an empty first entry, which the caller keeps, so " Summer" is
        // shown with two lines.
        val result = mutableListOf<String>()
        var startIndex = 0

        // 使用正则匹配所有空白序列
        val whiteSpaceMatcher = Pattern.compile("\\s+").matcher(input)

        while (whiteSpaceMatcher.find()) {
            // 提取当前空白前的子串
            result.add(input.substring(startIndex, whiteSpaceMatcher.start()))
            // 更新起始位置为当前空白之后
            startIndex = whiteSpaceMatcher.end()
        }

        // 添加最后一个子串（空白后的内容）
        result.add(input.substring(startIndex))
        return result
    }

    class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemProGalleryBinding
    }
}
