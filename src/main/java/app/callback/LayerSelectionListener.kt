package app.callback

import dp.Pair2

interface LayerSelectionListener {
    /**
     * 选择图层
     */
    fun selectLayer(layer: Pair2?, updateState: Boolean, trackAdjust: Boolean)

    companion object {
        // Shortcut for selectLayer with trackAdjust always false and layer defaulting to null.
        fun LayerSelectionListener.selectLayerWithDefaults(
            updateState: Boolean,
            layer: Pair2? = null
        ) {
            selectLayer(layer, updateState, false)
        }
    }
}
