/*
 * Answers string, long and boolean lookups by starting from a local default map and letting the
 * loaded remote module override it. getInstance keeps one process-wide instance built from the
 * application context. The two Object fields hold different things depending on the constructor.
 * The Context constructor gives a HashMap and a BaseRemoteConfig, which the lookups cast and read.
 * The Provider constructor gives two Providers, which get() uses to build an SQLiteEventStore.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import javax.inject.Provider;

import logging.Logger2;

import errors.StateException;

import provider.ScopedProviderSource;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public final class AppRemoteConfig implements ScopedProviderSource {

    public static volatile AppRemoteConfig instance;

    /**
     * The lookup methods cast this to HashMap, and get() casts it to Provider.
     */
    public Object defaults;
    public Object remoteConfig;

    public AppRemoteConfig(Context context) {
        defaults = new HashMap<>();
        // If loadFromManifest throws, remoteConfig stays null and every lookup answers from the
        // defaults alone. Errors are logged and swallowed, so construction does not throw.
        try {
            defaults = createDefaults();
            remoteConfig = new RemoteConfigModuleLoader(context).loadFromManifest();

        } catch (Throwable e) {
            e.printStackTrace();
            try {
                String error = new StateException("Loading remote config modules exception",
                    e).getMessage();
                Logger2.log("AppRemoteConfig", error);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static HashMap createDefaults() {
        final HashMap defaults = new HashMap();
        defaults.put("midaza_host_android",
            "https://app-host.example"
        ); //default
        defaults.put("key_allow_redirect_custom_waterfall_mediation", "true");
        defaults.put("key_mobile_ads_mute", "true");
        defaults.put("ad_refresh_time_millis", 60000);
        // Stores ad_request_time_millis as 30000 and ad_expiration_time_millis as 1200000.
        RemoteConfigMaps.putIntPair(30000, defaults,
            "ad_request_time_millis", 1200000,
            "ad_expiration_time_millis");
        // The values mix String, Integer and Boolean types. getLocalValue turns each one into its
        // String.valueOf text.
        defaults.put("key_need_show_splash", true);
        defaults.put("free_trial_ab_test_switch_android", "true");
        defaults.put("free_trial_ab_test_switch_android_debug", "true");
        defaults.put("RemoteFilterJsonConfigVersion", 1);
        defaults.put("RemoteStickerJsonConfigVersion", 1);
        defaults.put("RemoteShowWeeklyPro", false);
        defaults.put("enhance_export_image_hd_video_url_android",
            "https://app-host.example/midaza/android/media/unlock_enhance_image_HD.mp4");
        defaults.put("enhance_export_image_hd_cover_url_android",
            "https://app-host.example/midaza/android/media/unlock_enhance_image_hd.jpg");
        defaults.put("enhance_export_ultra_hd_video_url_android",
            "https://app-host.example/midaza/android/media/unlock_enhance_image_Ultra.mp4");
        defaults.put("enhance_export_ultra_hd_cover_url_android",
            "https://app-host.example/midaza/android/media/unlock_enhance_image_ultra.jpg");

        return defaults;
    }

    /**
     * The context must be non-null, since its application context is taken before construction.
     */
    public static AppRemoteConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRemoteConfig.class) {
                if (instance == null) {
                    instance = new AppRemoteConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The local value counts only when there is no remote module; then true (any case) or 1 gives
     * true. With a remote module, its getBoolean result is returned unchanged, even when the local
     * default is true.
     */
    public boolean getBoolean(String key) {
        boolean data = false;
        String stringData = getLocalValue(key);
        if (!TextUtils.isEmpty(stringData)) {
            try {
                data = Boolean.parseBoolean(stringData) || "1".equals(stringData);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        BaseRemoteConfig remoteConfig = (BaseRemoteConfig) this.remoteConfig;
        return remoteConfig == null ? data : remoteConfig.getBoolean(key);
    }

    /**
     * A missing key gives an empty string. For example, the stored Integer 60000 becomes "60000".
     */
    public String getLocalValue(String key) {
        String value = "";
        Object object = ((HashMap) defaults).get(key);
        if (object != null) {
            try {
                value = String.valueOf(object);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * If Long.parseLong fails, a US NumberFormat retries: "1,200,000" gives 1200000, "1.5" gives
     * 1, and a missing key ends as 0. A nonzero remote value then replaces the result, but a
     * remote 0 cannot. So ad_refresh_time_millis stays 60000 when the remote module reports 0.
     */
    public long getLong(String key) {
        long data = 0L;
        String originalValue = getLocalValue(key);
        try {
            data = Long.parseLong(originalValue);
        } catch (Throwable e) {
            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            try {
                Number parsedNumber = formatter.parse(originalValue.trim());
                data = parsedNumber.longValue();
            } catch (Throwable ignore) {
            }
        }

        BaseRemoteConfig remoteConfig = (BaseRemoteConfig) this.remoteConfig;
        if (remoteConfig != null) {
            long remoteData = remoteConfig.getLong(key);
            if (remoteData != 0) {
                data = remoteData;
            }
        }

        return data;
    }

    /**
     * Any remote string other than "" replaces the default. A null from the remote module also
     * differs from "" and is returned as null.
     */
    public String getString(String key) {
        String data = getLocalValue(key);

        BaseRemoteConfig remoteConfig = (BaseRemoteConfig) this.remoteConfig;
        if (remoteConfig != null) {
            String tmp = remoteConfig.getString(key);
            if (!TextUtils.equals(tmp, "")) {
                data = tmp;
            }
        }

        return data;
    }

    /**
     * This casts both fields to Provider, so it applies to instances from the Provider
     * constructor. A null store config is rejected with a NullPointerException before either
     * provider is used.
     */
    @Override
    public Object get() {
        WallTimeClock clock = new WallTimeClock();
        UptimeClock itemGroupFactory = new UptimeClock();
        Object componentConfig = EventStoreModule_StoreConfigFactory.storeConfig();
        if (componentConfig == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        Object dependency = ((Provider) remoteConfig).get();
        Provider lazyDefaults = (Provider) defaults;
        return SQLiteEventStore_Factory.newInstance(clock,
            itemGroupFactory, componentConfig, dependency, lazyDefaults);
    }

    /**
     * The lookup methods cast these fields to HashMap and BaseRemoteConfig, so they apply only to
     * instances from the Context constructor.
     */
    public AppRemoteConfig(Provider remoteConfigProvider, Provider defaultsProvider) {
        remoteConfig = remoteConfigProvider;
        defaults = defaultsProvider;
    }
}
