package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.ToggleGroupMenuItem
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarControlInfo
import app.facedata.IntensityInfo

/**
 * Shared selection state for the item panel. Each LiveData starts empty, so observers get nothing
 * until the first set.
 */
class ItemStateViewModel : ViewModel() {
    val selectedIndex = MutableLiveData<Int>()
    val selectedItem = MutableLiveData<ToggleGroupMenuItem>()
    val detailItem = MutableLiveData<SeekbarControlInfo>()
    val filterState = MutableLiveData<IntensityInfo>()
    val categoryItems = MutableLiveData<CoordinatorAlpha>()

    /** The panel's slide state under the names the body pages use. */
    val coordinatorAlpha: MutableLiveData<CoordinatorAlpha> get() = categoryItems
    val itemChange: MutableLiveData<CoordinatorAlpha> get() = categoryItems

    /** The seekbar value stream under the name the body page resets on close. */
    val adjustState: MutableLiveData<SeekbarControlInfo> get() = detailItem

    /** Whether the original is being shown for comparison (null: not comparing). */
    val compareState = MutableLiveData<Boolean?>()
}
