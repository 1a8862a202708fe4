package editor

import app.ui.edit.FragmentUtils
import base.BaseEditActivity

/** Shows the edit screen's loading progress while the observed loading flag is true. */
class LoadingObserver : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (FragmentUtils.editActivity as? BaseEditActivity<*>)?.showLoading(value == true)
    }
}
