/*
 * Receives the cutout rectangles measured for one detect request and fills the pending
 * NotchScreenInfo. It then notifies the listener and caches the result as JSON under the same
 * preference file and key that NotchDetector reads.
 */
package com.smarx.notchlib;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.storage.prefs.PreferencesFactory;

import java.lang.reflect.Type;
import java.util.List;

public final class NotchResultHandler {
   public final INotchScreen.NotchScreenInfo info;
   /**
    * Holds the NotchListener passed to the constructor, typed as Object and cast back when called.
    */
   public final Object callback;
   public final AppCompatActivity activity;

   public NotchResultHandler(INotchScreen.NotchScreenInfo info, NotchListener listener, AppCompatActivity activity) {
      this.info = info;
      this.callback = listener;
      this.activity = activity;
   }

   public final void handleRects(List<Rect> rects) {
      INotchScreen.NotchScreenInfo notchInfo = this.info;
      // A null or empty list leaves hasNotch and rects as they were in the info passed in, so a
      // screen without a cutout is still reported and cached.
      if (rects != null && rects.size() > 0) {
         notchInfo.hasNotch = true;
         notchInfo.rects = rects;
      }
      ((NotchListener) this.callback).onNotchInfo(notchInfo);

      String json;
      try {
         Type type = new TypeToken<INotchScreen.NotchScreenInfo>() {}.getType();
         Gson gson = new Gson();
         json = gson.toJson(notchInfo, type);
         if (!TextUtils.isEmpty(json)) {
            PreferencesFactory.getInstance(this.activity,
               "notchScreen").putString("NotchInfo", json);
            Log.e("sNotch", "info=" + json);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
