/*
 * Rebuilds the HSL panel from a saved HslProperty by refilling the repository's shared lists in
 * place. run first replaces the eight default colour items and then restores custom items from the
 * config. It then rebuilds customItemsBackup as element-by-element copies, and finally publishes
 * the combined list with a selected index through repository.state before returning that list.
 */
package app.edit2

import androidx.core.content.ContextCompat
import app.adjust2.HslValue
import app.adjust2.HslProperty
import asset.cache.ColorConverter
import app.hsl.model.ColorType
import logging.Logger2
import app.hsl.model.HslItem
import midaza.bodyeditor.faceapp.R

class RestoreHslConfigAction(
    private val repository: HslRepository,
    private val config: HslProperty
) {
    /**
     * 从全局配置恢复面板相关数据
     */
    suspend fun run(): List<HslItem> {
        val customItems = repository.customItems
        val defaultItems = repository.defaultItems
        // Cleared first so that running again replaces the eight defaults instead of appending
        // another set.
        defaultItems.clear()
        defaultItems.addAll(mutableListOf<HslItem>().apply hslItems@{
            // Indexes 0 to 7 of config.defaultHslItems map in order to red through magenta with
            // consecutive keys, so fewer than eight saved entries throw an out-of-bounds
            // exception.
            add(createHslItem(config.defaultHslItems[0], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_red), 1401201L, ColorType.RED))
            add(createHslItem(config.defaultHslItems[1], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_orange), 1401202L, ColorType.ORANGE))
            add(createHslItem(config.defaultHslItems[2], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_yellow), 1401203L, ColorType.YELLOW))
            add(createHslItem(config.defaultHslItems[3], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_green), 1401204L, ColorType.GREEN))
            add(createHslItem(config.defaultHslItems[4], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_cyan), 1401205L, ColorType.CYAN))
            add(createHslItem(config.defaultHslItems[5], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_blue), 1401206L, ColorType.BLUE))
            add(createHslItem(config.defaultHslItems[6], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_purple), 1401207L, ColorType.PURPLE))
            add(createHslItem(config.defaultHslItems[7], ContextCompat.getColor(HslRepository.getContext(), R.color.hsl_color_magenta), 1401208L, ColorType.MAGENTA))
        })
        val customItemsBackup = repository.customItemsBackup
        // 恢复自定义颜色项
        val restoredItems = mutableListOf<HslItem>()
        for (headerItem in config.customHslItems) {
            // Null entries and entries still at their default values are skipped and not restored.
            if (headerItem != null) {
                val sourceHsl = headerItem.sourceHsl
                if (!headerItem.isDefault()) {
                    Logger2.debug("HslItem", "restoreCustomHslItem sourceHsl" + sourceHsl.contentToString())
                    // A failed check throws out of run after the defaults were already replaced,
                    // leaving the custom lists and state as they were.
                    require(sourceHsl.size >= 3) { "HSL array must have at least 3 elements" }
                    // The stored hue is multiplied by 360 while saturation and lightness pass
                    // through, e.g. a stored hue of 0.5 gives 180.
                    val color = ColorConverter.hslToColor(sourceHsl[0] * 360.0f, sourceHsl[1], sourceHsl[2])
                    val item = HslItem(ColorType.CUSTOM, headerItem.key, color)
                    item.setProgress(headerItem.strengthHsl)
                    item.adjustedHsl[0] = item.hsl[0]
                    item.adjustedHsl[1] = item.hsl[1]
                    item.adjustedHsl[2] = item.hsl[2]
                    restoredItems.add(item)
                }
            }
        }
        // If the config yields no custom items, the existing customItems are kept rather than
        // cleared.
        if (restoredItems.isNotEmpty()) {
            customItems.clear()
            customItems.addAll(restoredItems)
        }
        // 深拷贝自定义项作为备份
        customItemsBackup.clear()
        // The backup is built from customItems whether they were just restored or kept; copyInto
        // fills the new item's own arrays instead of sharing the source's.
        for (source in customItems) {
            val copy = HslItem(source.type, source.color)
            copy.createdAt = source.createdAt
            source.progress.copyInto(copy.progress)
            copy.hueWeightA = source.hueWeightA
            copy.hueWeightB = source.hueWeightB
            source.hueColors.copyInto(copy.hueColors)
            source.saturationColors.copyInto(copy.saturationColors)
            source.lightnessColors.copyInto(copy.lightnessColors)
            source.hsl.copyInto(copy.hsl)
            source.adjustedHsl.copyInto(copy.adjustedHsl)
            source.leadingHsl.copyInto(copy.leadingHsl)
            source.trailingHsl.copyInto(copy.trailingHsl)
            source.lastProgress.copyInto(copy.lastProgress)
            customItemsBackup.add(copy)
        }
        val items = mutableListOf<HslItem>()
        // At most eight custom items are shown, ahead of the eight defaults; e.g. with ten customs
        // the list has 16 items while the backup holds all ten.
        items.addAll(customItems.take(8))
        items.addAll(defaultItems)
        // 找不到选中项时默认选中第一个
        val selectedIndex = items.indexOfFirst { it.createdAt == config.key }
        // Because config.key is matched only against the shown items, a custom item beyond the
        // first eight cannot be selected, and index 0 is used instead.
        val event = HslRepository.Event(items, HslRepository.Type.QUERY, if (selectedIndex >= 0) selectedIndex else 0)
        repository.state.value = event
        return items
    }

    private fun createHslItem(headerItem: HslValue, color: Int, key: Long, colorType: ColorType): HslItem {
        return HslItem(colorType, key, color).apply {
            // A default-valued saved entry leaves the new item's own starting progress untouched.
            if (!headerItem.isDefault()) setProgress(headerItem.strengthHsl)
        }
    }
}
