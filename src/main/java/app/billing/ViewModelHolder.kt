/*
 * Takes the ControlState instance at construction, exposes its scrollFlow and calls
 * setVisibility(false, false) on refresh.
 */
package app.billing

open class ViewModelHolder {
    protected val viewModel: ControlState =
        ControlState.getInstance()
    val stateFlow = viewModel.scrollFlow

    fun refreshData() {
        viewModel.setVisibility(false, false)
    }
}
