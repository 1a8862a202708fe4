package app.ui.edit

import app.makeup.state.RewardState

/** A rewarded unlock's state: the cartoon page shows its loading while the reward ad loads. */
class AiFilterObserver(private val fragment: AiCartoonEditFragment) : (RewardState?) -> Unit {
    override fun invoke(value: RewardState?) {
        val state = value ?: return
        fragment.postOnMain(state.loading)
    }
}
