package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events.EventBus
import app.storage2.AppDataStorage
import event.ProStateChangedEvent

/**
 * Pro state the test screen changes: the free-trial route override and the membership signal.
 */
class PremiumViewModel : ViewModel() {

    /** Signals of the settings screens; testModeClosed is set when the test screen is closed. */
    class SettingState {
        val testModeClosed = MutableLiveData<Boolean>()
    }

    val settingState = SettingState()

    /** 1 routes the Pro entry to the free-trial page, 0 keeps the usual one (test builds only). */
    fun setFreeTrialTypeInTest(type: Int) {
        AppDataStorage.getDefaultPrefs().putInt("key_free_trial_abtest_route_override", type)
    }

    /** Tells every screen to read the Pro state again. */
    fun onMembershipChanged(changed: Boolean) {
        if (changed) EventBus.getInstance().post(ProStateChangedEvent())
    }
}
