/*
 * Reads the bundled raw JSON resource of exchange rates into a map from string keys to Double
 * using Gson. Any failure while reading or parsing returns null, so callers must check for null.
 */
package com.alnolix.midaza.utils.normal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.image.IoUtils;
import midaza.bodyeditor.faceapp.R;

public final class ProValueSendUtils {
    public static Map<String, Double> loadExchangeRates(Context context) {
        try {
            String s = IoUtils.readStreamToString(context.getResources().openRawResource(R.raw.exchange_rate2_us));
            return (Map<String, Double>) new Gson().fromJson(s, new TypeToken<Map<String, Double>>() {
            }.getType());
        } catch (Exception exp) {
            return null;
        }
    }
}
