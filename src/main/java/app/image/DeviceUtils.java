package app.image;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

public final class DeviceUtils {

    /**
     * Will call url directly or go to play store page for that app.
     *
     * @param context The context
     * @param url     The url
     * @param appName The package id of the app whose Play Store page is opened if the url fails.
     */
    public static void openUrlOrStore(final Context context, final String url, final String appName) {
        // The store fallback runs only when starting the URL intent throws.
        boolean isUrl = true;
        try {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
            isUrl = false;
        }
        if (!isUrl) {
            final String pkg = "market://details?id=" + appName;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The Play Store activity is targeted explicitly first. Only ActivityNotFoundException
            // leads to the second attempt, which names just the package and lets the system pick
            // the activity.
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            intent.setData(Uri.parse(pkg));
            try {
                context.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                e.printStackTrace();
                try {
                    final Intent inte = new Intent(Intent.ACTION_VIEW);
                    inte.setPackage("com.android.vending");
                    inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inte.setData(Uri.parse(pkg));
                    context.startActivity(inte);
                } catch (final Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks if an app is enabled within Android's App Settings.
     *
     * @param context  used for obtaining a reference to the {@link PackageManager}.
     * @param pkgName The name of the package in question.
     * @return One of the following {@code boolean}s:
     * {@code true} if the app is enabled;
     * {@code false} if the app is disabled or if the package was not found.
     */
    public static boolean isAppEnabled(final Context context, final String pkgName) {
        if (context == null || pkgName == null) {
            return false;
        }
        boolean enabled;
        final PackageManager packageManager = context.getPackageManager();
        try {
            final int enabledSetting = packageManager.getApplicationEnabledSetting(pkgName);
            // DEFAULT, the manifest state, counts as enabled. Every disabled state returns false.
            enabled = enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
            return enabled || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTablet(final Context context) {
        // screens at least 600dp wide count as tablets
        final Resources resources = context.getResources();
        final Configuration config = resources.getConfiguration();
        // This is the current width, so the result can change when the device rotates.
        final int minScreenSize = config.screenWidthDp;
        return minScreenSize >= 600;
    }

    /**
     * Returns true when the model is null or at most one character long. Otherwise it checks for a
     * trailing ASCII digit, e.g. "X2" is true and "XL" is false.
     */
    public static boolean hasDigitSuffix(final Context context) {
        final String model = ScreenUtils.getModel(context);
        if (model == null) {
            return true;
        }
        if (model.length() > 1) {
            final char lastChar = model.charAt(model.length() - 1);
            return lastChar >= '0' && lastChar <= '9';
        }
        return true;
    }

    public static boolean isLargeScreen(final Context context) {
        final Resources r = context.getResources();
        // The mask keeps only the size bits, because screenLayout also packs other flags.
        final int ss = r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return ss == Configuration.SCREENLAYOUT_SIZE_XLARGE || ss == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
