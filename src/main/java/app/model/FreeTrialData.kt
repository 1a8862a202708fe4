package app.model

/** One row of the free-trial timeline: its icon, title and message. */
class FreeTrialData(val iconRes: Int, val title: String, val message: String)
