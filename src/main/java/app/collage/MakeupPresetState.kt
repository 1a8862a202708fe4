package app.collage

import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity

class MakeupPresetState(val preset: MakeupPresetEntity?) {
    private val subItemState = LinkedHashMap<String, Int>()
    private var presetState = -1 // 未初始化

    fun getStateMap(): LinkedHashMap<String, Int> = subItemState

    // A sub item in state 2 decides the whole preset; otherwise the last sub item's state is kept.
    fun resolveState(): Int {
        // Once computed, the result is cached; later changes to subItemState do not alter it.
        if (presetState != -1) return presetState
        if (subItemState.isEmpty()) {
            presetState = 0
        } else {
            // Examples: {a=1, b=0} gives 0, and {a=1, b=2, c=0} gives 2.
            subItemState.forEach {
                if (it.value == 2) {
                    presetState = 2
                    return presetState
                }
                presetState = it.value
            }
        }
        return presetState
    }
}
