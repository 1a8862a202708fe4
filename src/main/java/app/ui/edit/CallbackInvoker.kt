package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class CallbackInvoker( val owner: HairFragment) :
    Function1<MaterialDialog, Unit> {
    /**
     * The MaterialDialog argument is unused; every call just refreshes the tab red dots.
     */
    override fun invoke(dlg: MaterialDialog) {
        owner.updateTabRedDots()
    }
}
