/*
 * Reloads the resource view model's loader with the application context, ignoring the argument
 * passed in.
 */
package app.ui.edit

import com.alnolix.midaza.AppApplication

class ContextActionCallback(val viewModel: ResourceFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        viewModel.resourceViewModel().loader.load(AppApplication.mContext)
    }
}
