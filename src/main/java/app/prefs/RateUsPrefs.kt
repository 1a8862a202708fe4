/*
 * Reads and writes a rate-us counter in the "AppData" preferences, defaulting to 0. Saving stores
 * one more than given, so passing 3 stores 4.
 */
package app.prefs

import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

object RateUsPrefs {

  fun getRateUsCounter(): Int {
    return PreferencesFactory.getInstance(AppApplication.context, "AppData")
      .getInt("Rate_Us_Opportunity_Counter", 0)
  }

  fun saveRateUsCounter(counter: Int) {
    PreferencesFactory.getInstance(AppApplication.context, "AppData")
      .putInt("Rate_Us_Opportunity_Counter", counter + 1)
  }
}
