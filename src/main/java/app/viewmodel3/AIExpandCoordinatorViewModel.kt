package app.viewmodel3

import app.makeup.state.SingleLiveEvent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.makeup.state.RewardState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AIExpandCoordinatorViewModel : ViewModel() {
    val goButtonVisible = SingleLiveEvent<Boolean>()
    val visibleChannel = MutableSharedFlow<Int>()
    val visibleState = MediatorLiveData<Int>()
    /** Reward-ad state of the expand unlock, for the page's processing popup (nothing posts it yet). */
    val pageFlow = MutableLiveData<RewardState?>()
    fun setGoButtonVisible(v: Int) {
        // Launched so the caller never suspends. The flow has no replay, so a value emitted with
        // no collector is lost.
        viewModelScope.launch { visibleChannel.emit(v) }
    }
}
