/*
 * Decides at construction, from a locale check, whether the storage connectivity check applies. If
 * it does, it starts StorageConnectivityMonitor; if not, it stores the connectivity flag as true
 * at once. A coroutine in viewModelScope then collects the monitor's states and rewrites that
 * flag: true on Connected, false on Disconnected or Unknown, and unchanged while Checking.
 * BottomItemListCoroutine reads the flag to show or hide tool types 17 and 19, and both it and
 * loadBottomItems publish lists through resultState.
 */
package app.viewmodel3

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collage.NavigationNode
import app.edit2.EditMenuConfig
import app.result.ListResult
import app.result.LoadState
import evvanex.StorageConnectivityMonitor
import evvanex.StorageConnectivityMonitor.ConnectivityState
import app.network.NetworkUtils
import app.storage.StorageEndpoint
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.LocaleUtils
import app.billing2.SharedPrefsWriter
import app.imagefilter.LogUtil
import app.storage2.AppDataStorage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeViewModel2 : ViewModel() {
    val storageConnectivity = StorageConnectivityMonitor()
    // 定义用于更新导航项列表加载状态的 LiveData
    val resultState = MutableLiveData<ListResult<NavigationNode>>()

    init {
        val regionSuffixes = listOf("-irn")
        // The locale check gets a single suffix. appContext must be non-null here, or the !!
        // throws during construction.
        val needCheckStorage = LocaleUtils.isLanguageSupported(AppApplication.appContext!!, regionSuffixes)
        LogUtil.logFlag("是否需要检查存储连接状态: ", TAG, needCheckStorage)
        if (needCheckStorage) {
            // Both branches write false. Together they leave the flag false unless it was already
            // true and a network is connected; in that case the earlier value stays until the
            // monitor reports.
            if (!AppDataStorage.getDefaultPrefs().getBoolean("key.Storage.Connectivity", false)) {
                AppDataStorage.getDefaultPrefs().putBoolean("key.Storage.Connectivity", false)
            }else if(!NetworkUtils.isNetworkConnected(AppApplication.appContext)) {
                AppDataStorage.getDefaultPrefs().putBoolean("key.Storage.Connectivity", false)
            }
            storageConnectivity.checkConnectivity(StorageEndpoint)
        } else {
            // No check applies, so the flag is set true and the connectivity-gated tools show.
            SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key.Storage.Connectivity", true)
        }

        // 使用 viewModelScope 确保协程在 ViewModel 销毁时自动取消
        viewModelScope.launch {
            // collect suspends for as long as the flow emits, so this coroutine lives until the
            // flow completes or the view model is cleared.
            ConnectivityCheckCoroutine(this@HomeViewModel2).run()
        }
    }

    /**
     * Publishes the editing features the home screen lists in its bottom row. Called off the main
     * thread, so the value is posted.
     */
    fun loadBottomItems() {
        val items = EditMenuConfig.navigationItems
        // The full config list is posted with its size as the count. BottomItemListCoroutine
        // instead sets a filtered list with -1.
        resultState.postValue(ListResult(LoadState.SUCCESS, items, items.size, false))
    }

    private class ConnectivityCheckCoroutine(val outerViewModel: HomeViewModel2) {
        suspend fun run() {
            outerViewModel.storageConnectivity.stateFlow.collect(StorageStateCollector())
        }

        private class StorageStateCollector : FlowCollector<ConnectivityState?> {
            /**
             * A null state falls through to the else branch and is only logged.
             */
            override suspend fun emit(state: ConnectivityState?) {
                when (state) {
                    ConnectivityState.Connected -> {
                        // 实际连接成功
                        LogUtil.log(Log.DEBUG, TAG, "Connected to storage")
                        SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key.Storage.Connectivity", true)
                    }

                    ConnectivityState.Disconnected -> {
                        LogUtil.log(Log.DEBUG, TAG, "Disconnected from storage")
                        SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key.Storage.Connectivity", false)
                    }

                    // The flag is left as it was while a check runs.
                    ConnectivityState.Checking -> {
                        LogUtil.log(Log.DEBUG, TAG, "Checking storage connectivity...")
                    }

                    ConnectivityState.Unknown -> {
                        // 检查超时
                        LogUtil.log(Log.DEBUG, TAG, "Storage connectivity check timed out")
                        SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key.Storage.Connectivity", false)
                    }

                    else -> {
                        // 存储连接未知
                        LogUtil.log(Log.DEBUG, TAG, "Unknown state: $state")
                        com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
                    }
                }
            }
        }
    }

    private companion object {
        const val TAG = "HomeViewModel"
    }
}
