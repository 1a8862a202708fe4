/*
 * Identifies an item by point type and id; equal pairs make equal keys.
 */
package selective

data class SelectiveItemKey(
    val pointType: String,
    val id: Long,
)
