package app.coordinator

/** The unlock type the unlock panel shows now; UnlockView.setUnlockType records it. */
object FeatureManager {
    private var current = 0

    @JvmStatic
    fun getCurrentUnlockType(): Int = current

    @JvmStatic
    fun setCurrentUnlockType(type: Int) {
        current = type
    }
}
