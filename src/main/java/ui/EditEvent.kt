package ui

/** Events a body sub-page sends to the body page's menu view model. */
sealed class EditEvent {
    /** The sub-page closed: the body menu goes back to its start state. */
    class Reset : EditEvent()
}
