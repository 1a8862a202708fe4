/*
 * Receives analytics messages as an id plus a Bundle and sends each named event to one of two
 * receivers, chosen by the origin parameter.
 */
package analytics.bridge;

import android.os.Bundle;
import android.util.Log;

import eventlog.CrashlyticsReceiver;
import eventlog.EventReceiver;
import eventlog.GeneralEventReceiver;

import java.util.Locale;

public final class AnalyticsListener {
  public CrashlyticsReceiver crashlyticsListener;
  public GeneralEventReceiver otherListener;

  public final void dispatchMessage(int messageCode, Bundle message) {
    Locale format = Locale.US;
    String logMessage = "Analytics listener received message. ID: " + messageCode + ", Extras: " + message;
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", logMessage, null);
    }

    // Messages without a name are dropped, and a missing params bundle becomes an empty one so the
    // origin lookup still works.
    String event  = message.getString("name");
    if (event != null) {
      Bundle params = message.getBundle("params");
      if (params == null) {
        params = new Bundle();
      }

      // Events with origin "clx" go to the Crashlytics listener, all others to the other one.
      EventReceiver listener;
      // Example: params with _o set to clx reach crashlyticsListener, while any other value or no
      // _o reaches otherListener.
      if ("clx".equals(params.getString("_o"))) {
        listener = crashlyticsListener;
      } else {
        listener = otherListener;
      }

      // A receiver left null drops the event silently.
      if (listener != null) {
          listener.onEvent(event, params);
      }
    }
  }
}
