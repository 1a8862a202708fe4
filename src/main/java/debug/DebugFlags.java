package debug;

/**
 * Debug switches set at start-up.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    /** Set by InitializeEnvTask from DeviceUtils.hasDigitSuffix. */
    public static boolean debugEnabled;

    /** A debug session; release behaviour while false. */
    public static boolean isDebug;

    /** Debug switch: keeps GLES3 on although the user forced OpenGL 3.0 off (DeviceConfigUtils). */
    public static boolean forceOpenGl;
}
