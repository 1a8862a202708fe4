/*
 * Kotlin callback that saves hasShownSelectiveAdjustBubble as true in the AppData preferences and
 * returns Unit.
 */
package app.velsator;

import app.billing2.SharedPrefsWriter;
import com.alnolix.midaza.AppApplication;

public final class MarkAdjustBubbleShown implements kotlin.jvm.functions.Function0 {
   @Override
   public final Object invoke() {
      SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "hasShownSelectiveAdjustBubble", true);
      return kotlin.Unit.INSTANCE;
   }
}
