/*
 * Converts mark resource groups into display group states, keeping only the items that the
 * installed app version supports. Each group becomes its own coroutine on the Default dispatcher,
 * launched in the caller's scope. Generate suspends until every group is built and then returns
 * them in the input order. The view model passed in is only held, not read.
 */
package app.edit.viewmodel

import android.content.Context
import app.collage.ItemGroupState
import app.collage.MarkResourceData
import app.image.ScreenUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.mark.MarkResourceGroup
import com.alnolix.midaza.server.AppUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MarkDisplayInfoGenerator(
    private val viewModel: MakeupMarkViewModel,
    private val groups: ArrayList<MarkResourceGroup>
) {
    suspend fun generate(scope: CoroutineScope): List<ItemGroupState> {
        val context: Context = AppApplication.mContext
        // startVersion is compared against the installed app version code here.
        val version = ScreenUtils.getVersionCode(context)
        // Each group is converted in parallel, results are collected in the original order
        val loadTasks = groups.map { group ->
            scope.async(Dispatchers.Default) {
                val groupId = group.groupId
                val groupName = group.groupName
                val defaultIndex = group.defaultStrength
                val displayGroup = ItemGroupState(groupId, groupName)
                val newItemList = ArrayList<MarkResourceData>()
                group.items.forEach { item ->
                    // Items requiring a newer version are skipped
                    if (item.startVersion <= version) {
                        MarkResourceData().apply {
                            // Original items keep their download path unchanged, while the others
                            // go through AppUrl.replaceHost. A null result from either branch
                            // becomes an empty string.
                            url = (if (item.original) item.downloadPath else AppUrl.replaceHost(item.downloadPath)).orEmpty()
                            markItem = item.itemResource
                            blendType = item.blendType
                            // The group's default strength is scaled by 100, so a strength of 0.8
                            // gives an alpha of 80. Every item in the group gets the same value.
                            alpha = group.defaultStrength * 100f
                            thumbnail = (if (item.original) {
                                item.thumbnailName
                            } else {
                                AppUrl.replaceHost(item.thumbnailName)
                            }).orEmpty()
                            name = item.name
                            labelColor = item.titleColor
                            isOriginal = item.original
                            effectItem = item.feature
                            setUnlockType(item.unlockType, item.referrerUnlockType)
                        }.also { newItemList.add(it) }
                    }
                }
                // The group receives only the items that passed the version check, so its list is
                // empty if none qualified.
                displayGroup.apply {
                    items = newItemList
                }
            }
        }
        // Awaiting in list order keeps the output aligned with the groups. If any task failed,
        // await rethrows its exception here.
        return loadTasks.map { task -> task.await() }
    }
}
