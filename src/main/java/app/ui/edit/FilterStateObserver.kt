package app.ui.edit

import androidx.lifecycle.Observer
import app.makeup.state.RewardState

/** A rewarded unlock's state: kind 0, the AI expand page shows its loading while the reward ad loads. */
class FilterStateObserver(private val target: Any, private val kind: Int) : Observer<RewardState?> {
    override fun onChanged(value: RewardState?) {
        val state = value ?: return
        when (kind) {
            0 -> (target as AIEditExpandFragment).postOnMain(state.loading)
        }
    }
}
