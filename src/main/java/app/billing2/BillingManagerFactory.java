/*
 * Returns the application's preferences store named "iab" from PreferencesFactory; despite the
 * method name, no billing manager is created.
 */
package app.billing2;

import app.image.ApplicationHolder;
import app.storage.prefs.PreferencesBase;
import app.storage.prefs.PreferencesFactory;

public final class BillingManagerFactory {
  public static PreferencesBase createBillingManager() {
    final String filename = "iab";
    return PreferencesFactory.getInstance(ApplicationHolder.getApplication(), filename);
  }
}
