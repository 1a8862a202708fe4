package app.ui.edit

import androidx.viewbinding.ViewBinding

/**
 * Base of the area edit panels (selective adjust). isLoaded is true while the panel is set up and
 * shown: the panel sets it in initView and enableReady and clears it in disableReady.
 */
abstract class AreaEditFragment<VB : ViewBinding> : BaseEditFragment3<VB>() {
    var isLoaded = false
}
