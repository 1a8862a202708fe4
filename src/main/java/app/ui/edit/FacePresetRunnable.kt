package app.ui.edit

import app.edit.viewmodel.FaceAdjustViewModel

/** GL-thread steps of the face preset page; [kind] 1 ends a preset cancel. */
class FacePresetRunnable(private val viewModel: FaceAdjustViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The restored strengths are in place: the preset work is done, as after an apply.
            1 -> viewModel.appliedLiveData.postValue(true)
        }
    }
}
