/*
 * Ignores its argument and flushes the touch-up view model's event tracker with the application
 * context.
 */
package app.ui.edit

import com.alnolix.midaza.AppApplication

class ShowDialogLambda(val fragment: PlumpFragment) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        val handler = fragment.touchUpViewModel.eventTracker
        val context = AppApplication.mContext
        handler.flushEvents(context)
    }
}
