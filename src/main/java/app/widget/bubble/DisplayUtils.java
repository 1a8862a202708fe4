/*
 * Static display helpers: dp and sp conversion against the system display metrics, a cached check
 * for a MIUI ROM, and a stored status-bar offset that depends on device brand and version.
 */
package app.widget.bubble;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import app.imageedit.BaseImageEditActivity;
import device.DeviceInfo;

import java.util.Properties;

public final class DisplayUtils {
   public static Boolean miuiFlag;

   public static int statusBarOffset;

   static {
      new Properties();
      statusBarOffset = 0;
   }

   public static int dpToPx(int dp) {
      // Uses Resources.getSystem(), so the result follows the device's display metrics. The cast
      // truncates: 3 dp at density 2.75 gives 8.25 and returns 8.
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, Resources.getSystem().getDisplayMetrics());
   }

   /** Text sizes given in sp. */
   public static int sp2px(int sp) {
      // SP units also scale with the user's font-size setting, unlike dpToPx; the result is
      // truncated in the same way.
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)sp, Resources.getSystem().getDisplayMetrics());
   }

   public static boolean isMiuiRom() {
      Boolean cached = miuiFlag;
      if (cached != null) {
         return cached;
      } else {
         try {
            // Reads ro.miui.ui.version.name through SystemProperties.get by reflection, and a
            // non-empty value means MIUI. A reflection failure caches false, so the lookup runs
            // only until a result has been cached.
            cached = !TextUtils.isEmpty((String)Class.forName("android.os.SystemProperties").getDeclaredMethod("get",String.class).invoke((Object)null,"ro.miui.ui.version.name"));
            miuiFlag = cached;
         } catch (Exception e) {
            miuiFlag = Boolean.FALSE;
         }

         return miuiFlag;
      }
   }

   public static void applyStatusBarOffset(BaseImageEditActivity activity, int offset) {
      // The listed OPPO versions leave statusBarOffset as it was, initially 0. The listed Samsung
      // build adds the platform status_bar_height dimension to offset, and every other device
      // stores offset unchanged. The brand comparison is case-sensitive.
      if ("oppo".equals(DeviceInfo.getInstance().brand) && (DeviceInfo.getInstance().version.equals("V6.1.2") || DeviceInfo.getInstance().version.equals("V5.2.1"))) {
         return;
      } else if ("samsung".equals(DeviceInfo.getInstance().brand) && DeviceInfo.getInstance().version.contains("nrd90m")) {
         int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
         statusBarOffset = activity.getResources().getDimensionPixelSize(resourceId) + offset;
      } else {
         statusBarOffset =  offset;
      }
   }
}
