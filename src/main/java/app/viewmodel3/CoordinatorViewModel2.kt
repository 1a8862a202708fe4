package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger2
import app.makeup.state.CoordinatorPageState

class CoordinatorViewModel2 : ViewModel() {

	/**
	 * Starts as null, so collectors see null before the first page request and must skip it.
	 */
	val pageFlow: MutableStateFlow<CoordinatorPageState<Any>?> =
		MutableStateFlow(null)

	@JvmOverloads
	fun removeCoordinatePage(fragmentClass: Class<*>?) {
		Logger2.debug("CoordinatorFragment", " coordinatorViewModel removeCoordinatePage $fragmentClass")
		viewModelScope.launch {
			// StateFlow keeps only the latest state, so a collector slower than consecutive calls
			// sees only the last request.
			pageFlow.value = CoordinatorPageState(fragmentClass, false, true, false)
		}
	}

	@JvmOverloads
	fun hideCoordinatePage(fragmentClass: Class<*>?) {
		viewModelScope.launch {
			pageFlow.value = CoordinatorPageState(fragmentClass, false, false, true)
		}
	}

	/** Shows the coordinate page of this fragment class (the companion's launchShowCoordinatePage). */
	fun launchShowCoordinatePage(fragmentClass: Class<*>) = launchShowCoordinatePage(this, fragmentClass)

	companion object {
		/** Coordinate page states shared by the edit pages, by fragment class; cleared when a page closes. */
		val state = HashMap<Class<*>, CoordinatorPageState<Any>>()

		/** Coordinate page requests not shown yet; cleared when a page closes. */
		val pending = ArrayList<CoordinatorPageState<Any>>()

		/** Removes the coordinate page of this fragment class. */
		fun closeFragment(viewModel: CoordinatorViewModel2, fragmentClass: Class<*>) = viewModel.removeCoordinatePage(fragmentClass)

		fun launchShowCoordinatePage(viewModel: CoordinatorViewModel2, fragmentClass: Class<*>) {
			Logger2.debug("CoordinatorFragment", " coordinatorViewModel showCoordinatePage $fragmentClass")
			viewModel.viewModelScope.launch {
				ShowCoordinatePageCoroutine(viewModel, fragmentClass)()
			}
		}
	}
}
