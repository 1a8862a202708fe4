package app.ui.edit

import app.types.EditMode

/** Posted on the app bus to open a feature from outside the editor (what's new "Try now"). */
class NavigateEvent(val routePath: String?, val module: EditMode)
