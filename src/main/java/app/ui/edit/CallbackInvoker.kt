package app.ui.edit

import b3.c_2

class CallbackInvoker( val owner: HairFragment) :
    Function1<c_2, Unit> {
    /**
     * The c_2 argument is unused; every call just refreshes the tab red dots.
     */
    override fun invoke(dlg: c_2) {
        owner.updateTabRedDots()
    }
}
