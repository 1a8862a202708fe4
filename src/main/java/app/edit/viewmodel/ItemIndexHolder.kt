package app.edit.viewmodel

/**
 * The filter list position (tab rowIndex, item columnIndex) a download was started from, with the
 * view model that is told when it fails.
 */
class ItemIndexHolder(
    val rowIndex: Int,
    val columnIndex: Int,
    val viewModel: FilterViewModel,
)
