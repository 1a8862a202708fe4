package aimodel;

/**
 * Shared settings of the AI touch models (AutoFaceBeauty): where the models are and the device
 * quality level passed to every init. The directories stay empty until the models are in place;
 * naturalModelDir and polishedModelDir are the teeth repair styles, an empty one falls back to
 * modelDir.
 */
public final class AiModelConfig {
    public static String modelDir = "";
    public static String naturalModelDir = "";
    public static String polishedModelDir = "";
    public static String doubleChinModelDir = "";
    public static int deviceQuality;

    /** Set while the teeth whitening model is initialized; shared so only one user inits it. */
    public static boolean whiteningInitialized;

    /** Whether a new AI touch filter starts with the beauty pipeline. */
    public static boolean defaultBeautyPipeline;

    private AiModelConfig() {
    }
}
