package app.player

/** The body panel's edit session holder; callers only create it. */
class EditPlayer
