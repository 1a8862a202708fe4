/*
 * Decides from an Adjust attribution whether the install came from an ad. If it did, the result is
 * recorded once in the "AppData" preferences and a select-content event is logged.
 * handleAttribution does nothing once that flag is stored, and it uses isOrganic to classify both
 * the network and the tracker name.
 */
package com.alnolix.midaza.utils.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.alnolix.midaza.AppApplication;

import analytics.EventLogger;
import app.billing2.SharedPrefsWriter;
import app.util2.PrefsHelper;
import logging.Logger2;

import java.util.Locale;

public final class AdjustAttributionHandler {
    public static void handleAttribution(Context context, AdjustAttribution adjustAttribution, String source) {
        // This method only ever sets the stored flag to true, so after the first ad attribution
        // every later call returns at once.
        if (!PrefsHelper.readPrefBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false)) {
            if (adjustAttribution == null) {
                Logger2.log(Log.DEBUG, "AdjustAttribution", "handleAttribution: attribution is null, source=".concat(source));
                return;
            }
            // An install counts as from an ad only when neither field is organic. isOrganic
            // returns false for null or empty text, so an attribution with both fields null counts
            // as from an ad.
            boolean isFromAd = (!isOrganic(adjustAttribution.network) && !isOrganic(adjustAttribution.trackerName));
            Logger2.log(Log.DEBUG, "AdjustAttribution", "handleAttribution source=" + source
                    + ", isFromAd=" + isFromAd
                    + ", trackerName=" + adjustAttribution.trackerName
                    + ", network=" + adjustAttribution.network
                    + ", campaign=" + adjustAttribution.campaign);
            if (isFromAd) {
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "Key_Is_User_From_AD", true);
                EventLogger.logSelectContent(context, "InstallReferrer", "from_adjust_ad");
            }
        }
    }

    public static boolean isOrganic(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lowerCase = name.trim().toLowerCase(Locale.ROOT);
        // Underscores and hyphens become spaces and runs of whitespace collapse, so "Non_Organic",
        // "non-organic" and "NON  organic" all reduce to "non organic".
        String lowerCase2 = lowerCase.replace('_', ' ').replace('-', ' ').replaceAll("\\s+", " ");
        // Example: "Google Organic Search" and "Imported Devices" are organic, while "nonorganic"
        // is not.
        return (!(lowerCase2.contains("non organic") || lowerCase2.contains("nonorganic"))) &&
                (lowerCase2.contains("organic") || lowerCase2.contains("imported devices"));
    }
}
