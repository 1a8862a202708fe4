/*
 * Decides whether data collection starts enabled for one storage key: a value saved in preferences
 * wins, otherwise a manifest meta-data entry, otherwise true.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import data.DataProvider;

public final class DataCollectionConfig {
    public final boolean dataCollectionEnabled;
    public final DataProvider provider;

    public DataCollectionConfig(Context context, String storageKey, DataProvider dataProvider) {
        boolean enabled = true;
        // Device-protected storage is readable before the user first unlocks the device, so this
        // lookup also works during direct boot.
        Context createDeviceProtectedStorageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        // Mode 0 is MODE_PRIVATE, and the file name is scoped by storageKey, so each key keeps its
        // own setting.
        SharedPreferences sharedPreferences = createDeviceProtectedStorageContext.getSharedPreferences("com.google.firebase.common.prefs:" + storageKey, 0);
        this.provider = dataProvider;
        // contains is checked first because getBoolean's default alone could not tell a stored
        // true from a missing entry.
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // If the package is not found, the exception is swallowed and the default of true
            // stays.
            try {
                PackageManager packageManager = createDeviceProtectedStorageContext.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 is GET_META_DATA, without which metaData is not filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(createDeviceProtectedStorageContext.getPackageName(), 128);
                    if (!(applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled"))) {
                        enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        this.dataCollectionEnabled = enabled;
    }
}
