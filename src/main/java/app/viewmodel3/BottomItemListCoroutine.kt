/*
 * Builds the home screen's bottom tool list from ToolItems after loading ToolConfigs, keeping each
 * node by its itemType: types 1 and 3 unless AppCapabilities disables them, type 5 only when
 * DeviceConfigUtils enables the feature, types 17 and 19 only while the stored
 * storage-connectivity flag is true, and all other types. The kept nodes are set as a SUCCESS
 * ListResult on the owning HomeViewModel2's resultState with value, so run belongs on the main
 * thread.
 */
package app.viewmodel3

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.remote.AppCapabilities
import app.collage.NavigationNode
import app.result.ListResult
import app.result.LoadState
import app.editor.ToolItems
import app.editor.ToolConfigs
import app.logging.FlagLogger
import app.util2.PrefsHelper
import com.alnolix.midaza.utils.normal.DeviceConfigUtils

class BottomItemListCoroutine(private val outerViewModel: HomeViewModel2) {
    fun run() {
        ToolConfigs.load()
        val filteredItems = mutableListOf<NavigationNode>()
        // 按工具类型筛选需要展示的工具项
        ToolItems.items.map { node ->
            when (node.itemType) {
                1 -> if (AppCapabilities.isToolType1Disabled()) Unit else filteredItems.add(node)

                3 -> if (AppCapabilities.isToolType3Disabled()) Unit else filteredItems.add(node)

                // The test is the opposite of types 1 and 3: type 5 stays hidden unless the
                // feature check returns true.
                5 -> if (DeviceConfigUtils.isFeatureEnabled()) filteredItems.add(node) else Unit

                17, 19 -> {
                    // HomeViewModel2 writes this flag with the same arguments. It defaults to
                    // true, so these items show until a check stores false.
                    val isAvailable = PrefsHelper.getBoolean(
                        AppApplication.appContext, "AppData", "getInstance(...)",
                        "key.Storage.Connectivity", true
                    )
                    FlagLogger.logFlag("AI Edit Store Connect Status: ", TAG, isAvailable)
                    if (isAvailable) filteredItems.add(node) else Unit
                }

                else -> filteredItems.add(node) // 默认展示其他工具项
            }
        }
        val resultItems =
            mutableListOf<NavigationNode>().also { list ->
                list.addAll(filteredItems)
            } // 合并所有工具项为结果列表

        // 更新LiveData状态为成功，并传递结果列表
        outerViewModel.resultState.value = ListResult(LoadState.SUCCESS, resultItems, -1, false)
    }

    private companion object {
        const val TAG = "BottomItemNodeSource"
    }
}
