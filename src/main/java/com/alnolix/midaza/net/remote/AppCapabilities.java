/*
 * Gives the app typed access to remote settings: each setting getter fetches the shared
 * AppRemoteConfig, reads one key, and turns its text into a long, a boolean, a Gson-parsed bean or
 * a raw string. Outside release builds, getters that have a debug variant read the key with the
 * _debug suffix instead. Every setting getter catches any Throwable and falls back to a fixed
 * number, false or null, so a missing config or malformed JSON never reaches the caller as an
 * exception. The two device-blocking checks match model entries through
 * LanguageUtils.matchesDevice and fall back to built-in device tables when the remote list is
 * empty.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.itembean.FeatureRecommendationConfig;
import com.alnolix.midaza.data.itembean.FreeTrialAbTestConfig;
import com.alnolix.midaza.net.could_ai.bean.FupBean;
import com.alnolix.midaza.net.could_ai.bean.LayerConfig;
import com.alnolix.midaza.utils.normal.DeviceConfigUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import report.DebugFlags;

import app.image.LanguageUtils;

import logging.Logger2;

import app.model.LandmarkLists;

public final class AppCapabilities {

    /**
     * Cached config shared by every getter here. It is volatile so the unlocked null check in
     * getRemoteConfig sees a fully published reference. getStringOrDefault reads it directly
     * without creating it.
     */
    public static volatile AppRemoteConfig instance;

    /**
     * With no config this returns 7200000. With a config, it returns the local default from
     * AppRemoteConfig.createDefaults (1200000) unless the remote module reports a nonzero value.
     */
    public static long getAdExpirationTimeMillis() {
        long data;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            data = remoteConfig == null ? 7200000 :
                    remoteConfig.getLong("ad_expiration_time_millis");
        } catch (Throwable e) {
            e.printStackTrace();
            data = 7200000;
        }
        return data;
    }

    /**
     * Double-checked lazy lookup: the fast path returns the cache without locking. A null context
     * with nothing cached yields null, which each caller treats as no config. The stored value is
     * the AppRemoteConfig.getInstance singleton, guarded by a separate lock on this class.
     */
    public static AppRemoteConfig getRemoteConfig(Context context) {
        if (instance != null) {
            return instance;
        }

        if (context == null) {
            return null;
        }

        synchronized (AppCapabilities.class) {
            if (instance == null) {
                instance = (AppRemoteConfig.getInstance(context.getApplicationContext()));
            }
        }
        return instance;
    }

    /**
     * Returns null when the config is absent, the chosen value is empty, or Gson throws.
     */
    public static FeatureRecommendationConfig getFeatureRecommendationConfig() {
        FeatureRecommendationConfig featureRecommendationConfig = null;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String data = remoteConfig.getString("feature_recommendation_config_android");
                // The release value is overwritten rather than kept as a fallback, so a debug
                // build with an empty debug key returns null even if the release key is set.
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString("feature_recommendation_config_android_debug");
                }

                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<FeatureRecommendationConfig>() {
                    }.getType();
                    featureRecommendationConfig = gson.fromJson(data, listType);
                }
            }
        } catch (Throwable ignored) {
        }

        return featureRecommendationConfig;
    }

    /**
     * Same flow as getFeatureRecommendationConfig, here for the free-trial A/B test JSON.
     */
    public static FreeTrialAbTestConfig getFreeTrialAbTestConfig() {
        FreeTrialAbTestConfig freeTrialAbTestConfig = null;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String data = remoteConfig.getString("free_trial_ab_test_config_android");
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString("free_trial_ab_test_config_android_debug");
                }

                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<FreeTrialAbTestConfig>() {
                    }.getType();
                    freeTrialAbTestConfig = gson.fromJson(data, listType);
                }
            }
        } catch (Throwable ignored) {
        }

        return freeTrialAbTestConfig;
    }

    /**
     * Returns 60000 with no config. Otherwise it returns the local default of 60000 unless the
     * remote module reports a nonzero value.
     */
    public static long getAdRefreshTimeMillis() {
        long data;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            data = remoteConfig == null ? 60000 :
                    remoteConfig.getLong("ad_refresh_time_millis");
        } catch (Throwable e) {
            e.printStackTrace();
            data = 60000;
        }
        return data;
    }

    /**
     * The 30000 fallback equals the ad_request_time_millis default that
     * RemoteConfigMaps.putIntPair stores.
     */
    public static long getAdRequestTimeMillis() {
        long data;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            data = remoteConfig == null ? 30000 :
                    remoteConfig.getLong("ad_request_time_millis");
        } catch (Throwable e) {
            e.printStackTrace();
            data = 30000;
        }
        return data;
    }

    /**
     * Parses the region list into LandmarkLists, giving null if the config, the value or the JSON
     * is missing or invalid.
     */
    public static LandmarkLists getUnsupportRateRegions() {
        LandmarkLists data = null;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String stringData = remoteConfig.getString(
                        "key_unsupport_rate_regions");

                if (!DebugFlags.isRelease) {
                    stringData = remoteConfig.getString(
                            "key_unsupport_rate_regions_debug");
                }

                if (!TextUtils.isEmpty(stringData)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LandmarkLists>() {
                    }.getType();
                    data = gson.fromJson(stringData, listType);
                }
            }
        } catch (Throwable ignored) {
        }
        return data;
    }

    /**
     * The comparison is exact and case-sensitive: only the string true gives true, while TRUE, 1
     * or an empty value give false.
     */
    public static boolean isUnsupportFreeTry() {
        boolean bData = false;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String data = remoteConfig.getString(
                        "unsupport_free_try_config_android");
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString(
                            "unsupport_free_try_config_android_debug");
                }

                bData = TextUtils.equals(data, "true");
            }
        } catch (Throwable ignored) {
        }

        return bData;
    }


    /**
     * Parses the layer limit JSON into LayerConfig, giving null on absence or a parse error.
     */
    public static LayerConfig getLayerLimitConfig() {
        LayerConfig layerConfig = null;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String data = remoteConfig.getString("layer_limit_config_android");
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString("layer_limit_config_android_debug");
                }

                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LayerConfig>() {
                    }.getType();
                    layerConfig = gson.fromJson(data, listType);
                }
            }
        } catch (Throwable ignored) {
        }

        return layerConfig;
    }



    /**
     * Unlike the other getters, this one passes the caller's context to getRemoteConfig. With a
     * null context and nothing cached it returns null.
     */
    public static FupBean getFupConfig(Context context) {
        FupBean fupBean = null;
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(context);

            if (remoteConfig != null) {
                String data = remoteConfig.getString("google_fup_config_android");
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString("google_fup_config_android_debug");
                }

                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<FupBean>() {
                    }.getType();
                    fupBean = gson.fromJson(data, listType);
                }
            }
        } catch (Throwable ignored) {
        }

        return fupBean;
    }

    /**
     * No debug key is read here. An empty or absent value tests only the first entry of
     * DeviceConfigUtils.spaceDelimiters. Otherwise the value must be a JSON array of model
     * strings, and the first entry that matches returns true. A parse error returns false.
     */
    public static boolean isAiTouchBlocked() {
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            String data = remoteConfig != null ? remoteConfig.getString("key_ai_touch_blocking_list") : "";


            boolean isBlockAITouch = false;
            if (TextUtils.isEmpty(data)) {

                String curModel = Build.MODEL;
                isBlockAITouch = LanguageUtils.matchesDevice(DeviceConfigUtils.spaceDelimiters[0]);

            } else {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                List<String> modelList = gson.fromJson(data, listType);
                // A list containing * turns blocking off: ["*","A"] skips the loop and returns
                // false. ["A","B"] returns true if matchesDevice accepts either entry.
                if (modelList != null && !modelList.contains("*")) {
                    for (String model : modelList) {
                        String curModel = Build.MODEL;
                        if (LanguageUtils.matchesDevice(model)) {
                            Logger2.log("AppCapabilities", "isBlockAITouch : " + true + ", model: " + curModel);
                            isBlockAITouch = true;
                            break;
                        }
                    }
                }

            }

            return isBlockAITouch;

        } catch (Throwable ignored) {
        }

        return false;
    }


    /**
     * Follows the isAiTouchBlocked flow, but reads a debug key outside release builds and uses a
     * different built-in table when the value is empty.
     */
    public static boolean isFaceDeformationMlsBlocked() {
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            String data = remoteConfig != null ? remoteConfig.getString("key_allow_deformation_using_mls_blocking_list") : "";
            // When remoteConfig is null, data stays empty, so the built-in table decides.
            if (!DebugFlags.isRelease && remoteConfig != null) {
                data = remoteConfig.getString("key_allow_deformation_using_mls_blocking_list_debug");
            }

            if (TextUtils.isEmpty(data)) {
                String curModel = Build.MODEL;
                String[] lackDeviceList = DeviceConfigUtils.specialDeviceModels;
                // Only the first ten entries of DeviceConfigUtils.specialDeviceModels are tested,
                // and the first match returns true.
                for (int i = 0; i < 10; i++) {
                    if (LanguageUtils.matchesDevice(lackDeviceList[i])) {
                        return true;
                    }
                }
            } else {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                List<String> modelList = gson.fromJson(data, listType);
                // As in isAiTouchBlocked, a * entry disables the block even if other entries would
                // match.
                if (modelList != null && !modelList.contains("*")) {
                    for (String model : modelList) {
                        String curModel = Build.MODEL;
                        if (LanguageUtils.matchesDevice(model)) {
                            Logger2.log("AppCapabilities", "isBlockFaceDeformationUsingMLS : " + true + ", model: " + curModel);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Returns the raw JSON text unparsed. Callers get null, not an empty string, when nothing is
     * set or the config is absent.
     */
    public static String getInactivityRemindPushConfig() {
        try {
            AppRemoteConfig remoteConfig = getRemoteConfig(AppApplication.appContext);
            if (remoteConfig != null) {
                String data = remoteConfig.getString("inactivity_remind_push_config_android");
                if (!DebugFlags.isRelease) {
                    data = remoteConfig.getString("inactivity_remind_push_config_android_debug");
                }

                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * This reads the cached instance directly and never creates it. If getRemoteConfig has not yet
     * run, the null dereference is caught and defaultValue is returned. An empty result from both
     * the remote and the local lookup also yields defaultValue.
     */
    public static String getStringOrDefault(String key, String defaultValue) {

        String data = defaultValue;
        try {
            String tmp =  instance.getString(key);
            if (!TextUtils.isEmpty(tmp)) {
                data = tmp;
            }
        } catch (Throwable ignored) {
        }

        return data;
    }

}
