package app.ui.edit

/** Events a bottom menu sends to the coordinate page above it (FilterMenuFragment.sendEvent). */
object FragmentCoordinator {
    /** Hide the coordinate page, e.g. once the menu is back from its edit page. */
    const val EVENT_CONTROL_HIDE = 1
}
