/*
 * Collects billing responses into purchaseState until the view model is cleared, and opens the
 * billing connection on the IO dispatcher.
 */
package app.viewmodel3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ImageEditingViewModel2.prepare() {
    viewModelScope.launch {
        viewModelScope.launch { appSettings.responseFlow.collect { purchaseState.value = it } }

        withContext(Dispatchers.IO) { appSettings.startBillingConnection() }
    }
}
