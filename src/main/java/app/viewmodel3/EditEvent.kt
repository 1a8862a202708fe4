package app.viewmodel3

/** A tap on the remove page's tool panel, sent to the page through EditPanelViewModel.addEvent. */
sealed class EditEvent {
    /** The auto-result "edit" button: go on editing the auto result by hand. */
    object CustomEdit : EditEvent()
}
