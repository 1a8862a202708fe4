/*
 * Holds a mutable sentinel, -1, marking an index with no valid entry.
 */
package app.facedetect

object DetectConstants {

    /**
     * 表示无效的索引下标
     */
    @JvmField var INVALID_INDEX = -1

}
