package selective

/**
 * How one stamp of a doodle brush is drawn: brushType is the BrushMode ordinal, radius in mask
 * pixels. With softEdge the stamp keeps innerColor out to hardness (0..1) of the radius and fades
 * to outerColor at the edge; otherwise it is a solid innerColor disc.
 */
class BrushSettings() {
    @JvmField var brushType = 0
    @JvmField var radius = 0f
    @JvmField var innerColor = 0
    @JvmField var outerColor = 0
    @JvmField var softEdge = false
    @JvmField var hardness = 0f

    constructor(brushType: Int, radius: Float, innerColor: Int, outerColor: Int) : this() {
        this.brushType = brushType
        this.radius = radius
        this.innerColor = innerColor
        this.outerColor = outerColor
    }
}
