/*
 * Binds the title tabs of a collage category strip, each drawn by a TabTitleItem in a
 * FilterTitleViewHolder. An item with no textMap takes its title from a string resource; otherwise
 * the title comes from its group text for the language tag fixed in init. The selected tab takes
 * the dominant color and reports progress to the optional featureUsageReporter. That reporter's
 * isCancelled answer for each item decides whether the new-feature marker shows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import base.SelectableAdapter
import ui.adapter.FilterTitleViewHolder
import app.locale2.LanguageManager.getSelectLanguageLocale
import app.imageutil.StringResourceKeeper
import app.ui.edit.FeatureUsageReporter
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.widget.bottom.TabTitleItem
import midaza.bodyeditor.faceapp.R

class CollageTabAdapter2 : SelectableAdapter<CollageItem>(emptyList()) {
    val unselectedColor = Color.parseColor("#88FFFFFF")
    var languageTag: String
    var featureUsageReporter: FeatureUsageReporter? = null

    init {
        // With -1 no position matches, so no tab is drawn selected until the owner sets one.
        selectedPosition = -1
        languageTag = getSelectLanguageLocale(AppApplication.mContext).language
        val locale = CommonUtils2.getLocale(AppApplication.mContext)
        // Example: language zh with country TW becomes zh-Hant, while zh with any other country
        // stays zh; the language and the country are read from two different locale sources.
        if (languageTag == "zh" && locale.country == "TW") {
            languageTag = "zh-Hant"
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: CollageItem?) {
        val filterTitleViewHolder = holder as FilterTitleViewHolder
        val layerFilter = item ?: return
        val isSelected = position == selectedPosition
        val text = if (layerFilter.textMap == null) {
            StringResourceKeeper.getLocalizedString(context, layerFilter.collageNameId)
        } else {
            layerFilter.getGroupText(languageTag)?.title ?: ""
        }
        val tabTitleItem = filterTitleViewHolder.getView<TabTitleItem>(R.id.tab_item)
        tabTitleItem.bindTab(text, if (isSelected) ColorCacheHolder.getInstance().dominantColor else unselectedColor, isSelected)
        if (layerFilter.isFavorites()) {
            // Favorites return here, so they never show the marker or report progress.
            tabTitleItem.setNewFeatureVisible(false)
            return
        }
        if (isSelected) {
            featureUsageReporter?.onTaskProgress(layerFilter.updateTimestamp, "filter_" + layerFilter.collageNameId)
        }
        tabTitleItem.setNewFeatureVisible(
            featureUsageReporter?.isCancelled("filter_" + layerFilter.collageNameId) == true
        )
    }

    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterTitleViewHolder(group)
    }
}
