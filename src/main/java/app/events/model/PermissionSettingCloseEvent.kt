package app.events.model

/** The permission settings page was closed. */
class PermissionSettingCloseEvent
