/*
 * Binds collage category tabs, each a TabTitleItem with a title, a color that depends on
 * selection, and a new-feature dot. The title comes from a string resource when the item has no
 * text map; otherwise it comes from the text map entry for the adapter's language code. The
 * optional FeatureUsageReporter controls the dot: the selected tab reports its progress first,
 * then isCancelled sets whether the dot shows. The favorites tab never shows the dot.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import base.SelectableAdapter
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.widget.bottom.TabTitleItem
import app.ui.edit.FeatureUsageReporter
import app.locale2.LanguageManager
import midaza.bodyeditor.faceapp.R
import app.imageutil.StringResourceKeeper
import app.image.LanguageUtils
import ui.adapter.FilterTitleViewHolder

class CollageTabAdapter : SelectableAdapter<CollageItem>(emptyList()) {

    // No tab is selected initially.
    init {
        selectedPosition = -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, item: CollageItem?) {
        if (item == null) return
        val viewHolder = holder as FilterTitleViewHolder
        val isSelected = i == selectedPosition
        // When a text map exists but has no entry for the current language, the tab title is
        // blank.
        val name = if (item.textMap == null) {
            StringResourceKeeper.getLocalizedString(context, item.collageNameId)
        } else {
            item.getGroupText(language)?.title ?: ""
        }
        viewHolder.getView<TabTitleItem>(R.id.tab_item).bindTab(
            name,
            if (isSelected) ColorCacheHolder.getInstance().dominantColor else highlightColor,
            isSelected
        )
        // Returns before any reporter call, so favorites never record progress.
        if (item.isFavorites()) {
            viewHolder.getView<TabTitleItem>(R.id.tab_item).setNewFeatureVisible(false)
            return
        }
        if (isSelected) {
            // Only the selected tab reports its update timestamp and name id to the reporter.
            newFeatureHelper?.onTaskProgress(item.updateTimestamp, item.collageNameId)
        }
        // With no reporter set, the dot stays hidden.
        val newInt = newFeatureHelper?.isCancelled(item.collageNameId) ?: false
        viewHolder.getView<TabTitleItem>(R.id.tab_item).setNewFeatureVisible(newInt)
    }

    var newFeatureHelper: FeatureUsageReporter? = null

    /**
     * White with alpha 0x88, used for unselected tabs.
     */
    private val highlightColor = Color.parseColor("#88FFFFFF")

    /**
     * Read once at construction. Initializers run in source order, so this must stay above the
     * init block that may replace it with zh-Hant.
     */
    var language: String = LanguageManager.getSelectLanguageLocale(AppApplication.mContext).language

    // Traditional Chinese is used for Taiwan.
    init {
        val locale = CommonUtils2.getLocale(AppApplication.mContext)
        if (LanguageUtils.isChinese(language) && "TW" == locale.country) {
            language = "zh-Hant"
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored; every tab uses the same holder.
        return FilterTitleViewHolder(parent)
    }

}
