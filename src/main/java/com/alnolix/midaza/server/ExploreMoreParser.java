/*
 * Turns the explore-more JSON into an ExploreMoreConfig, as the JSON processor
 * ExploreMoreInfoLoader passes to ConfigLoader.load. A region filter may end parsing early;
 * otherwise the version, the enable flags and both app lists are read. A null result means an app
 * entry was malformed.
 */
package com.alnolix.midaza.server;

import android.content.Context;

import com.alnolix.midaza.server.entity.ExploreMoreApp;
import com.alnolix.midaza.utils.CommonUtils;
import com.alnolix.midaza.utils.normal.LocaleUtils;

import java.util.ArrayList;

import logging.Logger2;

import explore.config.ExploreMoreConfig;
import explore.config.ListFilterConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExploreMoreParser implements io.reactivex.functions.Function {
    public final ExploreMoreInfoLoader loader;

    public ExploreMoreParser(ExploreMoreInfoLoader exploreMoreInfoLoader) {
        this.loader = exploreMoreInfoLoader;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        JSONObject jsonObject = (JSONObject) obj;
        ExploreMoreInfoLoader exploreMoreInfoLoader = this.loader;
        // Clears the loader's loading flag as soon as parsing begins.
        exploreMoreInfoLoader.loading = false;
        Logger2.debug("ExploreMoreInfoLoader", "loadData, parseJson loading");
        ExploreMoreConfig config;
        try {
            config = new ExploreMoreConfig();
            Context context = exploreMoreInfoLoader.context;
            // A null input still returns an empty, non-null config.
            if (jsonObject != null) {
                ListFilterConfig parseBlacklist = CommonUtils.parseRegionFilter(jsonObject);
                if (parseBlacklist != null) {
                    try {
                        // The filter applies only when a list has entries. If isLanguageSupported
                        // matches the blacklist, an empty config is returned. Otherwise a
                        // non-empty whitelist that does not match also returns one, while an empty
                        // whitelist lets parsing go on.
                        if (!CommonUtils.isListEmpty(parseBlacklist.blacklist) || !CommonUtils.isListEmpty(parseBlacklist.whitelist)) {
                            boolean isBlackList = LocaleUtils.isLanguageSupported(context, parseBlacklist.blacklist);
                            if (isBlackList) {
                                return config;
                            }
                            if (!CommonUtils.isListEmpty(parseBlacklist.whitelist)) {
                                boolean isWhiteList = LocaleUtils.isLanguageSupported(context, parseBlacklist.whitelist);
                                if (!isWhiteList) {
                                    return config;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // An error thrown inside the filter is swallowed, so parsing reaches this point as
                // if nothing had matched. Missing numbers default to 0.
                config.setVersion(jsonObject.optInt("version", 0));
                config.setEnable(jsonObject.optInt("enable", 0));
                config.setSettingEnable(jsonObject.optInt("settingEnable", 0));
                JSONArray appArray = jsonObject.optJSONArray("appList");
                if (appArray != null) {
                    // The list is created only when the array exists, and entries for which
                    // fromJson returns null are skipped.
                    config.setAppList(new ArrayList<>());
                    for (int i = 0; i < appArray.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which makes the whole result null.
                        JSONObject tmpObj = appArray.getJSONObject(i);
                        ExploreMoreApp tmpApp = ExploreMoreApp.CREATOR.fromJson(tmpObj);
                        if (tmpApp != null) {
                            config.getAppList().add(tmpApp);
                        }
                    }
                }
                JSONArray settingAppArray = jsonObject.optJSONArray("settingAppList");
                if (settingAppArray != null) {
                    config.setSettingAppList(new ArrayList<>());
                    for (int i2 = 0; i2 < settingAppArray.length(); i2++) {
                        JSONObject settingObj = settingAppArray.getJSONObject(i2);
                        ExploreMoreApp settingApp = ExploreMoreApp.CREATOR.fromJson(settingObj);
                        if (settingApp != null) {
                            config.getSettingAppList().add(settingApp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The result is null rather than a partial config, so one bad entry discards both
            // lists.
            config = null;
        }
        return config;
    }
}
