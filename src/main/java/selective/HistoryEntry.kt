package selective

/**
 * One undo step of a doodle: the stroke stamps it holds. Equal when the stamps are equal, so
 * pushing the same step twice is ignored.
 */
class HistoryEntry {
    @JvmField var points = ArrayList<StrokePoint>()

    /** A step with its own list of the same stamps. */
    fun copy(): HistoryEntry = HistoryEntry().also { it.points = ArrayList(points) }

    override fun equals(other: Any?): Boolean = other is HistoryEntry && other.points == points

    override fun hashCode(): Int = points.hashCode()
}
