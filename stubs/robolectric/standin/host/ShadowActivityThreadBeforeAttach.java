// Stand-in for the host's ActivityThread.currentApplication() timing: null until the Application is attached, as on Android.
package standin.host;

import android.app.ActivityThread;
import android.app.Application;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * On Android, ActivityThread.currentApplication() answers null while the Application's
 * attachBaseContext runs (the thread records the Application only after attach). Robolectric
 * 4.18.1 records it before attach, so code that reads it there gets an Application whose base
 * context is still null (AppApplication.attachBaseContext -> LanguageManager.applyLocale ->
 * ApplicationHolder.getApplication -> PreferencesFactory: NullPointerException). This answers
 * null until the Application has its base context; every other ActivityThread call is
 * Robolectric's own. Register with @Config(shadows = ShadowActivityThreadBeforeAttach.class)
 * or "shadows=standin.host.ShadowActivityThreadBeforeAttach" in robolectric.properties.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowActivityThreadBeforeAttach extends ShadowActivityThread {

    @Implementation
    protected static Application currentApplication() {
        Application app = ((ActivityThread) currentActivityThread()).getApplication();
        return app != null && app.getBaseContext() == null ? null : app;
    }
}
