/*
 * Builds a display ItemGroup from an EyeResourceGroup. It keeps only the items whose startVersion
 * is no higher than the installed app's version code, and wraps each kept item in a new
 * EyeResourceData tied to folderPath.
 */
package app.edit.viewmodel

import app.collage.EyeResourceData
import app.collage.ItemGroup
import app.image.ScreenUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup

class EyeDisplayInfoGenerator(
    private val owner: MakeupEyebrowViewModel,
    private val group: EyeResourceGroup,
    private val folderPath: String
) {

    /**
     * The version code is read again on each call. The result carries the group's id and name and
     * a new list, so a group with no items gives an empty list.
     */
    fun generate(): ItemGroup {
        val appContext = AppApplication.appContext
        val currentVersion = ScreenUtils.getVersionCode(appContext)
        val itemGroup = ItemGroup(group.groupId, group.groupName)
        group.defaultStrength
        val currentGroupItems = group.items
        val displayGroupItems: MutableList<EyeResourceData> = ArrayList()
        for (item in currentGroupItems) {
            var resourceData: EyeResourceData? = null
            // With installed version code 120, an item with startVersion 120 is kept and one with
            // 121 is dropped, since the test is less-or-equal.
            val curVersionCode = item.startVersion
            // Items that need a newer app version are left out
            if (curVersionCode <= currentVersion) {
                // unZipDir is assigned before applyResource(item) and apply(item) run on the same
                // instance.
                resourceData = EyeResourceData()
                resourceData.apply {
                    unZipDir = folderPath
                    applyResource(item)
                    apply(item)
                }
            }
            if (resourceData != null) {
                displayGroupItems.add(resourceData)
            }
        }
        itemGroup.items = displayGroupItems
        return itemGroup
    }

}
