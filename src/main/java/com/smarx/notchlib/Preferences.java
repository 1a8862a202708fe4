/*
 * Stores notch screen info as a JSON string under the key NotchInfo in the notchScreen preferences
 * store, logging the saved text.
 */
package com.smarx.notchlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.storage.prefs.PreferencesFactory;

public final class Preferences {
    
    public static void saveNotchInfo(Context context, INotchScreen.NotchScreenInfo notchScreenInfo) {
        // Null input or an empty JSON result stores nothing.
        if (notchScreenInfo == null) return;
        try {
            String gson = new Gson().toJson(notchScreenInfo, new TypeToken<INotchScreen.NotchScreenInfo>() {
            }.getType());
            if (TextUtils.isEmpty(gson)) return;
            PreferencesFactory.getInstance(context, "notchScreen").putString("NotchInfo", gson);
            Log.e("sNotch","info="+gson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
}
