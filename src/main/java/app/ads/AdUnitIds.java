/*
 * Shared ad unit IDs: fixed placement IDs plus three volatile unit IDs that MobileAdInitializer
 * overwrites from the waterfall JSON.
 */
package app.ads;

import java.util.Arrays;
import java.util.List;

/**
 * Central place for all ad unit IDs.
 */
public final class AdUnitIds {
    public static final List<String> allowedPlacementIds = Arrays.asList(
    "8a6ad696668b666"
    , "8a8ad898888b888"
    );

    public static volatile String photoAfterSaveUnitId = "YOUR_PHOTO_AFTER_SAVE_AD_UNIT_ID"
    , rewardVideoUnitId = "YOUR_REWARD_VIDEO_AD_UNIT_ID", editRemoveUnitId = "YOUR_EDIT_REMOVE_AD_UNIT_ID"
    ;

    /**
     * Last waterfall text parsed, so an identical one is not parsed again.
     */
    public static String cachedWaterfall;
}
