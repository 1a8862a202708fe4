package brush

/**
 * Result of applying one brush operation.
 */
data class BrushOperationResult(
    val affectedBrushMode: String,
    val renderStep: BrushStrokeStep
)
