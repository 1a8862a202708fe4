package app.viewmodel3

import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.data.repository.NotificationRepository
import app.billing.BillingRepository
import app.billing.EditingCacheCleaner
import app.result.ImageParseState
import app.types.EditMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the current navigation request together with the saving, login and enabled flags that
 * screens share.
 */
class NavigationViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    val editingCacheCleaner = EditingCacheCleaner.getInstance(Dispatchers.IO)
    val billingRepository = BillingRepository.getInstance()
    val notificationRepository = NotificationRepository(Dispatchers.IO)

    val isSaving = MutableLiveData<Boolean>()
    val isLoggedIn = MutableLiveData<Boolean>()
    val isEnabled = MutableLiveData<Boolean>()

    var currentMode = EditMode.NORMAL
    /**
     * Starts with the default request, so observers always receive a value even before navigate is
     * called.
     */
    val navigationRequest =
        MutableLiveData(NavigationRequestFactory.defaultRequest)

    val navigationRequestLive
        get() = navigationRequest
    val displayState = MutableLiveData<ImageParseState>()
    val triggerEvent = MediatorLiveData<Boolean>()

    /** A storage or camera request was refused: true shows the rationale dialog, false hides it. */
    val permissionDeniedEvent = MutableLiveData<Boolean>()

    /** The refusal is permanent: true shows the open-settings dialog, false hides it. */
    val permanentDenialEvent = MutableLiveData<Boolean>()

    init {
        // Launched in viewModelScope, so the purchase-state registration is cancelled when this
        // ViewModel is cleared.
        viewModelScope.launch { RegisterPurchaseStateAction(this@NavigationViewModel)() }
        billingRepository.startBillingConnection()
    }

    fun navigate(request: NavigationRequestFactory.NavigationRequestItem) {
        // currentMode is set before the LiveData value, so observers that read currentMode during
        // dispatch see the new mode.
        currentMode = request.from
        navigationRequest.value = request
    }

    /**
     * Same as navigate, but also callable off the main thread (the face-detect ready callbacks run
     * on ThreadSchedule's thread): there the request is posted to the main thread.
     */
    fun requestNavigation(request: NavigationRequestFactory.NavigationRequestItem) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            navigate(request)
            return
        }
        currentMode = request.from
        navigationRequest.postValue(request)
    }

}
