package app.locale2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import app.curve.LanguageOptions;
import app.model.LocaleEntry;
import app.storage.prefs.PreferencesFactory;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Language switching: the language picked in settings is what the app's contexts and the settings list show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageManagerTest {

  private final Locale savedDefault = Locale.getDefault();

  @After
  public void restoreDefault() {
    Locale.setDefault(savedDefault);
  }

  private static void storeChoice(Context context, String code) {
    // What the language list's click listener stores.
    PreferencesFactory.getInstance(context, "AppData").putString("Select_Language", code);
  }

  @Test
  public void pickedLanguageIsAppliedAndMarkedInTheList() {
    Application app = RuntimeEnvironment.getApplication();
    LocaleEntry japanese = LanguageOptions.INSTANCE.getLanguages().get(3);
    storeChoice(app, japanese.getCode());

    Context localized = LanguageManager.INSTANCE.applyLocale(app);
    assertEquals(japanese.getLocale(), localized.getResources().getConfiguration().getLocales().get(0));
    assertEquals(japanese.getLocale(), Locale.getDefault());
    // The context passed in keeps its own configuration.
    assertEquals(false, japanese.getLocale().equals(app.getResources().getConfiguration().getLocales().get(0)));

    // Every language in the list, once chosen, finds its own row again (pt_BR vs pt_PT, zh_CN vs zh_TW...).
    for (int i = 0; i < LanguageOptions.INSTANCE.getLanguages().size(); i++) {
      LocaleEntry entry = LanguageOptions.INSTANCE.getLanguages().get(i);
      storeChoice(app, entry.getCode());
      Locale chosen = LanguageManager.INSTANCE.getSelectLanguageLocale(app);
      assertEquals(entry.getCode(), i, LanguageManager.INSTANCE.findLanguageIndex(app, chosen));
    }

    // A stored code this version doesn't know falls back to the device's language.
    storeChoice(app, "Klingon");
    assertEquals(LanguageManager.INSTANCE.getDefaultLocale(), LanguageManager.INSTANCE.getSelectLanguageLocale(app));
  }

  @Test
  @Config(qualifiers = "zh-rHK")
  public void withoutAChoiceTheDeviceLanguageDecides() {
    Application app = RuntimeEnvironment.getApplication();
    storeChoice(app, "");
    // Chinese outside mainland China reads Traditional Chinese.
    assertEquals(Locale.TRADITIONAL_CHINESE, LanguageManager.INSTANCE.getSelectLanguageLocale(app));

    // Portuguese of a country without its own entry reads Brazilian Portuguese.
    RuntimeEnvironment.setQualifiers("pt-rAO");
    assertEquals(new Locale("pt", "BR"), LanguageManager.INSTANCE.getSelectLanguageLocale(app));

    // Another language keeps its entry whatever the country; an unlisted one reads English.
    RuntimeEnvironment.setQualifiers("es-rMX");
    assertEquals(new Locale("es"), LanguageManager.INSTANCE.getSelectLanguageLocale(app));
    RuntimeEnvironment.setQualifiers("sw-rKE");
    assertEquals(Locale.ENGLISH, LanguageManager.INSTANCE.getSelectLanguageLocale(app));
  }
}
