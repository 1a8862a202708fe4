/*
 * Delivers screen-cutout information to a NotchListener, either from a JSON record cached in
 * shared preferences or by measuring the activity's window. The loaded flag on the shared INSTANCE
 * decides whether a cached record may be used. When it may not, a fresh NotchScreenInfo goes to a
 * NotchResultHandler, which reports it and rewrites the cache.
 */
package com.smarx.notchlib;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.storage.prefs.PreferencesFactory;
import build.ApiLevel28Marker;
import dispatch.IndexedRunnable;

import java.lang.reflect.Type;

public final class NotchDetector {
   public boolean loaded;
   public static final NotchDetector INSTANCE = new NotchDetector();
   public final ApiLevel28Marker helper = new ApiLevel28Marker();

   public final void detect(AppCompatActivity activity, NotchListener listener) {
      INotchScreen.NotchScreenInfo info = null;

      // Any failure reading or parsing the record is printed and leaves info null, which forces a
      // fresh measurement below.
      try {
         String prefsName = "notchScreen";
         String json = PreferencesFactory.getInstance(activity, prefsName).getString("NotchInfo", (String) null);
         if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<INotchScreen.NotchScreenInfo>() {}.getType();
            Gson gson = new Gson();
            info = (INotchScreen.NotchScreenInfo) gson.fromJson(json, type);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      // loaded starts false and is set only in the else branch, so the first detect call on an
      // instance always measures, even when a record exists; later calls reuse a parsed record if
      // one is present.
      if (loaded && info != null) {
         listener.onNotchInfo(info);
      } else {
         info = new INotchScreen.NotchScreenInfo();
         loaded = true;
         NotchResultHandler handler = new NotchResultHandler(info,
            listener, activity);

         Window window = activity.getWindow();
         View view = window.getDecorView();
         // Measures the cutout once the decor view is attached and reports it to the handler
         Runnable runnable = new IndexedRunnable(1, view,
            handler);
         // Posting queues the measurement on the view instead of running it inside detect, so the
         // listener is called after detect has returned.
         view.post(runnable);
      }

   }
}
