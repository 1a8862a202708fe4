/*
 * Parses a JSON text-asset description into config objects grouped by type, and looks them up by
 * type, id and name. Entries of type "default_attris" become TextDefaultStyleConfig and entries of
 * type "text_sys" become plain AssetConfig. Both wrap their JSON object and read keys on demand,
 * falling back to defaults. Size values in the style config are multiplied by the scale factor
 * given to the outer instance, which the style config reaches through its enclosing instance.
 */
package org.renrerix.asset;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renrerix.utils.LLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LottieTemplateConfig {

    public static final String TYPE_DEFAULT_ATTRIS = "default_attris";
    public static final String TYPE_TXT_SYS = "text_sys";

    private float mScaleFactor;
    /**
     * Holds lists keyed by the normalized type string. A type other than the two constants still
     * gets an empty list, so assetConfigOf finds that key but returns null.
     */
    private Map<String, List<AssetConfig>> mConfigs = new HashMap<>(10);

    /**
     * Parsing runs only here and no mutator is exposed, so the configs are fixed once the object
     * is built.
     */
    public LottieTemplateConfig(String json, float scaleFactor) {
        mScaleFactor = scaleFactor;
        parse(json);
    }

    public static float getScaleFactor(LottieTemplateConfig config) {
        return config.mScaleFactor;
    }

    private void parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // Closing curly quotes (U+201D) are turned into straight quotes before parsing,
                // because JSON accepts only straight quotes as string delimiters.
                json = json.replaceAll("\\\u201d", "\"");
                JSONObject root = new JSONObject(json);
                // A missing "text_assets" array, or an entry without "type", throws. The catch
                // below then keeps only the entries parsed before the failure.
                JSONArray jsonArr = root.getJSONArray("text_assets");
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject configObj = jsonArr.getJSONObject(i);
                    String type = configObj.getString("type");
                    if (!TextUtils.isEmpty(type)) {
                        // Matching is case-insensitive, so "Text_Sys" is stored under
                        // TYPE_TXT_SYS.
                        if (TYPE_DEFAULT_ATTRIS.equalsIgnoreCase(type)) {
                            type = TYPE_DEFAULT_ATTRIS;
                        } else if (TYPE_TXT_SYS.equalsIgnoreCase(type)) {
                            type = TYPE_TXT_SYS;
                        }
                        if (!mConfigs.containsKey(type)) {
                            mConfigs.put(type, new ArrayList<>());
                        }
                        if (TYPE_DEFAULT_ATTRIS.equalsIgnoreCase(type)) {
                            mConfigs.get(TYPE_DEFAULT_ATTRIS).add(new TextDefaultStyleConfig(configObj));
                        } else if (TYPE_TXT_SYS.equalsIgnoreCase(type)) {
                            mConfigs.get(TYPE_TXT_SYS).add(new AssetConfig(configObj));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e(e);
        }
    }

    /**
     * Returns the first config of the type, in JSON order, whose id and name match ignoring case.
     * The type must equal a stored key exactly. Because the cast is unchecked, a wrong T fails
     * with ClassCastException at the caller's assignment.
     */
    public <T extends AssetConfig> T assetConfigOf(String id, String name, String type) {
        if (!mConfigs.containsKey(type)) {
            return null;
        }
        List<AssetConfig> list = mConfigs.get(type);

        // An empty id or name matches any config
        for (AssetConfig config : list) {
            // A config without an id or name yields null here, and equalsIgnoreCase(null) is
            // false, so such a config never matches a non-empty argument.
            if ((TextUtils.isEmpty(id) || id.equalsIgnoreCase(config.getId()))
                    && (TextUtils.isEmpty(name) || name.equalsIgnoreCase(config.getName()))) {
                return (T) config;
            }
        }
        return null;
    }

    /**
     * Each instance keeps the JSON entry it was built from and reads keys on every call, so no
     * value is validated at parse time.
     */
    public class AssetConfig {

        private JSONObject mJsonObject;

        public AssetConfig(JSONObject config) {
            mJsonObject = config;
        }

        /**
         * A missing or non-numeric key returns the default after printing the stack trace.
         */
        public double getDoubleValue(String key, double defaultValue) {
            try {
                return mJsonObject.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return defaultValue;
        }

        public String getId() {
            return getStringValue("id");
        }

        public int getIntValue(String key, int defaultValue) {
            try {
                return mJsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return defaultValue;
        }

        public String getName() {
            return getStringValue("name");
        }

        /**
         * Returns null, not an empty string, when the key is absent.
         */
        public String getStringValue(String key) {
            try {
                return mJsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getType() {
            return getStringValue("type");
        }

    }

    public class TextDefaultStyleConfig extends AssetConfig {

        public TextDefaultStyleConfig(JSONObject config) {
            super(config);
        }

        public float getBackgroundAlpha() {
            return (float) getDoubleValue("background_alpha", 0.0);
        }

        /**
         * An absent or empty value gives defaultValue. Any other string that Color.parseColor
         * cannot read throws IllegalArgumentException to the caller.
         */
        public int getBackgroundColor(int defaultValue) {
            String value = getStringValue("background_color");
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return Color.parseColor(value);
        }

        /**
         * The JSON value is scaled, then truncated: 5 corners at scale 1.5 gives 7.
         */
        public int getBackgroundCorners() {
            return (int) (getIntValue("background_corners", 0) * getScaleFactor(LottieTemplateConfig.this));
        }

        /**
         * Paddings are scaled like corners but stay fractional: 4.0 at scale 2.0 gives 8.0.
         * Background alpha is not scaled.
         */
        public float getBottomPadding() {
            return (float) (getDoubleValue("background_bpadding", 0.0) * getScaleFactor(LottieTemplateConfig.this));
        }

        public float getLeftPadding() {
            return (float) (getDoubleValue("background_lpadding", 0.0) * getScaleFactor(LottieTemplateConfig.this));
        }

        public float getRightPadding() {
            return (float) (getDoubleValue("background_rpadding", 0.0) * getScaleFactor(LottieTemplateConfig.this));
        }

        public float getTopPadding() {
            return (float) (getDoubleValue("background_tpadding", 0.0) * getScaleFactor(LottieTemplateConfig.this));
        }

    }
}
