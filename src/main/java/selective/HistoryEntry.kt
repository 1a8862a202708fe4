package selective

/**
 * One undo step of a doodle: the stroke stamps it holds. Equal when the stamps are equal, so
 * pushing the same step twice is ignored.
 */
data class HistoryEntry(@JvmField var points: ArrayList<StrokePoint> = ArrayList())
