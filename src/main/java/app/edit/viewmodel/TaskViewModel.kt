/*
 * Holds crop-page LiveData: a mediated list result of crop ratio items, a loading state, progress
 * and the tab index. It also keeps an IoRepository obtained with the IO dispatcher at
 * construction. resetLoadingState posts a CoordinatorAlpha built from 0, false and true.
 */
package app.edit.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.edit2.IoRepository
import app.makeup.state.CoordinatorAlpha
import app.model.CropRatioItem
import app.result.ListResult
import kotlinx.coroutines.Dispatchers

class TaskViewModel: ViewModel() {
    val repository: IoRepository
    val resultState = MediatorLiveData<ListResult<CropRatioItem>>()
    val loadingState =
        MutableLiveData<CoordinatorAlpha>()

    val progress = MutableLiveData<Int>()

    /** The crop page's selected tab (0 after a crop reset). */
    val tabIndex = MutableLiveData<Int>()

     init {
        repository = IoRepository.getInstance(Dispatchers.IO)
    }


    companion object {
        fun resetLoadingState(viewModel: TaskViewModel) {
            viewModel.loadingState.postValue(CoordinatorAlpha(0L, false, true))
        }
    }
}
