/*
 * Home-screen view model that gathers shared singletons, launches purchase-state handling in
 * viewModelScope when created, and starts the billing connection.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.LazyImageFilterHolder
import app.billing.SingletonHolder
import app.makeup.state.LiveDataHolder
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    val messageQueue = LiveDataHolder()
    /**
     * Double-checked initialisation: after taking the lock on LazyImageFilterHolder, instance is
     * re-read, so concurrent creators end up sharing one holder.
     */
    val imageCache: LazyImageFilterHolder = LazyImageFilterHolder.instance
        ?: synchronized(LazyImageFilterHolder) {
            LazyImageFilterHolder.instance
                ?: LazyImageFilterHolder().also { LazyImageFilterHolder.instance = it }
        }
    val settingsStore = SingletonHolder.getInstance()
    val materialManager = BillingRepository.getInstance()

    init {
        viewModelScope.launch {
            PurchaseStateCoroutine(this@HomeViewModel).invoke()
        }
        materialManager.startBillingConnection()
    }
}
