/*
 * Holds the editing-control UI state as six nullable StateFlows that start at null, so collectors
 * must handle null before any setter runs. Five of them have a read-only view of the same flow
 * that callers collect. Each setter builds a fresh state object and swaps it in with a
 * compareAndSet retry loop. One shared instance comes from getInstance. The companion's
 * setModeFirst and setModeSecond write the toggle flow of whichever instance they are given.
 */
package app.billing

import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.EditButtonUIState
import app.makeup.state.ItemType
import app.makeup.state.SelectedItemMenuUIState
import app.makeup.state.SelectedItemPositionUIState
import app.makeup.state.SeekbarControlInfo

class ControlState {

    /**
     * Latest selected-menu state, set by setFilter to a SelectedItemMenuUIState that holds a
     * reference to the list adapter itself.
     */
    val filterState: MutableStateFlow<Any?>
    val filterFlow: StateFlow<Any?>
    val itemState: MutableStateFlow<Any?>
    val itemFlow: StateFlow<Any?>
    val visibilityState: MutableStateFlow<Any?>
    val visibilityFlow: StateFlow<Any?>
    val extraState: MutableStateFlow<Any?>
    /**
     * Seekbar state; setScroll always passes a fixed 0 as the first SeekbarControlInfo argument.
     */
    val scrollState: MutableStateFlow<Any?>
    val scrollFlow: StateFlow<Any?>
    val toggleState: MutableStateFlow<Any?>
    val toggleFlow: StateFlow<Any?>

    init {

        this.filterState = MutableStateFlow(
            null
        )
        this.filterFlow = this.filterState.asStateFlow()
        this.itemState = MutableStateFlow(
            null
        )
        this.itemFlow = this.itemState.asStateFlow()
        this.visibilityState = MutableStateFlow(
            null
        )
        this.visibilityFlow = this.visibilityState.asStateFlow()
        this.extraState = MutableStateFlow(
            null
        )
        this.scrollState = MutableStateFlow(
            null
        )
        this.scrollFlow = this.scrollState.asStateFlow()
        this.toggleState = MutableStateFlow(
            null
        )
        this.toggleFlow = this.toggleState.asStateFlow()
    }

    /**
     * The loop rereads the current value and retries until compareAndSet succeeds, so the call
     * never returns before its own object is stored. The new value ignores prevValue, so the
     * result is the same as assigning value directly.
     */
    fun setScroll(intensity: Float, addToHistory: Boolean, fromUser: Boolean) {
        val stateFlow = this.scrollState
        while (true) {
            val prevValue = stateFlow.value

            if (this.scrollState.compareAndSet(
                    prevValue,
                    SeekbarControlInfo(
                        0,
                        intensity,
                        addToHistory,
                        fromUser
                    )
                )
            ) {
                return
            }
        }
    }

    /**
     * Same retry-until-swapped pattern. FilterPanel.selectItem always passes visible as true and
     * varies only editable.
     */
    fun setVisibility(visible: Boolean, editable: Boolean) {
        val stateFlow = this.visibilityState
        while (true) {
            val prevValue = stateFlow.value

            if (this.visibilityState.compareAndSet(
                    prevValue,
                    EditButtonUIState(
                        visible,
                        editable
                    )
                )
            ) {
                return
            }
        }
    }

    /**
     * i can be -1 when a caller's indexOf finds no match, as the fallback path in
     * FilterPanel.selectItem can produce.
     */
    fun setItemIndex(itemType: ItemType, i: Int) {
        val stateFlow = this.itemState
        while (true) {
            val prevValue = stateFlow.value

            if (this.itemState.compareAndSet(
                    prevValue,
                    SelectedItemPositionUIState(
                        itemType,
                        i
                    )
                )
            ) {
                return
            }
        }
    }

    /**
     * The second SelectedItemMenuUIState argument is always true here. Collectors reach the live
     * adapter through this flow.
     */
    fun setFilter(itemType: ItemType, baseListAdapter: BaseQuickAdapter<*, *>) {
        val stateFlow = this.filterState
        while (true) {
            val prevValue = stateFlow.value

            if (this.filterState.compareAndSet(
                    prevValue,
                    SelectedItemMenuUIState(
                        itemType,
                        true,
                        baseListAdapter
                    )
                )
            ) {
                return
            }
        }
    }

    companion object {
        @Volatile
        @JvmField var instance: ControlState? = null

        fun getInstance(): ControlState {
            var i: ControlState? = this.instance
            if (i == null) {
                synchronized(this) {
                    i = this.instance
                    if (i == null) {
                        i = ControlState()
                        this.instance = i
                    }
                }
                return i!!
            }
            return i
        }

        /**
         * Stores CoordinatorAlpha(0L, true, false). setModeSecond stores the mirror (0L, false,
         * true), so collectors tell the two modes apart by which flag is set.
         */
        fun setModeFirst(controlState: ControlState) {
            val stateFlow = controlState.toggleState
            while (true) {
                val prevValue = stateFlow.value

                if (controlState.toggleState.compareAndSet(
                        prevValue,
                        CoordinatorAlpha(0L, true, false)
                    )
                ) {
                    return
                }
            }
        }

        fun setModeSecond(controlState: ControlState) {
            val stateFlow = controlState.toggleState
            while (true) {
                val prevValue = stateFlow.value

                if (controlState.toggleState.compareAndSet(
                        prevValue,
                        CoordinatorAlpha(0L, false, true)
                    )
                ) {
                    return
                }
            }
        }
    }

}
