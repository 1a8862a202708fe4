package app.coordinator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** Creates the face page's activity-scoped view models with the host activity's default factory. */
class BodyAdjustViewModelFactory(private val fragment: FaceAdjustFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        fragment.requireActivity().defaultViewModelProviderFactory.create(modelClass, extras)
}
