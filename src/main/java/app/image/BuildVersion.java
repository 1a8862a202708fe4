/*
 * Reports whether the device's API level is at least Android 13, or at least Android 14.
 */
package app.image;

import android.os.Build;

public final class BuildVersion {
    public static boolean isAtLeastAndroid13() {
	   return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU; //    VERSION_CODE 符合常数，即返回true
   }
   
   public static boolean isAtLeastAndroid14() {
	   return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
   }
}
