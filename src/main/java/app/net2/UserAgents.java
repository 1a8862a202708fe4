/*
 * Builds a User-Agent value from the app's version name, the Android release and the device name,
 * joined by slashes.
 */
package app.net2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgents {
    /**
     * If the package lookup fails, the exception is printed and an empty string is returned.
     */
    public static String getUserAgent(Context context) {
        StringBuilder mUserAgent = new StringBuilder();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mUserAgent.append(info.versionName);
            mUserAgent.append("/");
            mUserAgent.append(Build.VERSION.RELEASE);
            mUserAgent.append("/");
            mUserAgent.append(Build.DEVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mUserAgent.toString();
    }
}
