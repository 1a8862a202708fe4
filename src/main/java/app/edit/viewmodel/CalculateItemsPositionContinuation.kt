package app.edit.viewmodel

/**
 * This holds resume state for calculateItemsPosition: label tracks the step, and result holds the
 * resumed value.
 */
class CalculateItemsPositionContinuation(
    val viewModel: FilterViewModel
) {
    var itemsRef: Any? = null
    var result: Any? = null
    var label: Int = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE
        return viewModel.calculateItemsPosition(null, null, this)
    }
}
