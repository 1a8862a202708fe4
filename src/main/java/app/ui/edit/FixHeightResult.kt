package app.ui.edit

/** A fragment result telling a page's list how much taller (px) it becomes while a panel is open. */
class FixHeightResult(val fixedHeight: Int) : java.io.Serializable
