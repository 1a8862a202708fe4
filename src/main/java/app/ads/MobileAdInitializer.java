/*
 * Starts the mobile ads SDK and keeps the ad unit IDs in step with the ad waterfall. initialize
 * first registers ActivityWatchdog once an activity can be found, then loads the waterfall JSON
 * once from remote config or a bundled raw file, publishes unit IDs from it into AdUnitIds, and
 * either queues an AdInitTask on the idle handler or calls initAds directly. initAds turns
 * remote-config flags into an InitConfig and passes it to MobileAdsInitializer.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.AdInitTask;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.remote.AppCapabilities;
import com.alnolix.midaza.net.remote.AppRemoteConfig;
import com.alnolix.midaza.startup.IdleTaskQueue;

import ads.mediation.InitConfig;
import ads.mediation.MobileAdsInitializer;

import app.image.DeviceUtils;
import app.image.IoUtils;

import adlog.AdLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import midaza.bodyeditor.faceapp.R;

public final class MobileAdInitializer {
	/**
	 * Set once initialize has queued the idle task; MobileAdsInitializer.initialized is a
	 * different flag.
	 */
	public static boolean initialized;
	/**
	 * Waterfall JSON cached by the first initialize call under the class lock; an empty string is
	 * cached too.
	 */
	public static String waterfallConfig;

    public static void initAds(ContextWrapper context, String waterfallJson) {
        try {
			InitConfig.Builder builder = new InitConfig.Builder(waterfallJson);
	        builder.analyticsListener = new AdLogSink();
			boolean audioMuted;
			try {
				AppRemoteConfig remoteConfig = 
				AppCapabilities.getRemoteConfig(AppApplication.appContext);
				audioMuted = remoteConfig != null && remoteConfig
				.getBoolean("key_mobile_ads_mute");
			} catch (Throwable e) {
				e.printStackTrace();
				audioMuted = false;
			}
	        builder.muted = audioMuted;
	        builder.ignoredAdUnitIds = AdUnitIds.allowedPlacementIds;

	        boolean customWaterfall;
			try {
				AppRemoteConfig remoteConfig = 
				AppCapabilities.getRemoteConfig(AppApplication.appContext);
				customWaterfall = remoteConfig != null && remoteConfig
				.getBoolean("key_prefer_custom_waterfall_mediation");
			} catch (Throwable e) {
				e.printStackTrace();
				customWaterfall = false;
			}
	        builder.customWaterfall = customWaterfall;
	        // Defaults to true; only a remote value equal to is_default_string, ignoring case,
	        // turns redirects off.
	        boolean redirectCustomWaterfall = true;
			try {
				AppRemoteConfig remoteConfig = 
				AppCapabilities.getRemoteConfig(AppApplication.appContext);
				if (remoteConfig != null) {
					redirectCustomWaterfall = !"is_default_string"
					.equalsIgnoreCase(remoteConfig.getString("key_allow_redirect_custom_waterfall_mediation"));
				}
			} catch (Throwable ignored) {
			}
	        builder.allowRedirectCustomWaterfall = redirectCustomWaterfall;
	        
	        builder.logLevel = AdLogger.Level.DEBUG;
	        
			// Builder fields not set here, such as sdkKey, logger, adUnitIds and testDeviceIds,
			// pass through with whatever the Builder held.
			InitConfig initConfig = new InitConfig(builder.sdkKey, builder.waterfallJson
			, builder.logger, builder.analyticsListener, builder.logLevel, builder.muted
			, builder.customWaterfall, builder.allowRedirectCustomWaterfall
			, builder.adUnitIds, builder.testDeviceIds, builder.ignoredAdUnitIds);

			MobileAdsInitializer.initialize(context, initConfig);
    		Log.d("MobileAdInitializer", builder.toString());
        } catch (Throwable e) {
			e.printStackTrace();
            Log.e("MobileAdInitializer", "Initialization failed: " + e.getMessage(), e);
        }
    }

	public static void initialize(ContextWrapper context) {
		ActivityWatchdog watchdog = ActivityWatchdog.instance;
		// The watchdog is hooked up only once; initialized becomes true only if the weak reference
		// still holds the activity, so a context with no activity leads to another attempt on the
		// next call.
		if (!watchdog.initialized) {
			Activity activity = ActivityUtils.findActivity(context);
			if (activity != null) {
				Application application = activity.getApplication();
				application.registerActivityLifecycleCallbacks(watchdog.lifecycleCallbacks);
				watchdog.updateActivity(activity);
				watchdog.initialized = watchdog.topActivity != null && watchdog.topActivity.get() != null;
				Log.e("ActivityWatchdog", "Initialization successful");
			}
		}

	    // Once the SDK reports itself initialized, the waterfall and unit IDs are not refreshed
	    // either.
	    if (MobileAdsInitializer.initialized) {
	        Log.e("MobileAdInitializer", "MobileAds is already initialized");
	        return;
	    }
	    String adConfigArray;
		// The lock makes the first caller load the waterfall and every later one reuse it.
		synchronized (MobileAdInitializer.class) {
			if (waterfallConfig == null) {
				String config = "";
				try {
					AppRemoteConfig remoteConfig = AppCapabilities.getRemoteConfig(context);
					String remoteValue = "";
					if (remoteConfig != null) {
						remoteValue = remoteConfig.getString("key_ad_waterfall_list_v_max_new");
					}
					// When hasDigitSuffix is false, the debug key replaces the main key's value.
					if (!DeviceUtils.hasDigitSuffix(context)
					&& remoteConfig != null) {
						remoteValue = remoteConfig.getString("key_ad_waterfall_list_v_max_new_debug");
					}
					// Falls back to the bundled waterfall when no remote value is set
					config = !TextUtils.isEmpty(remoteValue) ? remoteValue 
					: IoUtils.readStreamToString(context.getResources()
					.openRawResource(R.raw.local_ad_waterfall));
				} catch (Throwable ignored) {
				}
				// Cached even when empty after an error, so a failed load is not retried.
				waterfallConfig = config;
			}
			adConfigArray = waterfallConfig;
		}
	    updateAdUnitIds(adConfigArray);
	    
	    // The first call defers AdInitTask to the current thread's idle handler, so that thread
	    // needs a Looper; later calls before the SDK is ready run initAds at once.
	    if (!MobileAdInitializer.initialized) {
			IdleTaskQueue idleQueue = new IdleTaskQueue();
			AdInitTask initTask = new AdInitTask(
			2, context, adConfigArray);
	        idleQueue.tasks.add(initTask);

	        Looper.myQueue().addIdleHandler(idleQueue.idleHandler);
	        MobileAdInitializer.initialized = true;
	    } else {
        	initAds(context, adConfigArray);
	    }
	}

	/**
	 * Reads the ad unit ids for the known ad unit names from the waterfall JSON.
	 */
	private static void updateAdUnitIds(String adWaterfall) {
		String photoAfterSaveUnitId = AdUnitIds.photoAfterSaveUnitId;
		synchronized (AdUnitIds.class) {
			if (!TextUtils.isEmpty(adWaterfall)
			&& !TextUtils.equals(AdUnitIds.cachedWaterfall, adWaterfall)) {
				// Names not found fall back to placeholders:
				// [{"ad_unit_name":"MOPUB_REWARD_VIDEO","ad_unit_id":"abc"}] sets
				// rewardVideoUnitId to abc and resets the other two.
				String photoAfterSave = "YOUR_PHOTO_AFTER_SAVE_AD_UNIT_ID";
				String rewardedVideo = "YOUR_REWARD_VIDEO_AD_UNIT_ID";
				String editRemove = "YOUR_EDIT_REMOVE_AD_UNIT_ID";
				try {
					JSONArray jsonArray = new JSONArray(adWaterfall);
					int index;
					for (index = 0; index < jsonArray.length(); index++) {
						JSONObject adItem = jsonArray.optJSONObject(index);
						if (adItem != null) {
							String unitId = adItem.optString("ad_unit_id");
							if (!TextUtils.isEmpty(unitId)) {
								String adName = adItem.optString("ad_unit_name");
								switch (adName) {
									case "I_PHOTO_AFTER_SAVE":
										photoAfterSave = unitId;
										break;
									case "MOPUB_REWARD_VIDEO":
										rewardedVideo = unitId;
										break;
									case "MOPUB_R_N_EDIT_REMOVE":
										editRemove = unitId;
								}
							}
						}
					}
					AdUnitIds.cachedWaterfall = adWaterfall;
				} catch (Throwable ignored) {
					// Invalid JSON leaves all three IDs and the cache unchanged.
					return;
				}
				AdUnitIds.photoAfterSaveUnitId = photoAfterSave;
				AdUnitIds.rewardVideoUnitId = rewardedVideo;
				AdUnitIds.editRemoveUnitId = editRemove;
		    }
		}
	}
}
