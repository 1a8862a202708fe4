package app.cutout

/**
 * The detach page's layers: the main (subject) layers, the extra layers added while editing, the
 * selected layer and the edit mode (0 none, 2 editing an extra layer).
 */
class CutoutLayerStack {
    /** The selected layer index; -1 when none. */
    class Selection {
        var index = -1

        fun reset() {
            index = -1
        }
    }

    /** One layer: its item renders with its own state. */
    class Layer(val item: CutoutRenderController)

    class Layers {
        private val layers = ArrayList<Layer>()

        fun add(layer: Layer) {
            layers.add(layer)
        }

        fun getLayer(index: Int): Layer? = layers.getOrNull(index)

        fun isEmpty(): Boolean = layers.isEmpty()

        fun clear() = layers.clear()
    }

    val selection = Selection()
    val mainLayers = Layers()
    val extraLayers = Layers()
    var mode = 0

    fun hasExtraLayers(): Boolean = !extraLayers.isEmpty()
}
