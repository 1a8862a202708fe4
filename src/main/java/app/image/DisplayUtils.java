/*
 * Converts density-independent pixels to whole pixels using the context's display metrics. It also
 * reads the default display's current size in pixels. dp2px and dipToPx only forward to dpToPx, so
 * all three give the same result.
 */
package app.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

public final class DisplayUtils {

    /**
     * Converts dp to pixels
     *
     * @param context The context
     * @param dpValue The dp value
     * @return The pixels
     */
    public static int dpToPx(final Context context, final float dpValue) {
        final Resources r = context.getResources();
        // applyDimension multiplies by the display density, and the cast truncates toward zero.
        // For example, 10dp at density 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    // The callers' other names for dpToPx.
    public static int dp2px(final Context context, final float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dipToPx(final Context context, final float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * @return The screen height
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenHeight(Context context) {
        // Looks up the window service on each call, so the size reflects the display's state at
        // that moment.
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point size = new Point();
        // getSize follows the current rotation, so width and height swap when the device turns
        // between portrait and landscape.
        window.getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * @return The screen width
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenWidth(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point size = new Point();
        window.getDefaultDisplay().getSize(size);
        return size.x;
    }
}
