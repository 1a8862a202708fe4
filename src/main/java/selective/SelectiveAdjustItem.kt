/*
 * Describes one adjustable point: its key, its center and scope radius in normalized form, and
 * flags for what the user may do with it.
 */
package selective

data class SelectiveAdjustItem(
    val key: SelectiveItemKey,
    val areaRegionType: String?,
    val normalizedCenter: NormalizedPoint,
    val normalizedScopeRadius: Float,
    val movable: Boolean,
    val scalable: Boolean,
    val selectable: Boolean,
    val deletable: Boolean,
    val deleteDirection: DeleteDirection,
) {
    /**
     * Short form for a free point: no region type, every flag true, deletion to the right.
     */
    constructor(
        key: SelectiveItemKey,
        normalizedCenter: NormalizedPoint,
        normalizedScopeRadius: Float,
    ) : this(
        key = key,
        areaRegionType = null,
        normalizedCenter = normalizedCenter,
        normalizedScopeRadius = normalizedScopeRadius,
        movable = true,
        scalable = true,
        selectable = true,
        deletable = true,
        deleteDirection = DeleteDirection.RIGHT,
    )
}
