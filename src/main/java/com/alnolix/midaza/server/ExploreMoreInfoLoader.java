/*
 * Holds the explore-more config and hands out shuffled lists of apps that DeviceUtils.isAppEnabled
 * rejects, giving nothing to pro subscribers. loadData starts a ConfigLoader run with the
 * explore-more Params. LoadStateConsumer tracks the loading flag, ExploreMoreParser turns the JSON
 * into an ExploreMoreConfig, and LocalDataConsumer stores it in config and answers the callback.
 * getInstance keeps one shared instance and calls loadData on every call.
 */
package com.alnolix.midaza.server;

import android.annotation.SuppressLint;
import android.content.Context;

import app.billing2.SubscriptionManager;

import report.DebugFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import explore.config.ExploreMoreConfig;

import midaza.bodyeditor.faceapp.R;

import app.image.DeviceUtils;

/**
 * a config loader
 */
public final class ExploreMoreInfoLoader {

    /**
     * While this flag is true, loadData only parks its callback instead of starting another load.
     */
    public boolean loading = false;
    /** A callback given while a request runs: that request's results answer it (LocalDataConsumer). */
    public androidx.core.util.Consumer pendingCallback;
    public static ExploreMoreInfoLoader instance;
    public final Context context;
    public ExploreMoreConfig config;

    public ExploreMoreInfoLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ExploreMoreInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ExploreMoreInfoLoader(context);
        }

        // This runs on every lookup, not only on creation; loadData returns early when a config
        // with lists is loaded or a load is running.
        instance.loadData(null);

        return instance;
    }

    public final ArrayList<com.alnolix.midaza.server.entity.ExploreMoreApp> filterUninstalled(List<com.alnolix.midaza.server.entity.ExploreMoreApp> list) {
        ArrayList<com.alnolix.midaza.server.entity.ExploreMoreApp> arrayList = new ArrayList<>();
        // A null list yields an empty list.
        if (list != null) {
            for (com.alnolix.midaza.server.entity.ExploreMoreApp exploreMoreApp : list) {
                if (!DeviceUtils.isAppEnabled(context, exploreMoreApp.getAppPackageName())) {
                    arrayList.add(exploreMoreApp);
                }
            }
        }
        return arrayList;
    }

    /**
     * 获取随机排序的还未安装的app列表
     */
    public final List<com.alnolix.midaza.server.entity.ExploreMoreApp> getShuffledApps() {
        // Reads settingAppList, and returns an empty list, never null, when no config is loaded or
        // the user is pro.
        if (this.config != null && !SubscriptionManager.getInstance(context).isPro()) {
            ArrayList<com.alnolix.midaza.server.entity.ExploreMoreApp> arrayList = filterUninstalled(config.getSettingAppList());
            if (arrayList.isEmpty()) {
                return Collections.emptyList();
            }
            Collections.shuffle(arrayList);
            return arrayList;
        }
        return Collections.emptyList();
    }

    /**
     * 启用时获取随机排序的还未安装的app列表
     */
    public final List<com.alnolix.midaza.server.entity.ExploreMoreApp> getSettingApps() {
        // Unlike getShuffledApps, this reads appList and returns null when there is no config, the
        // user is pro, enable is not 1, or appList is null or empty. An empty result means every
        // listed app was filtered out.
        if (this.config == null || SubscriptionManager.getInstance(context).isPro()) {
            return null;
        }
        boolean z = false;
        if (this.config != null && this.config.getEnable() == 1 && this.config != null && this.config.getAppList() != null && !this.config.getAppList().isEmpty()) {
            z = true;
        }
        if (z) {
            ArrayList<com.alnolix.midaza.server.entity.ExploreMoreApp> arrayList = filterUninstalled(this.config.getAppList());
            if (arrayList.isEmpty()) {
                return Collections.emptyList();
            }
            Collections.shuffle(arrayList);
            return arrayList;
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public final void loadData(androidx.core.util.Consumer callback) {
        if (config != null && callback != null) {
            callback.accept(true);
            return;
        }
        if (config != null) {
            // With no callback, a loaded config that has either list needs no reload; one with
            // neither list falls through and loads again.
            if (!config.hasAppList() && !config.hasSettingAppList()) {
            } else {
                return;
            }
        }
        if (loading) {
            // A later caller during a load replaces the parked callback, so only the latest one is
            // answered; a null callback keeps the earlier one.
            if (callback != null) pendingCallback = callback;
            return;
        }

        ConfigLoader.Params params = new ConfigLoader.Params();
        params.versionKey = "exploreMore";
        params.url = DebugFlags.isRelease ? AppUrl.replaceHost("https://cdn.example/midaza/android/explore_more/explore_more_android.json") : AppUrl.replaceHost("https://cdn.example/midaza/android/explore_more/explore_more_android_debug.json");
        params.outputPath = AppPaths.getRemotePath(context) + File.separator + ".exploreMore" + File.separator + "explore_more_config_android.json";
        params.rawResource = R.raw.local_explore_more_android;

        ConfigLoader loader = new ConfigLoader(context);
        loader.load(new LoadStateConsumer(this),
                new ExploreMoreParser(this),
                new LocalDataConsumer(this, callback),
                params);

    }

}
