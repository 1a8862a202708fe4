/*
 * Turns each emitted list of lipstick resource groups into one flat list of LipStickItem entries
 * and publishes it as a new menu response on the view model's menu LiveData. Unsupported items are
 * filtered out first, then each remaining item gets its type, colour, strength, display padding,
 * gradient and text. Padding depends on where the item sits in the whole flat list, so groups and
 * their items are walked in order with both indices.
 */
package app.edit.viewmodel

import android.graphics.Color
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.lipstick.ResourceGroup
import app.collage.LipStickItem
import app.image.ScreenUtils
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class MakeupLipstickListCollector(
    private val viewModel: LipstickViewModel,
) : FlowCollector<List<ResourceGroup>?> {
    override suspend fun emit(value: List<ResourceGroup>?) {
        // A null or empty emission returns early, leaving the current menu value untouched.
        if (value.isNullOrEmpty()) {
            return
        }

        val versionCode = ScreenUtils.getVersionCode(AppApplication.mContext)
        // Keep only the items this app version supports, and drop groups left empty.
        val filteredGroup = value.mapNotNull { resourceGroup ->
            resourceGroup.items = resourceGroup.items.filter { it.startVersion <= versionCode }
            resourceGroup.takeIf { it.items.isNotEmpty() }
        }

        val data = ArrayList<LipStickItem>()

        val padL10 = AppApplication.mContext.resources.getDimension(R.dimen.dp_10).toInt()
        val padL12 = AppApplication.mContext.resources.getDimension(R.dimen.dp_12).toInt()

        val groupNum = filteredGroup.size
        for (n in 0 until groupNum) {

            val group = filteredGroup[n]

            // Each text entry is reduced to its title, with a missing title becoming an empty
            // string; a null map stays null.
            val makeupItemTextMap = group.textMap?.mapValues { it.value.title ?: "" }

            val itemNum = group.items.size
            for (i2 in 0 until itemNum) {
                val resourceItem = group.items[i2]
                val firstItem = i2 == 0
                val lastItem = i2 == itemNum - 1
                var paddingLeft = if (firstItem) padL10 else 0 // 第一个才有10dp的间距

                if (n == 0 && i2 == 0) {
                    paddingLeft = padL12 // 全局的第一个item， 12dp的间距
                }
                val paddingRight = if (n == filteredGroup.size - 1 && lastItem) padL12 else 0 // 最后一组的最后一个item， 12dp的间距
                val data2: LipStickItem
                if (group.groupId == 0 && group.groupName.isNullOrEmpty()) {
                    // 创建无妆
                    data2 = LipStickItem(4, resourceItem.name, group.groupName, resourceItem.name, group.groupName)
                } else {
                    data2 = LipStickItem(6, resourceItem.name, group.groupName, resourceItem.name, group.groupName)
                }

                data2.color = resourceItem.color

                val strength = resourceItem.type

                data2.strength = strength

                // Example with groups of 3 and 2 items: paddings come out as [12,0,0,0],
                // [0,0,0,0], [0,0,0,0], [10,0,0,0], [0,0,12,0].
                val itemPadding = intArrayOf(paddingLeft, 0, paddingRight, 0)
                val displayConfig = data2.displayConfig
                displayConfig.itemName = resourceItem.name
                displayConfig.groupName = group.groupName
                displayConfig.isFirstItem = firstItem
                displayConfig.isLastItem = lastItem
                // groupNum receives the item count of the current group, not the number of groups.
                displayConfig.groupNum = itemNum
                displayConfig.padding = itemPadding
                displayConfig.thumbnailName = resourceItem.thumbnailName
                displayConfig.isOriginal = group.groupId == 0 && group.groupName.length == 0
                // An empty start or end colour falls back to a black pair; a non-empty value that
                // parseColor cannot read throws and ends this emission before the menu is
                // published.
                if (resourceItem.gradientStartColor.length == 0 || resourceItem.gradientEndColor.length == 0) {
                    displayConfig.gradientColors = intArrayOf(Color.parseColor("#000000"), Color.parseColor("#000000"))
                } else {
                    displayConfig.gradientColors = intArrayOf(
                        Color.parseColor(resourceItem.gradientStartColor),
                        Color.parseColor(resourceItem.gradientEndColor)
                    )
                }
                displayConfig.textMap = makeupItemTextMap
                // Only non-original items with empty text get a generated key, for example group
                // "red" and item "01" give "lipstick_red_01".
                if (!displayConfig.isOriginal && data2.text.length == 0) {
                    data2.text = "lipstick_" + group.groupName + "_" + resourceItem.name
                }

                data.add(data2)
            }
        }
        // The whole menu is replaced on every non-empty emission.
        viewModel.menuLiveData.value = LipstickViewModel.LipstickMenuResponse(data)
    }
}
