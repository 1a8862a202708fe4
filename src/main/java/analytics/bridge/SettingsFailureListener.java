/*
 * Task failure callback that only logs the settings-fetch error under the FirebaseCrashlytics tag.
 */
package analytics.bridge;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SettingsFailureListener implements OnFailureListener {
  @Override
  public final void onFailure(Exception exception) {
    Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
  }
}
