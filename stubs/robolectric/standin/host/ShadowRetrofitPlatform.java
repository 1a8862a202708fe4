// Stand-in for the host's Retrofit platform detection: Android (callbacks on the main thread), as on a device.
package standin.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Retrofit 2.9 picks its platform by java.vm.name: "Dalvik" on a device gives Platform.Android,
 * whose callback executor posts to the main looper. Under Robolectric the JVM's name gives the
 * plain Java platform with no callback executor, so the app's download callbacks
 * (app.net2 DownloadCallAdapterFactory -> ImmediateExecutor) ran on OkHttp's thread, where e.g.
 * ModelDownloadController's failure dialog can't be built. This answers the Android platform, as
 * the device does. Registered in NativeShadows (every sandbox; it also instruments retrofit2.Platform,
 * which Robolectric leaves alone by default).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() {
        return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
                ShadowRetrofitPlatform.class.getClassLoader(), "retrofit2.Platform$Android"));
    }
}
