package app.facedata

/**
 * Every intensity starts at 0f and stays mutable after construction.
 */
data class IntensityInfo(
    var autoHead: Float = 0f,
    var autoBreast: Float = 0f,
    var autoBelly: Float = 0f,
    var autoWaist: Float = 0f,
    var autoHip: Float = 0f,
    var autoHipLift: Float = 0f,
    var autoLength: Float = 0f,
    var autoLegs: Float = 0f,
    var autoStraight: Float = 0f,
    var autoArms: Float = 0f,
    var autoShoulders: Float = 0f,
    var autoNeck: Float = 0f,
    var autoNeckThickness: Float = 0f,
    var autoNeckLength: Float = 0f,
)
