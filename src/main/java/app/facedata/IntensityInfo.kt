/*
 * Mutable set of per-body-part float intensities, all starting at 0 and exposed to Java callers as
 * public fields.
 */
package app.facedata

data class IntensityInfo(
    @JvmField var autoHead: Float = 0f,
    @JvmField var autoBreast: Float = 0f,
    @JvmField var autoBelly: Float = 0f,
    @JvmField var autoWaist: Float = 0f,
    @JvmField var autoHip: Float = 0f,
    @JvmField var autoHipLift: Float = 0f,
    @JvmField var autoLength: Float = 0f,
    @JvmField var autoLegs: Float = 0f,
    @JvmField var autoStraight: Float = 0f,
    @JvmField var autoArms: Float = 0f,
    @JvmField var autoShoulders: Float = 0f,
    @JvmField var autoNeck: Float = 0f,
    @JvmField var autoNeckThickness: Float = 0f,
    @JvmField var autoNeckLength: Float = 0f,
)
