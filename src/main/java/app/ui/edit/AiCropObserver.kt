package app.ui.edit

import app.makeup.state.UnlockResponse

/** The unlock answer for a cartoon style: a granted reward applies the selected style; a refusal restores its overlay. */
class AiCropObserver(private val fragment: AiCartoonEditFragment) : (UnlockResponse?) -> Unit {
    override fun invoke(value: UnlockResponse?) {
        val response = value ?: return
        val item = fragment.cartoonAdapter.getSelectedItem() ?: return
        if (response.reward) {
            fragment.applyCartoonItem(item)
        } else {
            fragment.updateUnlockState(item, true)
        }
    }
}
