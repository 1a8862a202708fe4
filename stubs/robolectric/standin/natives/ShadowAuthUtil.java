package standin.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-ins for the request signing library (both AuthUtil copies). It works only inside a build
 * signed with its own certificate, which Robolectric's package isn't: every call answers null.
 */
public final class ShadowAuthUtil {
    private ShadowAuthUtil() {
    }

    @Implements(className = "com.android.auth.AuthUtil", isInAndroidSdk = false)
    public static class Android {
        @Implementation
        protected static String nativeGetDecodeText(String text) {
            return null;
        }

        @Implementation
        protected static String nativeGetEncodeText(String text) {
            return null;
        }

        @Implementation
        protected static String nativeGetRawSignedText(String text) {
            return null;
        }
    }

    @Implements(className = "com.jalralin.safe.AuthUtil", isInAndroidSdk = false)
    public static class Jalralin {
        @Implementation
        protected static String nativeGetDecodeText(String text) {
            return null;
        }

        @Implementation
        protected static String nativeGetEncodeText(String text) {
            return null;
        }

        @Implementation
        protected static String nativeGetRawSignedText(String text) {
            return null;
        }
    }
}
