/*
 * Decides whether the device should use OpenGL ES 3.0 by combining a model blacklist, a
 * Flyme/Meizu exclusion and the GL version reported by ActivityManager.
 */
package com.alnolix.midaza.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class DeviceCompat {
    public static final List<String> blacklistedModels = Arrays.asList(new String[]{"Redmi Note 2"});

    // False on blacklisted models and on Flyme / Meizu devices, else whether OpenGL ES 3.0 is available.
    public static boolean supportsGles3(Context context) {
        ConfigurationInfo configurationInfo = ((ActivityManager) context.getSystemService("activity"))
                .getDeviceConfigurationInfo();
        // Both the model and each blacklist entry are lowercased with spaces removed, so "Redmi
        // Note 2 Pro" still matches "Redmi Note 2".
        String model = Build.MODEL.toLowerCase().replaceAll(" ", "");
        for (String blacklisted : blacklistedModels) {
            if (model.contains(blacklisted.toLowerCase().replaceAll(" ", ""))) {
                return false;
            }
        }
        if (!Build.FINGERPRINT.contains("Flyme") && !Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()) {
            String manufacturer = Build.MANUFACTURER;
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 196608 (0x30000)
            // means 3.0.
            if (!manufacturer.contains("Meizu") && !manufacturer.contains("MeiZu") && configurationInfo.reqGlEsVersion >= 196608L) {
                return true;
            }
        }
        return false;
    }
}
