package event

/** Posted on the app bus after the user picks another app language. */
class LanguageChangedEvent
