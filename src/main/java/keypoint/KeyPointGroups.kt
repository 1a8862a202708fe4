package keypoint

/** Body pose key points that back up a key point's score (as 63-66 do for 67 and 68-71 for 72). */
object KeyPointGroups {
    /** The four key points before [index] in its chain. */
    @JvmStatic
    fun getGroup(index: Int): List<Int> = (index - 4 until index).toList()
}
