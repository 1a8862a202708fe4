package app.ui.edit

import androidx.fragment.app.Fragment

/**
 * Kind 0: the crop page's loading flag (EditViewModel.loadingLiveData) shows or hides the editor's
 * loading view. A null value changes nothing.
 */
class LoadingObserver(private val fragment: Fragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val loading = value as Boolean? ?: return
                (fragment as BottomCropFragment).setLoading(loading)
            }
        }
    }
}
