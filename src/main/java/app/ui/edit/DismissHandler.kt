/*
 * Casts the argument to a MaterialDialog, then sends BaseFragment's init event.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class DismissHandler : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        p1 as MaterialDialog
        BaseFragment.sendInitEvent()
    }
}
