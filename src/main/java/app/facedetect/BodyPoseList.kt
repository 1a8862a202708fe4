/*
 * Holds a list of body-pose entries and finds one by its own index field.
 */
package app.facedetect

class BodyPoseList {

    var index = 0
    // 位置信息
    var items: List<AllaRenInfo>? = null

    // 通用
    constructor() {
        index = -1
        items = emptyList()
    }

    // 无效信息
    constructor(invalid: Int)

    /**
     * False after the no-argument constructor, because it sets index to -1.
     */
    fun hasItems() = index >= 0 && items?.isNotEmpty() == true

    /**
     * 中文：
     * 1. 按照索引查找
     */
    fun findItem(faceIndex: Int): AllaRenInfo? {
        return if (!hasItems()) null else items?.firstOrNull { faceIndex == it.index }
    }

}
