package hi

/** Holds the one-argument listener action type (CutoutEffectsCallback is one). */
class DeviceConfigs {
    /** An action run with one argument. */
    interface ListenerAction {
        fun invoke(p1: Any?)
    }
}
