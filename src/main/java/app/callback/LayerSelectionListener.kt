/*
 * One layer selection callback, plus an extension helper that always passes trackAdjust as false
 * and defaults the layer to null.
 */
package app.callback


interface LayerSelectionListener {
    /**
     * 选择图层
     */
    fun selectLayer(layer: Pair<*, *>?, updateState: Boolean, trackAdjust: Boolean)

    companion object {
        fun LayerSelectionListener.selectLayerWithDefaults(
            updateState: Boolean,
            layer: Pair<*, *>? = null
        ) {
            selectLayer(layer, updateState, false)
        }
    }
}
