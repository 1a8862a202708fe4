package app.velsator;

import app.billing2.SharedPrefsWriter;
import com.alnolix.midaza.AppApplication;

public final class MarkAreaTypeBubbleShown implements qp.a_2 {
   @Override
   public final Object invoke() {
      // Persists, in the AppData preferences, that the selective area type bubble has been shown.
      SharedPrefsWriter.putBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "hasShownSelectiveAreaTypeBubble", true);
      return dp.g0_2.a;
   }
}
