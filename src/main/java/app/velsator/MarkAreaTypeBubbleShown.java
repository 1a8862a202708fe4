/*
 * Kotlin callback that saves hasShownSelectiveAreaTypeBubble as true in the AppData preferences
 * and returns Unit.
 */
package app.velsator;

import app.billing2.SharedPrefsWriter;
import com.alnolix.midaza.AppApplication;

public final class MarkAreaTypeBubbleShown implements kotlin.jvm.functions.Function0 {
   @Override
   public final Object invoke() {
      SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "hasShownSelectiveAreaTypeBubble", true);
      return kotlin.Unit.INSTANCE;
   }
}
