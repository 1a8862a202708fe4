/*
 * Builds display groups for every eye resource group except the one with id "eyebrow", converting
 * each group concurrently on Dispatchers.Default. Items whose startVersion exceeds the app's
 * version code are dropped, and the rest become EyeResourceData set up from the unzip directory
 * and the item. Results are awaited in input order, so the output groups keep the input order.
 */
package app.edit.viewmodel

import app.collage.EyeResourceData
import app.collage.ItemGroup
import app.image.ScreenUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class GenerateEyeDisplayInfoJob(
    private val ownerViewModel: MakeupEyeViewModel,
    private val groups: List<EyeResourceGroup>,
    private val unzipDir: String,
) {

    suspend fun CoroutineScope.run(): List<ItemGroup> {
        val version = ScreenUtils.getVersionCode(AppApplication.mContext)
        return groups.filterNot { group -> group.groupId == "eyebrow" }
                .map { eyeEffectGroup ->
                    async(Dispatchers.Default) {
                        val result = eyeEffectGroup.items.mapNotNull { item ->
                            if (item.startVersion <= version) {
                                EyeResourceData().apply {
                                    this.unZipDir = unzipDir
                                    applyResource(item)
                                    apply(item)
                                }
                            } else null
                        }
                        ItemGroup(eyeEffectGroup.groupId, eyeEffectGroup.groupName).apply {
                            this.items = result
                        }
                    }
                }.map { deferred -> deferred.await() }
    }
}
