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
}
