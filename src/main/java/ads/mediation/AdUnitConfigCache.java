/*
 * Static store of mediation settings plus a per-ad-unit lookup built from a JSON array of
 * waterfall configs. SdkInitializer writes the static fields, and getAdUnitConfig parses
 * waterfallConfigJson on the first call that finds the cache empty and the JSON set, then wraps
 * the matching object in a WaterfallIterator.
 */
package ads.mediation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUnitConfigCache {
    public static boolean allAdUnitsAllowed = false;
    public static boolean enabled = true;
    public static List<String> allowedAdUnits;
    public static List<String> blockedAdUnits;
    public static String waterfallConfigJson;
    public static final HashMap cache = new HashMap<>();

    /**
     * Returns null when no JSON is set, the id has no entry, or the array text fails to parse. A
     * parse failure happens before any put, so the cache stays empty and the next call tries
     * again. The cache is not rebuilt if waterfallConfigJson changes later.
     */
    public static ads.max.WaterfallIterator getAdUnitConfig(String adUnitId) {
        try {
            // Fill the cache from the waterfall JSON on first use, keyed by ad unit id.
            if (cache.isEmpty() && waterfallConfigJson != null) {
                JSONArray array = new JSONArray(waterfallConfigJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    String adUnit = jsonObject.optString("ad_unit_id");
                    // A later object with the same ad_unit_id replaces an earlier one.
                    cache.put(adUnit, jsonObject);
                }
            }

            JSONObject jsonObject = (JSONObject) cache.get(adUnitId);
            if (jsonObject != null) {
                return new ads.max.WaterfallIterator(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isAdUnitAllowed(String adUnitId) {
        return allAdUnitsAllowed || blockedAdUnits != null && blockedAdUnits.contains(adUnitId);
    }
}
