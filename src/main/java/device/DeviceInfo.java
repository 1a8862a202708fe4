package device;

import android.os.Build;

import java.util.Locale;

/** The device's maker (lower case, e.g. "oppo", "samsung") and its ROM build string. */
public final class DeviceInfo {
    private static volatile DeviceInfo instance;

    public final String brand;
    public final String version;

    private DeviceInfo() {
        brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        version = Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /** Gives the app's target SDK version as text. */
    public interface ValueProvider {
        String getTargetSdkVersion(android.content.Context context);
    }

    /** Gives the app's minimum SDK version as text. */
    public interface Provider {
        String getMinSdkVersion(android.content.Context context);
    }
}
