/*
 * Construction starts collecting makeupRepository.flow into a SetListCollector, inside the view
 * model's scope.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class MakeupSetViewModelInit(private val viewModel: MakeupSetViewModel2) {
    init {
        viewModel.viewModelScope.launch {
            viewModel.makeupRepository.flow.collect(SetListCollector(viewModel))
        }
    }
}
