package app.action

/** A one-off action the AI muscle view model hands its page through uiEvent (nothing posts one yet). */
class UiAction
