package precompute;

/**
 * Grid size of the face deform mesh. The precompute texture holds 108 * (height + 1) rows, so a
 * device whose maximum texture size is under 4183 (lowMemoryMode, set by FaceAdjustFilter) gets
 * the smaller grid, as the body reshape does (config.LogUtils).
 */
public final class PrecomputeConfig {
    public static boolean lowMemoryMode;
    /** Set after face detection when the device model is in DeviceConfigUtils.specialDeviceModels. */
    public static boolean isSpecialDevice;

    private PrecomputeConfig() {
    }

    public static int getWidth() {
        return lowMemoryMode ? 30 : 50;
    }

    public static int getHeight() {
        return lowMemoryMode ? 30 : 38;
    }
}
