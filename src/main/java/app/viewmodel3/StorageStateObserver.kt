/*
 * Turns each monitor state into a storageConnected value for AIEditToolViewModel. Every final
 * state is also saved under the preference key that the view model reads when it starts, so the
 * next view model begins from the last result. Saves and posts happen together in each final
 * branch.
 */
package app.viewmodel3

import evvanex.StorageConnectivityMonitor
import app.billing2.SharedPrefsWriter
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.google.android.play.core.integrity.ValueHelpers
import kotlinx.coroutines.flow.FlowCollector

internal class StorageStateObserver<T>(private val viewModel: AIEditToolViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Although generic, only ConnectivityState values are accepted; anything else throws here.
        // The monitor's flow starts at null (no check yet): that reaches the else branch below.
        val state = value as StorageConnectivityMonitor.ConnectivityState?
        val connected = viewModel.storageConnected

        when (state) {
            StorageConnectivityMonitor.ConnectivityState.Connected -> {
                Logger2.log(3, "AIEditToolViewModel", "Connected to storage")
                connected.postValue(true)
                SharedPrefsWriter.savePreferenceBoolean(
                    AppApplication.mContext, "AppData", "getInstance(...)",
                    "key.Storage.Connectivity", true
                )
            }

            StorageConnectivityMonitor.ConnectivityState.Disconnected -> {
                Logger2.log(3, "AIEditToolViewModel", "Disconnected from storage")
                connected.postValue(false)
                SharedPrefsWriter.savePreferenceBoolean(
                    AppApplication.mContext, "AppData", "getInstance(...)",
                    "key.Storage.Connectivity", false
                )
            }

            // A timed-out check is treated as disconnected: false is both posted and saved.
            StorageConnectivityMonitor.ConnectivityState.Unknown -> {
                Logger2.log(3, "AIEditToolViewModel", "Storage connectivity check timed out")
                connected.postValue(false)
                SharedPrefsWriter.savePreferenceBoolean(
                    AppApplication.mContext, "AppData", "getInstance(...)",
                    "key.Storage.Connectivity", false
                )
            }

            // Checking changes neither the LiveData nor the preference, so the previous value
            // stays until a final state arrives.
            StorageConnectivityMonitor.ConnectivityState.Checking -> {
                Logger2.log(3, "AIEditToolViewModel", "Checking storage connectivity...")
            }

            else -> {
                // Logs the state that was received, null included, and changes neither the
                // LiveData nor the preference.
                Logger2.log(3, "AIEditToolViewModel", "Unknown state: $state")
                ValueHelpers.ignore(-1)

            }
        }
    }
}
